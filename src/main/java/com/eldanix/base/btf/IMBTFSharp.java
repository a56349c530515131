/*
 * A topic item of BTF rich text, handled by IMBTFManager as the "sharp" element.
 */
package com.eldanix.base.btf;

/**
 * BTF 话题块（#话题#）
 */
public class IMBTFSharp extends IMBTFItem {

    static final String TAG = "sharp";

    public IMBTFSharp(String token) {
        super(token);
    }

    @Override
    String getTag() {
        return TAG;
    }
}
