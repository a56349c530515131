/*
 * Builds a QDAVCmd from an audio-video request notification: after the base reads ack, it copies
 * seven positional parameters, the subject, content type and body.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.model.QDAVCmd;

public class QDResponseNTE_AV_SREQ extends QDResponseBaseNte {

	public QDResponseNTE_AV_SREQ(QDResponse res) {
		super(res);
	}

	private QDAVCmd cmd;
	private static final String subject = "Subject", contentType = "Content-Type";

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
		cmd.setSubject(res.getProp(subject));
		cmd.setContentType(res.getProp(contentType));
		cmd.setBody(res.getContent());
		// The request flag is fixed by the class rather than read from the reply; the return form
		// sets it to 1.
		cmd.setIsRequest(0);
	}

	// START GET AND SET //
	public QDAVCmd getCmd() {
		return cmd;
	}
	// END GET AND SET //
}
