package com.teltelor.dataTypes;

import android.content.Context;
import android.widget.Toast;

import com.alrerix.teltelor.R;

/**
 * Status numbers of the inventory web service, and the message the user sees for each. 0 is
 * success; 5 is also used by the app itself when the service gave no answer.
 */
public class WSConstants {

	public static final int SUCCESS = 0;
	public static final int ACCOUNT_NOT_EXIST = 1;
	public static final int WRONG_USER_PWD = 2;
	public static final int ACCESS_DENIED = 3;
	public static final int DB_ERROR = 4;
	public static final int CLIENT_CONNECTION_ERROR = 5;
	public static final int SESSION_CLOSE = 6;
	public static final int STOCKTAKING_NOT_EXIST = 7;
	public static final int PRIVATE_WS_NOT_REACHABLE = 8;
	public static final int IMAGE_NOT_FOUND = 9;
	public static final int ILLEGAL_SESSION_TYPE = 10;
	public static final int ILLEGAL_EMPLOYEE = 11;
	public static final int SESSION_ALREADY_EXIST = 12;
	public static final int OVER_LIMIT = 13;
	public static final int ITEM_NOT_FOUND = 14;

	/**
	 * Shows the message of a status as a toast. A number with no message of its own shows the
	 * general error.
	 */
	public static void handleMessageStautsToUser(int status, Context ctx) {
		int msg;
		switch (status) {
		case ACCOUNT_NOT_EXIST:
			msg = R.string.account_not_exist;
			break;
		case WRONG_USER_PWD:
			msg = R.string.wrong_user_pwd_msg;
			break;
		case ACCESS_DENIED:
			msg = R.string.access_denied;
			break;
		case DB_ERROR:
			msg = R.string.db_error;
			break;
		case CLIENT_CONNECTION_ERROR:
			msg = R.string.client_connection_error;
			break;
		case SESSION_CLOSE:
			msg = R.string.session_close;
			break;
		case STOCKTAKING_NOT_EXIST:
			msg = R.string.stocktaking_not_exist;
			break;
		case PRIVATE_WS_NOT_REACHABLE:
			msg = R.string.private_ws_not_reachable;
			break;
		case IMAGE_NOT_FOUND:
			msg = R.string.image_not_found;
			break;
		case ILLEGAL_SESSION_TYPE:
			msg = R.string.illegal_sessionType;
			break;
		case ILLEGAL_EMPLOYEE:
			msg = R.string.illegal_employee;
			break;
		case SESSION_ALREADY_EXIST:
			msg = R.string.session_already_exist;
			break;
		case OVER_LIMIT:
			msg = R.string.over_limit;
			break;
		case ITEM_NOT_FOUND:
			msg = R.string.item_not_found;
			break;
		default:
			msg = R.string.error_occurred;
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
