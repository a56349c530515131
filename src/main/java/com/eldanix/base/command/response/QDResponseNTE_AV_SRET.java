/*
 * Builds a QDAVCmd from an audio-video return notification, reading the same seven positional
 * parameters as the request form, plus a return value from parameter 7 and the Reason property,
 * and marks isRequest as 1.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.model.QDAVCmd;

public class QDResponseNTE_AV_SRET extends QDResponseBaseNte {

	public QDResponseNTE_AV_SRET(QDResponse res) {
		super(res);
	}

	private QDAVCmd cmd;
	private static final String subject = "Subject", contentType = "Content-Type", Reason = "Reason";

	@Override
	protected void transResponse(QDResponse res) {
		super.transResponse(res);
		cmd = new QDAVCmd();
		cmd.setCmdName(res.getParam(0));
		cmd.setGuid(res.getParam(1));
		cmd.setSendSSID(res.getParam(2));
		cmd.setSendID(res.getParam(3));
		cmd.setSendName(res.getParam(4));
		cmd.setPlatForm(res.getParam(5));
		cmd.setDate(res.getParamToLong(6));
		// Integer.valueOf throws NumberFormatException for a missing or non-numeric parameter 7,
		// which fails construction of the whole response.
		cmd.setnReturn(Integer.valueOf(res.getParam(7)));
		cmd.setSubject(res.getProp(subject));
		cmd.setReason(res.getProp(Reason));
		cmd.setContentType(res.getProp(contentType));
		cmd.setBody(res.getContent());
		cmd.setIsRequest(1);
	}

	// START GET AND SET //
	public QDAVCmd getCmd() {
		return cmd;
	}
	// END GET AND SET //
}
