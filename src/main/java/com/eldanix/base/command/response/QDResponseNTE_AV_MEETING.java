/*
 * Builds an audio-video command from a meeting notification. After the base reads ack, it copies
 * seven positional parameters, the subject, extra data, content type and body into a new QDAVCmd,
 * then turns the Receive-Users property into a comma-joined receiver list.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.model.QDAVCmd;

public class QDResponseNTE_AV_MEETING extends QDResponseBaseNte {

	public QDResponseNTE_AV_MEETING(QDResponse res) {
		super(res);
	}

	private QDAVCmd cmd;
	private static final String Subject = "Subject", ExtData = "ExtData", ContentType = "Content-Type", ReceiveUsers = "Receive-Users";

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
		cmd.setSubject(res.getProp(Subject));
		cmd.setExtData(res.getProp(ExtData));
		cmd.setContentType(res.getProp(ContentType));
		cmd.setBody(res.getContent());
		// Receive-Users: entries separated by '|', each user ID ends at ';'
		String userIDs = null;
		try {
			String users = res.getProp(ReceiveUsers);
			// The pipe is escaped because split takes a regex. "u1;Ann|u2;Bob" yields "u1,u2,"
			// with a trailing comma. A missing property leaves the receiver null, and an entry
			// without ';' stops the loop, keeping only the IDs gathered before it.
			String[] arrUsers = users.split("\\|");
			userIDs = "";
			for (String id : arrUsers) {
				userIDs += id.substring(0, id.indexOf(";")) + ",";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cmd.setReceiverID(userIDs);
	}

	// START GET AND SET //
	public QDAVCmd getCmd() {
		return cmd;
	}
	// END GET AND SET //
}
