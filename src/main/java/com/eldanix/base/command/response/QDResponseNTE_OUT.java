/*
 * Parses a login-elsewhere notification: the platform comes from param 0, and the Desc property
 * decides both whether the logout is forced and its code.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

/**
 * user has other login notification, it is like (OUT)
 */
public class QDResponseNTE_OUT extends QDResponseBaseNte {
    private int platForm;
    private boolean isForceOut;
    private short cmdCode;

    public QDResponseNTE_OUT(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);

        platForm = res.getParamToInt(0);

        isForceOut =  TextUtils.isEmpty(res.getProp("Desc")) ? false : true;

        if (TextUtils.isEmpty(res.getProp("Desc"))) {
            cmdCode = 0;
        }else {
            // A non-empty Desc is read as an int and narrowed to short, so values outside -32768
            // to 32767 wrap, e.g. 70000 becomes 4464.
            cmdCode = (short) res.getPropToInt("Desc");
        }
    }

    public int getPlatForm() {
        return platForm;
    }

    public boolean isForceOut() {
        return isForceOut;
    }

    public short getCmdCode() {
        return cmdCode;
    }
}
