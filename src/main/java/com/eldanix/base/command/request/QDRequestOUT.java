package com.eldanix.base.command.request;

public class QDRequestOUT extends QDRequest{
    /**
     * Takes no params, and createCmd sets only the command code.
     */
    public QDRequestOUT() {
        super(null);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode((short) 11);
    }
}
