/*
 * Wraps a raw data buffer as a command response by parsing it in the constructor; a head status of
 * zero means success.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.cmdbase.QDDataBuffer;

public class QDResponse extends QDBaseCommand {
	public static final String TAG = "BACommandResponse";

	public QDResponse(QDDataBuffer data) {
		parseData(data);
	}

	public boolean isCorrect() {
		return getHead().getCmdStatus() == 0;
	}
}
