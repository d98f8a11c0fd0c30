/*
 * Shows a modal alert holding a message and one positive button, whose tap goes to the given
 * listener.
 */
package com.solvemex.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	public static void showDialog(Context context, String message, String button, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener).show();
	}
}
