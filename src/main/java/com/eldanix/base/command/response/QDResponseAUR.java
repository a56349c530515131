/*
 * On success, reads a list of user IDs from parameter 0 and a group ID from the GroupID property.
 */
package com.eldanix.base.command.response;

public class QDResponseAUR extends ABSResponse {

	public QDResponseAUR(QDResponse res) {
		super(res);
	}

	private String[] userIDs;// 用户ID
	private String groupID;// 用户组ID
	private static final String GroupID = "GroupID";

	@Override
	protected void transResponse(QDResponse res) {
		if (!isCorrect())
			return;
		String ids = res.getParam(0);
		// Parameter 0 holds IDs joined by semicolons; "a;b;" gives two entries, because split
		// drops trailing empty strings.
		userIDs = ids.split(";");
		groupID = res.getProp(GroupID);
	}

	// START GET AND SET //
	public String getGroupID() {
		return groupID;
	}

	public String[] getUserIDs() {
		return userIDs;
	}
	// END GET AND SET //
}
