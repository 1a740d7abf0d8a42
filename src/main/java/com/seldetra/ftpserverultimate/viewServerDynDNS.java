/*
 * Copies the matching entry from DataAccess.serverConfigs into the fields, builds the form from
 * them, and on Back compares the form with those fields to ask whether to save. saveServer checks
 * the name, drops the old entry from the stored ServerList and adds a new ServerSettings of type
 * "dydns1". It then writes the list and calls DataAccess.saveServers. The DynDNS values live in
 * ServerSettings fields such as welcomeMessage and goodbyeMessage, so the reads in onCreate and
 * the constructor arguments in saveServer must stay in step.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Screen that edits one DynDNS entry, or creates one when the "_server_uniqueid" extra is empty.
 * The form is built in code, like viewServerFTP's settings tab.
 */
public class viewServerDynDNS extends Activity {

	LinearLayout rootLayout;
	LinearLayout settingsLayout;

	EditText serverNameEdit;
	EditText updateServerEdit;
	EditText hostNameEdit;
	EditText userNameEdit;
	EditText passwordEdit;
	EditText intervalEdit;
	CheckBox startOnBootCheckBox;
	CheckBox startDirectlyCheckBox;

	ViewFactory viewFactory = new ViewFactory();

	/** The values as loaded (or the defaults for a new entry); onBackPressed compares against them. */
	String serverUniqueId = "";
	String serverName = "";
	/**
	 * Default update server for a new entry.
	 */
	String updateServer = "members.dyndns.org";
	String hostName = "";
	String userName = "";
	String password = "";
	/**
	 * In minutes; 5 is also what getInterval returns for unparsable text.
	 */
	int interval = 5;
	boolean startOnBoot = false;
	boolean startDirectly = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getExtras is dereferenced directly, so the activity must be started with this extra; ""
		// marks a new entry.
		serverUniqueId = getIntent().getExtras().getString("_server_uniqueid");
		if (!serverUniqueId.equals("")) { // edit
			// The loop does not stop at a match, so with duplicate ids the last match wins.
			for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
				if (item.uniqueId.equals(serverUniqueId)) {
					serverName = item.name;
					// welcomeMessage holds the update server, goodbyeMessage the host name,
					// hostKeyPath the user, hostKeyPassword the password, secure start-on-boot and
					// logToFile start-directly.
					updateServer = item.welcomeMessage;
					hostName = item.goodbyeMessage;
					userName = item.hostKeyPath;
					password = item.hostKeyPassword;
					interval = item.updateIntervalMinutes;
					startOnBoot = item.secure;
					startDirectly = item.logToFile;
				}
			}
		}

		// The root wraps settingsLayout in a ScrollView, so a long form scrolls.
		rootLayout = viewFactory.createVerticalLayout(this);
		rootLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
		settingsLayout = viewFactory.createVerticalLayout(this);
		ScrollView scroll1 = viewFactory.createScrollView(this);
		scroll1.addView(settingsLayout);
		rootLayout.addView(scroll1);

		settingsLayout.addView(viewFactory.createTextView(this, "Name"));
		serverNameEdit = viewFactory.createEditText(this, serverName);
		settingsLayout.addView(serverNameEdit);

		settingsLayout.addView(viewFactory.createTextView(this, "Update server (host[:port])"));
		updateServerEdit = viewFactory.createEditText(this, updateServer);
		settingsLayout.addView(updateServerEdit);

		settingsLayout.addView(viewFactory.createTextView(this, "Host name"));
		hostNameEdit = viewFactory.createEditText(this, hostName);
		settingsLayout.addView(hostNameEdit);

		settingsLayout.addView(viewFactory.createTextView(this, "User name"));
		userNameEdit = viewFactory.createEditText(this, userName);
		settingsLayout.addView(userNameEdit);

		settingsLayout.addView(viewFactory.createTextView(this, "Password"));
		passwordEdit = viewFactory.createEditText(this, password);
		// Masks the password on screen; getText still returns the plain text.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		settingsLayout.addView(passwordEdit);

		settingsLayout.addView(viewFactory.createTextView(this, "Update interval (minutes)"));
		intervalEdit = viewFactory.createNumberEditText(this, interval, 1);
		settingsLayout.addView(intervalEdit);

		startOnBootCheckBox = viewFactory.createCheckBox(this, "Start on boot", startOnBoot);
		settingsLayout.addView(startOnBootCheckBox);
		startDirectlyCheckBox = viewFactory.createCheckBox(this, "Start directly when app starts clean", startDirectly);
		settingsLayout.addView(startDirectlyCheckBox);

		setContentView(rootLayout);
	}

	/** Unparsable text counts as the field default of 5 minutes. */
	final int getInterval() {
		try {
			// Example: "" or "10m" gives 5 and "15" gives 15; zero and negative numbers pass
			// through unchanged.
			return Integer.parseInt(intervalEdit.getText().toString());
		} catch (Exception e) {
			return 5;
		}
	}

	/** The name checks of viewServerFTP.saveServer; the old entry is replaced by one with a new id. */
	public final void saveServer() {
		// This list is the one written back; the name check below reads DataAccess.serverConfigs
		// instead.
		ServerList serverList = DialogUtils.loadServerList(this);
		String name_Tmp1 = serverNameEdit.getText().toString();
		if (name_Tmp1.equals("")) {
			DialogUtils.showMessage(this, "Error", "You need to fill in a name for the server.");
			return;
		}
		boolean serverAlreadyFound_Tmp1 = false;
		for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
			// The comparison ignores case and skips the entry being edited, so an entry may keep
			// its own name in another case.
			if (item.name.toLowerCase().equals(name_Tmp1.toLowerCase()) && !item.uniqueId.equals(serverUniqueId)) {
				serverAlreadyFound_Tmp1 = true;
				break;
			}
		}
		String lower_Tmp1 = name_Tmp1.toLowerCase();
		// Reserved names are refused in any case, such as "FTP".
		if (serverAlreadyFound_Tmp1 || lower_Tmp1.equals("mail") || lower_Tmp1.equals("ftp") || lower_Tmp1.equals("system") || lower_Tmp1.equals("dydns") || lower_Tmp1.equals("wifi")) {
			DialogUtils.showMessage(this, "Error", "The name for the server is already in use or not allowed.");
			return;
		}
		Iterator<ServerSettings> iter = serverList.servers.iterator();
		while (iter.hasNext()) {
			// Every stored entry with the edited id is removed before the replacement is added.
			if (iter.next().uniqueId.equals(serverUniqueId)) iter.remove();
		}
		// A 20-character id; if it equals a stored config's id, one more is drawn.
		String uniqueId_Tmp1 = DialogUtils.randomString(20);
		for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
			if (item.uniqueId.equals(uniqueId_Tmp1)) {
				uniqueId_Tmp1 = DialogUtils.randomString(20);
				break;
			}
		}
		// The update server, host name, user, password and interval go in at the positions whose
		// fields onCreate reads back; the literal values fill the settings the form does not
		// offer.
		serverList.servers.add(new ServerSettings(uniqueId_Tmp1, name_Tmp1, "dydns1", false, "",
			updateServerEdit.getText().toString(), hostNameEdit.getText().toString(), 0,
			userNameEdit.getText().toString(), passwordEdit.getText().toString(), getInterval(),
			false, true, false, startOnBootCheckBox.isChecked(), false, false, startDirectlyCheckBox.isChecked(), false));
		DialogUtils.saveServerList(this, serverList);
		DataAccess.getInstance().saveServers(this);
		// super.onBackPressed closes the screen without this class's own onBackPressed, which
		// would otherwise ask to save again.
		super.onBackPressed();
	}

	public void onBackPressed() {
		// Each field is compared with its loaded value. getInterval turns unparsable text into 5,
		// so clearing the field of an entry with interval 5 counts as unchanged.
		if (!serverNameEdit.getText().toString().equals(serverName) ||
				!updateServerEdit.getText().toString().equals(updateServer) ||
				!hostNameEdit.getText().toString().equals(hostName) ||
				!userNameEdit.getText().toString().equals(userName) ||
				!passwordEdit.getText().toString().equals(password) ||
				interval != getInterval() ||
				startOnBoot != startOnBootCheckBox.isChecked() ||
				startDirectly != startDirectlyCheckBox.isChecked()) {
			// The listeners receive this activity to act on Yes or No; since the dialog is
			// cancelable, Back dismisses it and leaves the screen open.
			new AlertDialog.Builder(this)
			.setTitle("Choice")
			.setMessage("Do you want to save the settings?")
			.setPositiveButton("Yes", new DynDnsSaveYesListener(this))
			.setNegativeButton("No", new DynDnsSaveNoListener(this))
			.setCancelable(true)
			.create()
			.show();
		} else {
			// Nothing differs, so the screen closes at once.
			super.onBackPressed();
		}
	}
}
