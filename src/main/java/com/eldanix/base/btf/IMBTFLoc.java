/*
 * A location item of BTF rich text, written and read by IMBTFManager as the "loc" element.
 */
package com.eldanix.base.btf;

/**
 * BTF 位置块
 * The location string is app-defined and kept unchanged.
 */
public class IMBTFLoc extends IMBTFItem {

    static final String TAG = "loc";

    public IMBTFLoc(String locInfo) {
        super(locInfo);
    }

    @Override
    String getTag() {
        return TAG;
    }
}
