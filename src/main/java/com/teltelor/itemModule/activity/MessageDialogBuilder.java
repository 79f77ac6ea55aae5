/*
 * Wraps AlertDialog.Builder so a caller sets the title, message, cancelable flag and both button
 * labels in one constructor call, then shows the dialog with ShowDialog.
 */
package com.teltelor.itemModule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialogBuilder {

	AlertDialog.Builder alertDlgBuilder;
	String title, message,positiveMsg,negativeMsg;
	boolean cancelable;
	Context mCtx;
	
	public MessageDialogBuilder(Context i_Ctx, String i_Title, String message,String positiveMsg, String negativeMsg, boolean cancelable, DialogInterface.OnClickListener i_Listener) {
		alertDlgBuilder = new AlertDialog.Builder(i_Ctx);
		this.title = i_Title;
		this.message = message;
		this.positiveMsg = positiveMsg;
		this.negativeMsg = negativeMsg;
		this.cancelable = cancelable;
		alertDlgBuilder.setTitle(title);
		this.alertDlgBuilder.setCancelable(this.cancelable);
		this.alertDlgBuilder.setMessage(message);
		// Must run after the button labels are assigned, since setDialognListener reads them.
		setDialognListener(i_Listener);
	}

	/**
	 * One listener serves both buttons; callers tell them apart by the which argument
	 * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
	 */
	void setDialognListener(
			DialogInterface.OnClickListener i_Listener) {
		alertDlgBuilder.setPositiveButton(positiveMsg, i_Listener);
		alertDlgBuilder.setNegativeButton(negativeMsg, i_Listener);
	}

    /**
     * Each call creates a new dialog from the same builder.
     */
    public void ShowDialog() {
    	alertDlgBuilder.create().show();   	
    }
	
	
}
