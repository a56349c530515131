/*
 * Reply type that reads nothing from the response, so getContent always returns null.
 */
package com.eldanix.base.command.response;

public class QDResponseGetApp extends ABSResponse {

	public QDResponseGetApp(QDResponse res) {
		super(res);

	}

	private String content;

	@Override
	protected void transResponse(QDResponse res) {

	}

	// Get and Set Start //
	public String getContent() {
		return content;
	}
}
