/*
 * Edits an SSH server in three tabs. onCreate takes the stored ServerSettings whose id matches the
 * extra into loaded, or keeps the defaults, and fills the settings form from it. The user and IP
 * lists live in DataAccess: loadUsersFor and loadAllowedIpsFor fill them, their editors change
 * them, and createSettings reads them back when saving. Back compares describe() of the screen
 * with describe(loaded), and it also asks to save once either editor has been opened.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Screen that edits one SSH server configuration, or creates one when the "_server_uniqueid" extra
 * is empty. Tabs: settings, IP (while the IP filter is on, edited on viewServerFTPAllowIP) and
 * users (edited on viewServerSSHUser).
 */
public class viewServerSSH extends Activity {

	ViewFactory viewFactory = new ViewFactory();
	/**
	 * The edited server's id from the intent, "" for a new server; it is passed on to the user and
	 * IP editors.
	 */
	String serverUniqueId = "";
	/** The tapped row of the users or IP list, read by the list's menu actions. */
	int selectedIndex = 0;
	/** Set when users or IPs were changed; Back then always offers to save. */
	boolean listsChanged = false;

	TabHost tabHost;
	TabHost.TabSpec settingsTabSpec;
	TabHost.TabSpec ipTabSpec;
	TabHost.TabSpec usersTabSpec;
	LinearLayout settingsTab;
	LinearLayout ipTab;
	LinearLayout usersTab;

	EditText serverNameEdit;
	EditText portEdit;
	EditText wifiSsidEdit;
	EditText shellPathEdit;
	EditText shellArgsEdit;
	CheckBox loggingCheckBox;
	CheckBox logErrorsCheckBox;
	CheckBox ipFilterCheckBox;
	CheckBox startOnBootCheckBox;
	CheckBox startDirectlyCheckBox;
	CheckBox wifiCheckBox;
	CheckBox passwordLoginCheckBox;
	CheckBox keyLoginCheckBox;
	CheckBox shellCheckBox;
	CheckBox execCheckBox;
	CheckBox sftpCheckBox;
	CheckBox scpCheckBox;

	/** The stored server being edited, or a new server's defaults; Back compares the screen with it. */
	ServerSettings loaded = new ServerSettings("", "", "ssh1", false, "", 2222, true, false, true, true, new ArrayList(), new ArrayList(), new ArrayList(), false, false, false, "/system/bin/sh", "-i", true, true, true, true, 600, 600, 20, 64);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getExtras is dereferenced directly, so the extra must be present.
		serverUniqueId = getIntent().getExtras().getString("_server_uniqueid");
		// There is no break: with duplicate ids the last match is loaded, and with no match loaded
		// keeps the defaults.
		for (Object item : DataAccess.getInstance().serverConfigs)
			if (((ServerSettings) item).uniqueId.equals(serverUniqueId)) loaded = (ServerSettings) item;

		// The settings tab holds a ScrollView around settingsLayout, so the long form scrolls.
		LinearLayout rootLayout = viewFactory.createVerticalLayout(this);
		rootLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);

		LinearLayout settingsLayout = viewFactory.createVerticalLayout(this);
		settingsTab = viewFactory.createVerticalLayout(this);
		ScrollView scroll = viewFactory.createScrollView(this);
		scroll.addView(settingsLayout);
		settingsTab.addView(scroll);

		settingsLayout.addView(viewFactory.createTextView(this, "Server name"));
		serverNameEdit = viewFactory.createEditText(this, loaded.name);
		settingsLayout.addView(serverNameEdit);
		settingsLayout.addView(viewFactory.createTextView(this, "Run on port"));
		// Seeded from loaded.port, which is 2222 for a new server.
		portEdit = viewFactory.createNumberEditText(this, loaded.port, 1);
		settingsLayout.addView(portEdit);

		// The box shows the inverse of acceptAll, so checked means the IP filter is on.
		ipFilterCheckBox = addCheckBox(settingsLayout, "Only allow access from certain IP(s)", !loaded.acceptAll);
		passwordLoginCheckBox = addCheckBox(settingsLayout, "Allow password login", loaded.allowPasswordLogin);
		keyLoginCheckBox = addCheckBox(settingsLayout, "Allow public key login", loaded.allowKeyLogin);
		sftpCheckBox = addCheckBox(settingsLayout, "Allow SFTP", loaded.allowSftp);
		scpCheckBox = addCheckBox(settingsLayout, "Allow SCP", loaded.allowScp);
		execCheckBox = addCheckBox(settingsLayout, "Allow exec commands", loaded.allowExec);
		shellCheckBox = addCheckBox(settingsLayout, "Allow shell", loaded.useShell);
		settingsLayout.addView(viewFactory.createTextView(this, "Shell path"));
		shellPathEdit = viewFactory.createEditText(this, loaded.shellPath);
		settingsLayout.addView(shellPathEdit);
		settingsLayout.addView(viewFactory.createTextView(this, "Shell arguments"));
		shellArgsEdit = viewFactory.createEditText(this, loaded.shellArgs);
		settingsLayout.addView(shellArgsEdit);
		loggingCheckBox = addCheckBox(settingsLayout, "Enable logging", loaded.logMessages);
		logErrorsCheckBox = addCheckBox(settingsLayout, "Only log errors", loaded.suppressUpdates);
		// Start on boot reads secure, start directly reads logToFile, the wifi box reads
		// startOnBoot and the SSID field reads address; describe lists the same fields, so changes
		// to them are noticed on Back.
		startOnBootCheckBox = addCheckBox(settingsLayout, "Start on boot", loaded.secure);
		startDirectlyCheckBox = addCheckBox(settingsLayout, "Start directly when app starts clean", loaded.logToFile);
		wifiCheckBox = addCheckBox(settingsLayout, "Start server when connected to selected wifi network and stop when disconnected", loaded.startOnBoot);
		wifiSsidEdit = viewFactory.createEditText(this, loaded.address);
		settingsLayout.addView(wifiSsidEdit);

		// The list views come from DataAccess, which fills them from its users and allowedIps.
		DataAccess.getInstance().refreshServerList(this);
		// The users list sits under a bar whose Add button opens viewServerSSHUser; the IP tab
		// below opens viewServerFTPAllowIP.
		usersTab = createListTab(viewServerSSHUser.class, DataAccess.getInstance().serverListView);
		DataAccess.getInstance().serverListView.setOnItemClickListener(new ServerItemClickListener(this));
		DataAccess.getInstance().refreshIpList(this);
		ipTab = createListTab(viewServerFTPAllowIP.class, DataAccess.getInstance().ipListView);
		DataAccess.getInstance().ipListView.setOnItemClickListener(new SshIpItemClickListener(this));

		// TabHost.setup() needs the children with the ids tabs and tabcontent.
		tabHost = new TabHost(this, null);
		LinearLayout tabscreen = viewFactory.createVerticalLayout(this);
		// A vertical layout inside the TabHost holds the TabWidget above a FrameLayout, and
		// setup() finds both by the ids set here.
		tabHost.addView(tabscreen);
		TabWidget tabWidget = new TabWidget(this);
		tabWidget.setId(android.R.id.tabs);
		tabscreen.addView(tabWidget);
		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		tabContent.setPadding(5, 5, 5, 5);
		tabscreen.addView(tabContent);
		// setup() must run after both children exist and before any tab is added.
		tabHost.setup();
		settingsTabSpec = tabHost.newTabSpec("Tsettings").setIndicator("Settings").setContent(new SshTabContentFactory(this));
		ipTabSpec = tabHost.newTabSpec("Tip").setIndicator("IP").setContent(new SshTabContentFactory(this));
		usersTabSpec = tabHost.newTabSpec("Tusers").setIndicator("Users").setContent(new SshTabContentFactory(this));
		// Adds the tabs for the first time, the IP tab only when the filter box is checked.
		refreshControls(ipFilterCheckBox);

		// The TabHost goes into the root layout before setContentView shows it.
		rootLayout.addView(tabHost);
		setContentView(rootLayout);

		// Fills DataAccess.users and DataAccess.allowedIps for this server (empty for a new one).
		DataAccess.getInstance().loadUsersFor(this, serverUniqueId);
		DataAccess.getInstance().loadAllowedIpsFor(this, serverUniqueId);
	}

	final CheckBox addCheckBox(LinearLayout paramLayout, String paramText, boolean paramChecked) {
		CheckBox checkBox = viewFactory.createCheckBox(this, paramText, paramChecked);
		checkBox.setOnCheckedChangeListener(new SshCheckedListener(this));
		paramLayout.addView(checkBox);
		return checkBox;
	}

	/** A tab with a button bar holding Add (which opens paramEditor) above the list. */
	final LinearLayout createListTab(Class paramEditor, ListView paramList) {
		LinearLayout tab = viewFactory.createVerticalLayout(this);
		// ButtonBarHolder builds the bar inside tab; the inner layout found by id receives the Add
		// button between two black layouts.
		LinearLayout buttonBarView = new ButtonBarHolder().createButtonBar(this, tab, getWindowManager());
		LinearLayout buttonBar = (LinearLayout) buttonBarView.findViewById(R.id.linearLayout_buttonbar_1);
		buttonBar.addView(viewFactory.createBlackLayout(this));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Add", R.drawable.add_unsel, R.drawable.add_sel, new SshAddClickListener(this, paramEditor)));
		buttonBar.addView(viewFactory.createBlackLayout(this));
		tab.addView(buttonBarView);
		tab.addView(paramList);
		return tab;
	}

	/** Opens the user or IP editor; an empty id means a new entry. */
	final void openEditor(Class paramEditor, String paramUniqueId) {
		// Opening any editor marks the lists as changed, even if nothing is saved there, so Back
		// will offer to save.
		listsChanged = true;
		Intent intent = new Intent(this, paramEditor);
		intent.putExtra("_server_uniqueid", serverUniqueId);
		// The user id goes to the user editor only, while the IP id extra is always set to
		// paramUniqueId, so the user editor receives it too.
		intent.putExtra("_user_uniqueid", paramEditor == viewServerSSHUser.class ? paramUniqueId : "");
		intent.putExtra("_allowedip_uniqueid", paramUniqueId);
		startActivity(intent);
	}

	/** Enables the controls that depend on a box; the IP filter box adds or removes the IP tab. */
	final void refreshControls(CompoundButton paramButton) {
		// The dependent controls follow their boxes on every call, whichever box changed.
		logErrorsCheckBox.setEnabled(loggingCheckBox.isChecked());
		wifiSsidEdit.setEnabled(wifiCheckBox.isChecked());
		shellPathEdit.setEnabled(shellCheckBox.isChecked());
		shellArgsEdit.setEnabled(shellCheckBox.isChecked());
		// Only the filter box rebuilds the tabs; clearAllTabs then re-adds them in the order
		// settings, IP, users.
		if (paramButton != ipFilterCheckBox) return;
		tabHost.clearAllTabs();
		tabHost.addTab(settingsTabSpec);
		if (ipFilterCheckBox.isChecked()) tabHost.addTab(ipTabSpec);
		tabHost.addTab(usersTabSpec);
	}

	/** The server as the screen shows it; text that is no number gives port 2222. */
	final ServerSettings createSettings(String paramUniqueId) {
		// Example: "" or "22x" gives 2222 and "8022" gives 8022; the range is not checked here but
		// in saveServer through DialogUtils.isPortValid.
		int port = 2222;
		try {
			port = Integer.parseInt(portEdit.getText().toString());
		} catch (Exception e) {}
		// The lists are DataAccess's current ones, so edits from the user and IP editors are saved
		// with the server; the timeouts, session limit and buffer size are copied from loaded,
		// since the screen does not edit them.
		return new ServerSettings(paramUniqueId, serverNameEdit.getText().toString(), "ssh1", wifiCheckBox.isChecked(), wifiSsidEdit.getText().toString(), port,
				loggingCheckBox.isChecked(), logErrorsCheckBox.isChecked(), passwordLoginCheckBox.isChecked(), keyLoginCheckBox.isChecked(),
				DataAccess.getInstance().allowedIps, DataAccess.getInstance().users, DataAccess.getInstance().serverListEntries,
				startOnBootCheckBox.isChecked(), startDirectlyCheckBox.isChecked(), shellCheckBox.isChecked(), shellPathEdit.getText().toString(), shellArgsEdit.getText().toString(),
				execCheckBox.isChecked(), sftpCheckBox.isChecked(), scpCheckBox.isChecked(), !ipFilterCheckBox.isChecked(),
				loaded.readTimeout, loaded.writeTimeout, loaded.maxSessions, loaded.bufferSize);
	}

	/** The values the screen edits, to see whether anything changed. */
	static String describe(ServerSettings s) {
		// The lists and the timeout fields are left out, so list edits are tracked by listsChanged
		// instead.
		return s.name + "|" + s.port + "|" + s.startOnBoot + s.address + "|" + s.logMessages + s.suppressUpdates + s.allowPasswordLogin + s.allowKeyLogin
				+ s.secure + s.logToFile + s.useShell + s.shellPath + "|" + s.shellArgs + "|" + s.allowExec + s.allowSftp + s.allowScp + s.acceptAll;
	}

	/**
	 * The checks of the FTP editor that apply: name, name clash, users, IPs, port, port clash. The
	 * first failure shows its message and nothing is stored. An edited server gets a new id.
	 */
	public final void saveServer() {
		// Built with an empty id; the real id is set only after every check passes.
		ServerSettings server = createSettings("");
		String name = server.name.toLowerCase();
		ServerList serverList = DialogUtils.loadServerList(this);
		// Reserved names are refused in any case, such as "FTP".
		boolean nameUsed = name.equals("mail") || name.equals("ftp") || name.equals("system") || name.equals("dydns") || name.equals("wifi");
		boolean portUsed = false;
		for (Object item : serverList.servers) {
			ServerSettings other = (ServerSettings) item;
			// The edited server itself is skipped, so it may keep its own name and port.
			if (other.uniqueId.equals(serverUniqueId)) continue;
			nameUsed |= other.name.toLowerCase().equals(name);
			// Example: if another stored server uses 2222, saving with 2222 fails with the
			// port-in-use message, but only after the earlier checks pass.
			portUsed |= other.port == server.port;
		}
		// The checks run in this order and only the first failure is shown.
		if (name.equals("")) {
			DialogUtils.showMessage(this, "Error", "You need to fill in a name for the server.");
		} else if (nameUsed) {
			DialogUtils.showMessage(this, "Error", "The name for the server is already in use or not allowed.");
		} else if (DataAccess.getInstance().users.size() == 0) {
			DialogUtils.showMessage(this, "Error", "You need to add at least one user before you can save.");
		} else if (ipFilterCheckBox.isChecked() && DataAccess.getInstance().allowedIps.size() == 0) {
			DialogUtils.showMessage(this, "Error", "You need to add at least one IP before you can save.");
		} else if (!DialogUtils.isPortValid(server.port)) {
			DialogUtils.showMessage(this, "Error", "The port you entered is not valid, try another one (this normally happens because Android doesn't allow a server on that port or another app is using the port).");
		} else if (portUsed) {
			DialogUtils.showMessage(this, "Error", "The port you entered is already in use by another server, try another one.");
		} else {
			Iterator iter = serverList.servers.iterator();
			while (iter.hasNext())
				if (((ServerSettings) iter.next()).uniqueId.equals(serverUniqueId)) iter.remove();
			// The old entry with serverUniqueId was removed above, and the saved server always
			// gets a fresh 20-character id, even when editing.
			server.uniqueId = DialogUtils.randomString(20);
			serverList.servers.add(server);
			DialogUtils.saveServerList(this, serverList);
			DataAccess.getInstance().saveServers(this);
			// super.onBackPressed closes the screen without this class's save prompt.
			super.onBackPressed();
		}
	}

	/** Offers to save when a value differs from the loaded ones or the users or IPs were edited. */
	public void onBackPressed() {
		// describe covers the edited fields; listsChanged covers visits to the user and IP
		// editors.
		if (listsChanged || !describe(createSettings("")).equals(describe(loaded))) {
			// Both buttons get an SshSaveListener holding this activity; the dialog is cancelable,
			// so Back dismisses it and the screen stays open.
			new AlertDialog.Builder(this)
				.setTitle("Choice")
				.setMessage("Do you want to save the settings?")
				.setPositiveButton("Yes", new SshSaveListener(this))
				.setNegativeButton("No", new SshSaveListener(this))
				.setCancelable(true)
				.create()
				.show();
		} else {
			// Nothing changed, so the screen closes at once.
			super.onBackPressed();
		}
	}
}
