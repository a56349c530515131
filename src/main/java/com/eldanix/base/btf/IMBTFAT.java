/*
 * An @ item of BTF rich text, written and read by IMBTFManager as the "at" element.
 */
package com.eldanix.base.btf;

/**
 * BTF @块
 * The token is kept as given by the app and is also the text shown for the item.
 */
public class IMBTFAT extends IMBTFItem {

    static final String TAG = "at";

    public IMBTFAT(String token) {
        super(token);
    }

    @Override
    String getTag() {
        return TAG;
    }
}
