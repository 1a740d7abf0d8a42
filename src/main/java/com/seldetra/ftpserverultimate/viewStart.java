/*
 * Builds the app's main screen: a button bar whose buttons hand off to click listeners, a public
 * IP line, and a scrolling container below them. onCreate builds the views and the add menu,
 * starts a PublicIpFetcher thread, registers a StartReceiver for the package's "update"
 * broadcasts, and then starts and binds BroadcastService through one shared
 * ServiceConnectionListener. The running service is held in the DataAccess singleton, not in this
 * activity, so handleIntent and exit reach it there and skip it when it is null. The bound flag
 * pairs each successful bind with exactly one unbind across startService, exit and onDestroy.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The launcher: button bar, public IP, and the service's view of the servers and their log.
 */
public class viewStart extends Activity {

	/**
	 * Sits inside the ScrollView, so only this part scrolls while the button bar and IP line stay
	 * in place.
	 */
	LinearLayout container;
	boolean restarting = false;
	/**
	 * True only after bindService succeeded and before the next unbind; Android throws on
	 * unbinding a connection that is not bound.
	 */
	boolean bound = false;
	EditText filterEdit;
	String publicIp = "";
	TextView publicIpView;
	ServerRater rater = new ServerRater();
	DialogFactory dialogFactory = new DialogFactory();
	ViewFactory viewFactory = new ViewFactory();
	ActivityHelper settings;
	MenuDialog serverMenu;
	StartReceiver receiver;
	/**
	 * The same object must be passed to unbindService, since Android matches the binding by this
	 * instance.
	 */
	ServiceConnectionListener connection = new ServiceConnectionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features before setContentView, so this must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		settings = new ActivityHelper(this);
		// No service from an earlier start: the app starts clean, so the connection starts the
		// servers set to start directly.
		restarting = DataAccess.getInstance().service == null;

		LinearLayout outerLayout = viewFactory.createVerticalLayout(this);
		outerLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
		LinearLayout buttonBarView = new ButtonBarHolder().createButtonBar(this, outerLayout, getWindowManager());
		// The buttons go into the inner bar found by its id, while the holder's outer view is what
		// gets added to the screen.
		LinearLayout buttonBar = (LinearLayout) buttonBarView.findViewById(R.id.linearLayout_buttonbar_1);
		// Black spacers at both ends frame the six buttons.
		buttonBar.addView(viewFactory.createBlackLayout(this));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Add", R.drawable.add_unsel, R.drawable.add_sel, new StartTouchClickListener(this)));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Filter", R.drawable.settings_unsel, R.drawable.settings_sel, new FilterClickListener(this)));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Delete all", R.drawable.delete_unsel, R.drawable.delete_unsel, new DeleteAllServersClickListener(this)));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Settings", R.drawable.settings_unsel, R.drawable.settings_sel, new ScreenClickListener(this, viewSettings.class)));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Log mail", R.drawable.settings_unsel, R.drawable.settings_sel, new ScreenClickListener(this, viewSettingsLog.class)));
		buttonBar.addView(viewFactory.createImageButtonWithLabel(this, "Exit", R.drawable.delete_unsel, R.drawable.delete_unsel, new ExitClickListener(this)));
		buttonBar.addView(viewFactory.createBlackLayout(this));
		outerLayout.addView(buttonBarView);

		publicIpView = viewFactory.createTextView(this, "Public IP: looking it up...");
		outerLayout.addView(publicIpView);
		container = viewFactory.createVerticalLayout(this);
		ScrollView sv = viewFactory.createScrollView(this);
		sv.addView(container);
		outerLayout.addView(sv);
		// Runs only after every child is added, so the whole tree is shown at once.
		setContentView(outerLayout);

		// The add menu; ids 1-3 are the server types of AddServerMenuActions.
		serverMenu = new MenuDialog(this);
		serverMenu.addItem(new MenuItem(1, "FTP server", viewFactory.createPressedStateDrawable(getResources().getDrawable(R.drawable.add_unsel), getResources().getDrawable(R.drawable.add_sel))));
		serverMenu.addItem(new MenuItem(2, "SSH server", viewFactory.createPressedStateDrawable(getResources().getDrawable(R.drawable.add_unsel), getResources().getDrawable(R.drawable.add_sel))));
		serverMenu.addItem(new MenuItem(3, "DynDNS", viewFactory.createPressedStateDrawable(getResources().getDrawable(R.drawable.add_unsel), getResources().getDrawable(R.drawable.add_sel))));
		serverMenu.setActionListener(new AddServerMenuActions(this));

		// The lookup runs on its own thread so onCreate returns without waiting for it.
		new Thread(new PublicIpFetcher(this)).start();

		// The preference defaults to false, so a first launch always shows the welcome dialog.
		if (!settings.get("mssg_settings", false))
			dialogFactory.createMessageDialog(this, "Welcome", "Add an FTP or SSH server or a DynDNS entry with Add, then tap it to start it. The log of every server shows below the list; Filter narrows it, and Settings and Log mail hold the app's settings.")
			.setPositiveButton("OK", new StartDialogOkListener(this)).create().show();
		// Called on the UI thread, so runOnUiThread runs it at once rather than queueing it.
		runOnUiThread(new RateAppRunnable(this));

		receiver = new StartReceiver(this);
		// Registered before the service starts, so broadcasts from servers it starts are not
		// missed; not exported, so other apps' broadcasts never reach it.
		registerReceiver(receiver, new IntentFilter(getString(R.string.package_name) + "update"), Context.RECEIVER_NOT_EXPORTED);
		startService();
	}

	/** Starts the service and binds it once; ServiceConnectionListener mounts its view. */
	public final void startService() {
		Intent intent = new Intent(this, BroadcastService.class);
		// Started as well as bound, so the service keeps running after onDestroy unbinds; only
		// stopService in exit ends it.
		startService(intent);
		if (!bound)
			bound = bindService(intent, connection, BIND_AUTO_CREATE);
	}

	/** Each server broadcast goes to the service's log. */
	public final void handleIntent(Intent paramIntent) {
		// Null before the connection is made and after exit; broadcasts arriving then are dropped.
		if (DataAccess.getInstance().service != null)
			DataAccess.getInstance().service.log(paramIntent);
	}

	final void openEditor(String paramType, String paramUniqueId) {
		// Only "ftp1" and "ssh1" are matched; any other type opens the DynDNS editor, and a null
		// type throws.
		Intent intent = new Intent(this, paramType.equals("ftp1") ? viewServerFTP.class : paramType.equals("ssh1") ? viewServerSSH.class : viewServerDynDNS.class);
		// DynDnsTest passes an empty id under this key to open a new entry.
		intent.putExtra("_server_uniqueid", paramUniqueId);
		startActivity(intent);
	}

	/** Stops every server and the service, and closes the app. */
	final void exit() {
		// Servers are stopped while the service is still reachable, before it is unbound and
		// stopped.
		if (DataAccess.getInstance().service != null)
			DataAccess.getInstance().service.stopAll();
		if (bound)
			unbindService(connection);
		bound = false;
		stopService(new Intent(this, BroadcastService.class));
		// Clearing the shared reference makes the next onCreate set restarting to true.
		DataAccess.getInstance().service = null;
		// finish leads to onDestroy, which finds bound already false and so does not unbind a
		// second time.
		finish();
	}

	@Override
	protected void onDestroy() {
		// onCreate always registers the receiver, so it is unregistered without a check.
		unregisterReceiver(receiver);
		if (bound)
			unbindService(connection);
		bound = false;
		super.onDestroy();
	}
}
