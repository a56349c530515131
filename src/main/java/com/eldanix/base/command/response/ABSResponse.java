package com.eldanix.base.command.response;

/**
 * All inherited classes need to proceed at its super constructor. <p></p>
 * {@link ABSResponse#transResponse(QDResponse)} will be called from the
 * constructor to handle response data
 */
public abstract class ABSResponse {
	public static final String TAG = "ABSResponse";
	private boolean isCorrect;

	// ATTENTION: Call super constructor needed
	public ABSResponse(QDResponse res) {
		isCorrect = res.getHead().getCmdStatus() == 0;
		// errCode is set only when the status is nonzero; on success it stays null.
		if (!isCorrect)
			errCode = res.getParam(0);
		transResponse(res);
	}

	/**
	 * Call is correct
	 */
	public boolean isCorrect() {
		return isCorrect;
	}

	/**
	 * handles response data, called whether or not the call is correct
	 */
	protected abstract void transResponse(QDResponse res);

	public String errCode;
}
