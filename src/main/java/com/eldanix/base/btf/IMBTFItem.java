/*
 * Base of the four BTF item kinds: each subclass supplies only its element name, and IMBTFManager
 * matches parsed element names against the subclasses' TAG constants.
 */
package com.eldanix.base.btf;

/**
 * BTF 富文本中的一项（文本、@、话题、位置）
 * Each kind is written by IMBTFManager as one child element of the BTF root, named by getTag(),
 * with the content as its escaped text.
 */
public abstract class IMBTFItem {

    protected String content;

    IMBTFItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Element name of this kind of item in the BTF XML.
     */
    abstract String getTag();
}
