/*
 * Base for notification replies: reads the ack property whatever the status is, so subclasses call
 * super.transResponse to keep it.
 */
package com.eldanix.base.command.response;

/**
 * 通知的子类都要继承此类
 * @see {@link QDResponseNTE_FUN}、{@link QDResponseNTE_AV_MEETING}
 */
public class QDResponseBaseNte extends ABSResponse {

	public QDResponseBaseNte(QDResponse res) {
		super(res);
	}

	private String ack;

	@Override
	protected void transResponse(QDResponse res) {
		ack = res.getProp(ACK);
	}

	public String getAck() {
		return ack;
	}

	private final static String ACK = "ack";

}
