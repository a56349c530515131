/*
 * A plain text item, the "text" element of BTF, and also the item IMBTFManager makes for strings
 * that are not BTF.
 */
package com.eldanix.base.btf;

/**
 * BTF 文本块
 */
public class IMBTFText extends IMBTFItem {

    static final String TAG = "text";

    public IMBTFText(String content) {
        super(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    String getTag() {
        return TAG;
    }
}
