/*
 * Edits the mail settings used to send the app's log, and offers buttons to send the log or clear
 * it. onCreate fills the fields from ActivityHelper, using defaults where nothing is stored.
 * onBackPressed compares the fields with the stored values and asks before leaving with changes.
 * saveMailSettings writes every field back without checks. clearLog empties the log through the
 * service held by DataAccess.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class viewSettingsLog extends Activity {
	
	ActivityHelper settings;
	LinearLayout outerLayout;
	LinearLayout contentLayout;
	EditText mailHostField;
	EditText mailPortField;
	EditText mailUsernameField;
	EditText mailPasswordField;
	EditText mailToField;
	CheckBox autoSendCheck;
	
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory dialogFactory = new DialogFactory();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		settings = new ActivityHelper(this);

		// These defaults must match those in onBackPressed: host smtp.gmail.com, port 465, a
		// placeholder username, empty password and recipient, and autosend off. They are shown
		// until the screen is saved.
		String _host 	= settings.get("mail_host", "smtp.gmail.com");
		int _port   	= settings.get("mail_port", 465);
		String _username	= settings.get("mail_username", "youremail@gmail.com");
		String _password 	= settings.get("mail_password", "");
		String _to	 	= settings.get("mail_to", "");
		boolean _autosend	= settings.get("mail_autosend", false);
		
		
		contentLayout = viewFactory.createVerticalLayout(this);
		
		outerLayout = viewFactory.createVerticalLayout(this);
		outerLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
		
		ScrollView sv = viewFactory.createScrollView(this);
		sv.addView(contentLayout);
		outerLayout.addView(sv);
		
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Mail host"));
		mailHostField = viewFactory.createEditText(this, _host);
		contentLayout.addView(mailHostField);
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Mail port"));
		mailPortField = viewFactory.createNumberEditText(this, _port, 0);
		contentLayout.addView(mailPortField);
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Username"));
		mailUsernameField = viewFactory.createEditText(this, _username);
		contentLayout.addView(mailUsernameField);
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Password"));
		mailPasswordField = viewFactory.createEditText(this, _password);
		// Only the display is masked; the text is read and stored as typed.
		mailPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		contentLayout.addView(mailPasswordField);
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Email to"));
		mailToField = viewFactory.createEditText(this, _to);
		contentLayout.addView(mailToField);
		
		autoSendCheck = viewFactory.createCheckBox(this, "Automatically send email in the background when the log limit is reached and clear the log", _autosend);
		contentLayout.addView(autoSendCheck);
		
		LinearLayout tmpLayout = viewFactory.createHorizontalLayout(this);
		Button tmpButton = viewFactory.createButton(this);
		tmpButton.setText("Send using above");
		tmpButton.setOnClickListener(new LogEmailClickListener(this));
		Button tmpButton2 = viewFactory.createButton(this);
		tmpButton2.setText("Send using Android email");
		tmpButton2.setOnClickListener(new SendLogEmailAppClickListener(this));
		tmpLayout.addView(tmpButton);
		tmpLayout.addView(tmpButton2);
		contentLayout.addView(tmpLayout);
		Button clearButton = viewFactory.createButton(this);
		clearButton.setText("Clear log");
		// Clearing asks for confirmation first. Each button's listener is handed this activity.
		clearButton.setOnClickListener(new ConfirmClickListener(this, "Do you want to clear the log?", new LogClearListener(this)));
		contentLayout.addView(clearButton);
		
		
		setContentView(outerLayout);
		
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		
		String _host 	= settings.get("mail_host", "smtp.gmail.com");
		int _port   	= settings.get("mail_port", 465);
		String _username	= settings.get("mail_username", "youremail@gmail.com");
		String _password 	= settings.get("mail_password", "");
		String _to	 	= settings.get("mail_to", "");
		boolean _autosend	= settings.get("mail_autosend", false);
		
		// An unparsable port counts as 465. With the default stored, an emptied port field is
		// therefore seen as unchanged.
		int _tmp_port = 465;
		try {
			_tmp_port 	= Integer.parseInt(mailPortField.getText().toString());
		} catch(Exception e) {}
		
		if(_host.equals(mailHostField.getText().toString()) && 
				_username.equals(mailUsernameField.getText().toString()) && 
				_password.equals(mailPasswordField.getText().toString()) && 
				_to.equals(mailToField.getText().toString()) && 
				_port == _tmp_port && 
				_autosend == autoSendCheck.isChecked())
			super.onBackPressed();
		else {
			// Yes goes to LogOkListener. No leaves without saving, and cancelling the dialog keeps
			// the form open.
			new AlertDialog.Builder(this)
			.setTitle("Choice")
			.setMessage("Do you want to save the settings?")
			.setPositiveButton("Yes", new LogOkListener(this))
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Calls Activity's onBackPressed directly, so the prompt does not appear
					// again.
					viewSettingsLog.super.onBackPressed();
				}
			})
			.setCancelable(true)
			.create().show();
			
		}
		
		
	}
	
	public final void saveMailSettings() {
		
		String _host = mailHostField.getText().toString();
		
		// No validation is done and every field is saved as typed. A port that does not parse,
		// such as "abc" or an empty field, is saved as 465.
		int _port 	= 465;
		try {
			_port = Integer.parseInt(mailPortField.getText().toString());
		} catch(Exception e) {}
		
		String _username = mailUsernameField.getText().toString();
		String _password = mailPasswordField.getText().toString();
		String _to = mailToField.getText().toString();
		
		settings.put("mail_host", _host);
		settings.put("mail_port", _port);
		settings.put("mail_username", _username);
		settings.put("mail_password", _password);
		settings.put("mail_to", _to);
		settings.put("mail_autosend", autoSendCheck.isChecked());
		
		// Leaves through Activity's onBackPressed, skipping the change check.
		super.onBackPressed();
		
	} 
	
	/** Empties the service's log (the main screen's log with it). */
	static void clearLog(viewSettingsLog paramviewSettingsLog) {
		DataAccess.getInstance().service.clearLog();
		// The confirmation is shown only after clearLog has returned.
		DialogUtils.showMessage(paramviewSettingsLog, "Information", "The log has been cleared.");
	}
}
