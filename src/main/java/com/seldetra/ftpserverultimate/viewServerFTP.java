/*
 * Builds the editing screen for one FTP server configuration. It is a tabbed layout with a
 * settings tab, an optional IP filter tab, a users tab and an optional SSL tab. When the intent
 * carries a server id, the form is pre-filled from the matching entry in
 * DataAccess.getInstance().serverConfigs. refreshTabs rebuilds the visible tabs from the IP filter
 * and SSL checkboxes. saveServer checks the form against the stored server list and the users and
 * IP lists held by DataAccess, replaces the old entry with a new one, writes it and closes the
 * screen. onBackPressed compares every control with the values loaded at start and offers to save
 * when anything differs.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;

public class viewServerFTP extends Activity {

	
	ActivityHelper activityHelper;
	
	LinearLayout rootLayout;
	
	TabHost tabHost;
    LinearLayout serverSettingsLayout;
    LinearLayout serverSettingsTab;
    LinearLayout serverTab;
    LinearLayout ipTab;
    LinearLayout sslSettingsLayout;
    LinearLayout sslTab;
    
    ListView serverList;
    ListView ipList;
    
	
	EditText serverNameEdit;
	EditText portEdit;
	CheckBox loggingCheckBox;
	CheckBox logErrorsCheckBox;
	CheckBox ipFilterCheckBox;
	CheckBox vibrateCheckBox;
	CheckBox startOnBootCheckBox;
	CheckBox respawnCheckBox;	
	CheckBox wifiCheckBox;
	EditText wifiSsidEdit;
	
	CheckBox sslCheckBox;
	CheckBox ownCertificateCheckBox;
	CheckBox startDirectlyCheckBox;
	EditText keystorePathEdit;	
	/**
	 * Stays null until onCreate builds the SSL tab.
	 */
	Spinner keystoreTypeSpinner = null;
	EditText keystorePasswordEdit;
	EditText keyPasswordEdit;
	
	
    Button bssidButton;
    Button ssidButton;
    
    Button browseButton = null;
    
    
    TabHost.TabSpec settingsTabSpec;
    TabHost.TabSpec ipTabSpec;
    TabHost.TabSpec usersTabSpec;
    TabHost.TabSpec sslTabSpec;

	
	/**
	 * Spinner order; the stored keystoreType is an index into this array, so 0 selects "BKS" and 1
	 * selects "PKCS12".
	 */
	String[] keystoreTypes = {"BKS", "PKCS12"};
	int keystoreTypeIndex = 0;
	int selectionIndex = 0;
	
	LinearLayout serverButtonBarView;
    LinearLayout serverButtonBar;
    LinearLayout ipButtonBarView;
    LinearLayout ipButtonBar;

    
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory fileBrowser = new DialogFactory();
	AlertDialog fileDialog = null;
	
	
	/**
	 * An empty string means a new server is being created; any other value is the id of the entry
	 * being edited.
	 */
	String serverUniqueId = "";
	String serverName = "";
	/**
	 * The default for a new server and the fallback whenever port text cannot be parsed.
	 */
	int port = 2121;
	boolean logEnabled = true;
	boolean logErrorsOnly = false;
	boolean ipFilter = false;
	boolean vibrate = false;
	/**
	 * When true, onBackPressed offers to save even if no control differs from its loaded value.
	 */
	boolean listsChanged = false;
	boolean startOnBoot = false;
	boolean respawn = false;
	boolean wifiEnabled = false;
	String wifiSsid = "";
	boolean sslEnabled = false;
	boolean startDirectly = false;
	/**
	 * Defaults to true, so a new server starts with the keystore path, browse button, type spinner
	 * and password fields disabled.
	 */
	boolean useOwnCertificate = true;
	
	String keystorePath = "";
	int keystoreType = 0;
	String keystorePassword = "";
	String keyPassword = "";
	
	
	/**
	 * Loads the starting values, builds the four tab views, wires the listeners, fills the shared
	 * lists and starts the ad requests, in that order.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        activityHelper = new ActivityHelper(this);
        
	    // The intent must carry this extra; if the key is missing, getString returns null and the
	    // equals call below throws NullPointerException.
	    serverUniqueId = getIntent().getExtras().getString("_server_uniqueid");
	    
	    if (!serverUniqueId.equals("")) { // edit
			// The loop does not break, so if several entries share the id, the last one supplies
			// the values. Stored fields are copied into local fields under different names (for
			// example, suppressBroadcast feeds logErrorsOnly and logToFile feeds startDirectly),
			// and saveServer writes them back through the ServerSettings constructor's argument
			// order.
			for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
	        	if (item.uniqueId.equals(serverUniqueId)) {
	        		serverName =  			item.name;
					port = 					item.port;
					logEnabled = 			item.notifications;
					logErrorsOnly = 		item.suppressBroadcast;
					ipFilter = 				item.verbose;
					vibrate = 				item.vibrateOnConnect;
					startOnBoot = 			item.secure;
					respawn = 				item.allowAnonymous;
					wifiEnabled = 			item.startOnBoot;
					wifiSsid = 				item.address;
					sslEnabled = 			item.useSsl;
					useOwnCertificate = 	item.useBuiltInKeystore;
					keystorePath = 			item.keystorePath;
					keystoreType = 			item.keystoreType;
					keystorePassword = 		item.keystorePassword;
					keyPassword = 			item.keyPassword;
					startDirectly = 		item.logToFile;
	        	}
	        }
		}
	    
        rootLayout = viewFactory.createVerticalLayout(this);
        rootLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
        

        serverSettingsLayout = viewFactory.createVerticalLayout(this);
        serverSettingsTab = viewFactory.createVerticalLayout(this);
        ScrollView scroll1 = viewFactory.createScrollView(this);
        scroll1.addView(serverSettingsLayout);
        serverSettingsTab.addView(scroll1);

        serverSettingsLayout.addView(viewFactory.createTextView(this, "Server name"));
    	serverNameEdit = viewFactory.createEditText(this, serverName);
    	serverSettingsLayout.addView(serverNameEdit);

        serverSettingsLayout.addView(viewFactory.createTextView(this, "Run on port"));
        portEdit = viewFactory.createNumberEditText(this, port, 1);
    	serverSettingsLayout.addView(portEdit);
    	
        LinearLayout ll1 = viewFactory.createHorizontalLayout(this);
        Button randomPortButton = viewFactory.createButton(this);
        randomPortButton.setText("Get random port");
        randomPortButton.setOnClickListener(new RandomPortClick(this));

        ll1.addView(randomPortButton);
        ll1.addView(viewFactory.createHiddenButton(this));
        ll1.addView(viewFactory.createHiddenButton(this));
        
        serverSettingsLayout.addView(ll1);

        serverSettingsLayout.addView(viewFactory.createNoteView(this, "To allow anonymous login you will need to add a user with an empty username and password on the users tab."));

        
        ipFilterCheckBox = viewFactory.createCheckBox(this, "Only allow access from certain IP(s)", ipFilter);
        serverSettingsLayout.addView(ipFilterCheckBox);
        ipFilterCheckBox.setOnCheckedChangeListener(new AllowIpCheckedListener(this));
        
        sslCheckBox = viewFactory.createCheckBox(this, "Enable SSL", sslEnabled);
        serverSettingsLayout.addView(sslCheckBox);
        sslCheckBox.setOnCheckedChangeListener(new SslCheckedListener(this));
        
        vibrateCheckBox = viewFactory.createCheckBox(this, "Vibrate on new connection", vibrate);
        serverSettingsLayout.addView(vibrateCheckBox);
        
        loggingCheckBox = viewFactory.createCheckBox(this, "Enable logging", logEnabled);
        loggingCheckBox.setOnCheckedChangeListener(new LoggingCheckedListener(this));
        serverSettingsLayout.addView(loggingCheckBox);
        
        logErrorsCheckBox = viewFactory.createCheckBox(this, "Only log errors", logErrorsOnly);
        serverSettingsLayout.addView(logErrorsCheckBox);
        // "Only log errors" is only editable while logging is on, matching the loaded state.
        if (!logEnabled) logErrorsCheckBox.setEnabled(false);
        
        
        startOnBootCheckBox = viewFactory.createCheckBox(this, "Start on boot", startOnBoot);
        startOnBootCheckBox.setOnCheckedChangeListener(new StartOnBootListener(this));
        serverSettingsLayout.addView(startOnBootCheckBox);
        
        startDirectlyCheckBox = viewFactory.createCheckBox(this, "Start directly when app starts clean", startDirectly);
        startDirectlyCheckBox.setOnCheckedChangeListener(new StartDirectlyListener(this));
        serverSettingsLayout.addView(startDirectlyCheckBox);
        
        respawnCheckBox = viewFactory.createCheckBox(this, "Respawn (auto restart when server crashed)", respawn);
        serverSettingsLayout.addView(respawnCheckBox);
        
        wifiCheckBox = viewFactory.createCheckBox(this, "Start server when connected to selected wifi network and stop when disconnected", wifiEnabled);
        wifiCheckBox.setOnCheckedChangeListener(new WifiCheckedListener(this));
        serverSettingsLayout.addView(wifiCheckBox);

        wifiSsidEdit = viewFactory.createEditText(this, wifiSsid);
        serverSettingsLayout.addView(wifiSsidEdit);
    
        LinearLayout ll2 = viewFactory.createHorizontalLayout(this);
        ssidButton = viewFactory.createButton(this);
        ssidButton.setText("Get current SSID");
        ssidButton.setOnClickListener(new GetSsidClick(this));

        ll2.addView(ssidButton);
        bssidButton = viewFactory.createButton(this);
        bssidButton.setText("Get current BSSID");
        bssidButton.setOnClickListener(new GetBssidClick(this));
        ll2.addView(bssidButton);
        
        serverSettingsLayout.addView(ll2);
		
        // The SSID field and both fetch buttons start disabled unless the wifi trigger was loaded
        // as enabled.
        if (!wifiEnabled) {
        	wifiSsidEdit.setEnabled(false);
        	ssidButton.setEnabled(false);
        	bssidButton.setEnabled(false);
        }
        
        serverTab = viewFactory.createVerticalLayout(this);
        ButtonBarHolder buttonBar1 = new ButtonBarHolder();
        // The button bar is created for serverTab, and the inner row found by id receives the Add
        // button between two spacer layouts.
        serverButtonBarView = buttonBar1.createButtonBar(this, serverTab, getWindowManager());
        serverButtonBar = (LinearLayout) serverButtonBarView.findViewById(R.id.linearLayout_buttonbar_1);
        
        serverButtonBar.addView(viewFactory.createBlackLayout(this));
        serverButtonBar.addView(viewFactory.createImageButtonWithLabel(this, "Add", R.drawable.add_unsel, R.drawable.add_sel, new AddUserClick(this)));
        serverButtonBar.addView(viewFactory.createBlackLayout(this));
        
        
        // add to dialog screen
        serverTab.addView(serverButtonBarView);
        
        AdView adView1 = null;
        // When ads are off, adView1 stays null; the later loadAd calls sit behind the same
        // adsEnabled check, so they never touch a null view.
        if (DataAccess.getInstance().adsEnabled) {
        	
        	LinearLayout adLayout1 = new LinearLayout(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adLayout1.setLayoutParams(lp1);
			adLayout1.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout adLayout2 = new LinearLayout(this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER_HORIZONTAL;
			adLayout2.setLayoutParams(lp2);
			
			// Create the adView
			adView1 = new AdView(this, AdSize.BANNER, DataAccess.getInstance().adUnitId);

		    // Add the adView to it  
		    adLayout2.addView(adView1);

		    adLayout1.addView(adLayout2);
			serverTab.addView(adLayout1);
		}
        
        
        // The refresh must run before serverListView is read, because the list view comes from the
        // DataAccess singleton rather than being built here.
        DataAccess.getInstance().refreshServerList(this);
        
        // listview
        serverList = DataAccess.getInstance().serverListView;
        serverList.setOnItemClickListener(new ServerListItemClick(this)); 
        
        // add to dialog screen
        serverTab.addView(serverList);
        
        
        /*
         * ip tab
         */
        ipTab = viewFactory.createVerticalLayout(this);
        ButtonBarHolder buttonBar2 = new ButtonBarHolder();
        ipButtonBarView = buttonBar2.createButtonBar(this, ipTab, getWindowManager());
        ipButtonBar = (LinearLayout) ipButtonBarView.findViewById(R.id.linearLayout_buttonbar_1);
        
        ipButtonBar.addView(viewFactory.createBlackLayout(this));
        ipButtonBar.addView(viewFactory.createImageButtonWithLabel(this, "Add", R.drawable.add_unsel, R.drawable.add_sel, new AddIpClick(this)));
        ipButtonBar.addView(viewFactory.createBlackLayout(this));
        
        
        // add to dialog screen
        ipTab.addView(ipButtonBarView);
        

        // A second banner with its own layouts is needed because a view can be attached to only
        // one parent; this one goes into the IP tab.
        AdView adView2 = null;
        if (DataAccess.getInstance().adsEnabled) {
        	
        	LinearLayout adLayout1 = new LinearLayout(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adLayout1.setLayoutParams(lp1);
			adLayout1.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout adLayout2 = new LinearLayout(this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER_HORIZONTAL;
			adLayout2.setLayoutParams(lp2);
			
			// Create the adView
			adView2 = new AdView(this, AdSize.BANNER, DataAccess.getInstance().adUnitId);

		    // Add the adView to it  
		    adLayout2.addView(adView2);

		    adLayout1.addView(adLayout2);
			ipTab.addView(adLayout1);
		}
        
        
        // Same order as above: refresh first, then take ipListView from DataAccess and attach it
        // to the IP tab.
        DataAccess.getInstance().refreshIpList(this);
        
        // listview
        ipList = DataAccess.getInstance().ipListView;
        ipList.setOnItemClickListener(new IpListItemClick(this)); 
        
        // add to dialog screen
        ipTab.addView(ipList);
        
        
        
		/*
		 * SSL TAB
		 */
		
        sslSettingsLayout = viewFactory.createVerticalLayout(this);
        sslTab = viewFactory.createVerticalLayout(this);
        ScrollView scroll2 = viewFactory.createScrollView(this);
        scroll2.addView(sslSettingsLayout);
        sslTab.addView(scroll2);
        
		// The third banner sits above the scrolling SSL settings inside sslTab.
		AdView adView3 = null;
        if (DataAccess.getInstance().adsEnabled) {
        	
        	LinearLayout adLayout1 = new LinearLayout(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adLayout1.setLayoutParams(lp1);
			adLayout1.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout adLayout2 = new LinearLayout(this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER_HORIZONTAL;
			adLayout2.setLayoutParams(lp2);
			
			adView3 = new AdView(this, AdSize.BANNER, DataAccess.getInstance().adUnitId);
			adLayout2.addView(adView3);
		    adLayout1.addView(adLayout2);
			sslTab.addView(adLayout1);
		}
        

        
        ownCertificateCheckBox = viewFactory.createCheckBox(this, "Use our SSL certificate", useOwnCertificate);
        ownCertificateCheckBox.setOnCheckedChangeListener(new OwnCertificateListener(this));
        sslSettingsLayout.addView(ownCertificateCheckBox);
        
        sslSettingsLayout.addView(viewFactory.createTextView(this, "Keystore file"));
        keystorePathEdit = viewFactory.createEditText(this, keystorePath);
        sslSettingsLayout.addView(keystorePathEdit);
        
        
        LinearLayout browseLayout = viewFactory.createHorizontalLayout(this);
        browseButton = viewFactory.createButton(this);
        browseButton.setText("Browse");
        browseButton.setOnClickListener(new BrowseClick(this));
        browseLayout.addView(browseButton);
        browseLayout.addView(viewFactory.createHiddenButton(this));        
        sslSettingsLayout.addView(browseLayout);
        
        sslSettingsLayout.addView(viewFactory.createTextView(this, "Keystore type"));
	    keystoreTypeSpinner = new Spinner(this);
	    
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, keystoreTypes); 
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		keystoreTypeSpinner.setAdapter(spinnerArrayAdapter);
		
		sslSettingsLayout.addView(keystoreTypeSpinner);
		// Selects the loaded keystore type by index, so a stored value of 1 shows "PKCS12".
		keystoreTypeSpinner.setSelection(keystoreType);
		
        
        
		sslSettingsLayout.addView(viewFactory.createTextView(this, "Keystore password"));
        keystorePasswordEdit = viewFactory.createEditText(this, keystorePassword);
    	// Masks the keystore password; the text itself is stored and compared unchanged.
    	keystorePasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	sslSettingsLayout.addView(keystorePasswordEdit);
        
    	sslSettingsLayout.addView(viewFactory.createTextView(this, "Keymanager password"));
        keyPasswordEdit = viewFactory.createEditText(this, keyPassword);
    	keyPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	sslSettingsLayout.addView(keyPasswordEdit);
		
		
        /*
         * our tab stuff
         */
        // tabs
        tabHost = new TabHost(this, null);      
    	
        // TabHost.setup looks up children with the ids android.R.id.tabs and
        // android.R.id.tabcontent, so both must be added before setup is called.
        LinearLayout tabscreen = new LinearLayout(this);
        tabscreen.setOrientation(LinearLayout.VERTICAL);
        tabHost.addView(tabscreen);

        TabWidget tabWidget = new TabWidget(this);
        tabWidget.setId(android.R.id.tabs);
        tabscreen.addView(tabWidget);

        FrameLayout tabContent = new FrameLayout(this);
        tabContent.setId(android.R.id.tabcontent);
        tabContent.setPadding(5, 5, 5, 5);
        tabscreen.addView(tabContent);

        tabHost.setup();

        // Each spec's content comes from a factory that is given this activity, and refreshTabs
        // re-adds the specs without rebuilding them.
        settingsTabSpec = tabHost.newTabSpec("Tsettings");
        settingsTabSpec.setIndicator("Settings");
        settingsTabSpec.setContent(new SettingsContentFactory(this));
        
        ipTabSpec = tabHost.newTabSpec("Tip");
        ipTabSpec.setIndicator("IP");
        ipTabSpec.setContent(new IpContentFactory(this));
        
        usersTabSpec = tabHost.newTabSpec("Tusers");
        usersTabSpec.setIndicator("Users");
        usersTabSpec.setContent(new UsersContentFactory(this));
        
        sslTabSpec = tabHost.newTabSpec("Tssl");
        sslTabSpec.setIndicator("SSL");
        sslTabSpec.setContent(new SslContentFactory(this));

        
        // This call depends on ipFilterCheckBox and sslCheckBox already existing, since it reads
        // their checked state.
        refreshTabs();

        rootLayout.addView(tabHost);

        // set contentview
        setContentView(rootLayout);
        
        // Fills DataAccess.users and DataAccess.allowedIps for this server id; saveServer later
        // checks their sizes and stores both lists with the server.
        DataAccess.getInstance().loadUsersFor(this, serverUniqueId);
        DataAccess.getInstance().loadAllowedIpsFor(this, serverUniqueId);
        
        // Disables every keystore control while the built-in certificate is chosen, mirroring the
        // defaults for a new server.
        if (useOwnCertificate) {
        	keystorePathEdit.setEnabled(false);
        	browseButton.setEnabled(false);
        	keystoreTypeSpinner.setEnabled(false);
        	keystorePasswordEdit.setEnabled(false);
        	keyPasswordEdit.setEnabled(false);
        }
        
        // Runs only for a new server (empty id), posting RunOnUiListener to the UI thread after
        // the content view is set.
        if (serverUniqueId.equals("")) runOnUiThread(new RunOnUiListener(this));
        
        
        // Each banner gets its own AdRequest; in test mode each request also registers the
        // emulator and one fixed device as test devices.
        if (DataAccess.getInstance().adsEnabled) {
           	// Send out a request for an ad
    		AdRequest adRequest1 = new AdRequest();
    		if (DataAccess.getInstance().testMode) {
    			// Emulator
    			adRequest1.addTestDevice(AdRequest.TEST_EMULATOR);                
    			adRequest1.addTestDevice("E8C20955AE87EC71ED734858E0F13A0A");
    		}
    		adView1.loadAd(adRequest1);
    		
        	AdRequest adRequest2 = new AdRequest();
    		if (DataAccess.getInstance().testMode) {
    			// Emulator
    			adRequest2.addTestDevice(AdRequest.TEST_EMULATOR);                
    			adRequest2.addTestDevice("E8C20955AE87EC71ED734858E0F13A0A");
    		}
    		adView2.loadAd(adRequest2);
    		
    		AdRequest adRequest3 = new AdRequest();
    		if (DataAccess.getInstance().testMode) {
    			// Emulator
    			adRequest3.addTestDevice(AdRequest.TEST_EMULATOR);                
    			adRequest3.addTestDevice("E8C20955AE87EC71ED734858E0F13A0A");
    		}
    		adView3.loadAd(adRequest3);

    	}
		
    }
	
	
    /**
     * Clears the tabs, then re-adds them in a fixed order. The IP and SSL tabs appear only when
     * their checkbox is checked; for example, with the IP filter off and SSL on, the tabs are
     * Settings, Users, SSL.
     */
    public final void refreshTabs(){
		tabHost.clearAllTabs();
    	tabHost.addTab(settingsTabSpec);	
    	if (ipFilterCheckBox.isChecked()) {
    		tabHost.addTab(ipTabSpec);
    	}
    	tabHost.addTab(usersTabSpec);
    	if (sslCheckBox.isChecked()) {
    		tabHost.addTab(sslTabSpec);
    	}
    }
    
    
    /**
     * Binding a ServerSocket to port 0 makes the system pick a free port; that number goes into
     * portEdit and the socket is closed at once. Any exception writes the default 2121 instead.
     */
    public final void setRandomPort(){
		try	{
			ServerSocket ss = new ServerSocket(0);
			ss.setReuseAddress(true);
			portEdit.setText(ss.getLocalPort()+"");
			ss.close();
		} catch (Exception e)	{
			portEdit.setText("2121");
		}
		
    }
    
    /**
     * Opens a file picker rooted at "/"; the dialog is kept in fileDialog so the item-click and
     * cancel listeners, which receive this activity, can reach it.
     */
    public final void showKeystoreFileDialog(){
    	
    	AlertDialog.Builder builder = fileBrowser.createFileDialog(this, "Select file", "/");

    	// fileListView exists only after createFileDialog returns, so the click listener must be
    	// attached afterwards.
    	fileBrowser.fileListView.setOnItemClickListener(new FileBrowserItemClick(this));
			
		builder.setOnCancelListener(new FileBrowserCancel(this));
			
		fileDialog = builder.show();	
    	
    }

    /**
     * Runs the checks in order and stops at the first failure with a message: empty name, missing
     * keystore file, duplicate or reserved name, no users, no IPs while filtering, invalid port,
     * then port used by another server. Only when all checks pass is the entry replaced and
     * written.
     */
    public final void saveServer(){
    	// check if the server name is already used
		
		ServerList serverStore = DialogUtils.loadServerList(this);
		
		String serverName_Tmp1 = serverNameEdit.getText().toString();
		if (serverName_Tmp1.equals("")) {
			DialogUtils.showMessage(this, "Error", "You need to fill in a name for the server.");
			return;
		}
		
		// The keystore file is required only when SSL is on and the built-in certificate is not
		// used.
		if (sslCheckBox.isChecked() && !ownCertificateCheckBox.isChecked() && !FileUtils.exists(keystorePathEdit.getText().toString())) {
			DialogUtils.showMessage(this, "Error", "The keystore file could not be found, please select a valid keystore.");
			return;
		}
		
		boolean serverAlreadyFound_Tmp1 = false;
		for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
        	// Names are compared case-insensitively, and the entry being edited is skipped, so
        	// re-saving "Home" as "home" under the same id passes.
        	if (item.name.toLowerCase().equals(serverName_Tmp1.toLowerCase())) {
        		if (!item.uniqueId.equals(serverUniqueId)) {
        			serverAlreadyFound_Tmp1 = true;
        			break;
        		}
        	}
        }
        // Reserved names are also matched after lowercasing, so "FTP" becomes "ftp" and is
        // rejected.
        if (serverAlreadyFound_Tmp1 || serverName_Tmp1.toLowerCase().equals("mail") || serverName_Tmp1.toLowerCase().equals("ftp") || serverName_Tmp1.toLowerCase().equals("system") || serverName_Tmp1.toLowerCase().equals("dydns") || serverName_Tmp1.toLowerCase().equals("system") || serverName_Tmp1.toLowerCase().equals("wifi") ) {
         	DialogUtils.showMessage(this, "Error", "The name for the server is already in use or not allowed.");
         	return;
        }
		
		
        
        int portNumber_Tmp1 = 2121;
        try	{
			// Text that cannot be parsed, such as "abc", leaves 2121, which is then checked by
			// isPortValid like any typed port.
			portNumber_Tmp1 = Integer.parseInt(portEdit.getText().toString());
		} catch (Exception e) {}

    	if (DataAccess.getInstance().users.size() ==0) {
    		DialogUtils.showMessage(this, "Error", "You need to add at least one user before you can save.");
        	return;
    	}
    	
    	if (ipFilterCheckBox.isChecked() && DataAccess.getInstance().allowedIps.size() ==0) {
    		DialogUtils.showMessage(this, "Error", "You need to add at least one IP before you can save.");
        	return;
    	}
        
        if (!DialogUtils.isPortValid(portNumber_Tmp1)) {
            DialogUtils.showMessage(this, "Error", "The port you entered is not valid, try another one (this normally happens because Android doesn't allow a server on that port or another app is using the port).");
            return;
        }
        
        boolean serverPortExists_Tmp1 = false;
        
        // The port clash check runs against serverStore, loaded from DialogUtils, while the name
        // check above uses DataAccess.serverConfigs.
        for (ServerSettings item : (ArrayList<ServerSettings>) serverStore.servers) {
	        if (!item.uniqueId.equals(serverUniqueId) && item.port==portNumber_Tmp1) {
	        	serverPortExists_Tmp1 = true;
	        	break;
	        }
        }
        
        if (serverPortExists_Tmp1) {
         	DialogUtils.showMessage(this, "Error", "The port you entered is already in use by another server, try another one.");
            return;
        } 
        
        // ok checks passed, lets add or edit
        if (!serverUniqueId.equals("")) {
        	// removing the old server!
        	Iterator<ServerSettings> iter = serverStore.servers.iterator();
        	while (iter.hasNext()) {
        		ServerSettings item = iter.next();
        	    if (item.uniqueId.equals(serverUniqueId)) iter.remove();
        	}
        }
        
        // Generates a 20-character id and draws a new one if it matches an id in serverConfigs.
        String uniqueId_Tmp1 = DialogUtils.randomString(20);
    	for (ServerSettings item : (ArrayList<ServerSettings>) DataAccess.getInstance().serverConfigs) {
        	if (item.uniqueId.equals(uniqueId_Tmp1)) {
        		uniqueId_Tmp1 = DialogUtils.randomString(20);
        		break;
        	}
        }
        
        String name_Tmp1 = serverNameEdit.getText().toString();
        String address_Tmp1 = wifiSsidEdit.getText().toString();
        int port_Tmp1 = 2121;
        try {
			port_Tmp1 = 			Integer.parseInt(portEdit.getText().toString());
		} catch (Exception e) {}
		
		// add the new server	
		serverStore.servers.add(new ServerSettings(
			uniqueId_Tmp1, 
			name_Tmp1, 
			"ftp1", 
			wifiCheckBox.isChecked(), 
			address_Tmp1, 
			port_Tmp1, 
			loggingCheckBox.isChecked(), 
			logErrorsCheckBox.isChecked(), 
			ipFilterCheckBox.isChecked(), 
			vibrateCheckBox.isChecked(), 
			DataAccess.getInstance().allowedIps, 
			DataAccess.getInstance().users, 
			DataAccess.getInstance().serverListEntries, 
			startOnBootCheckBox.isChecked(), 
			respawnCheckBox.isChecked(), 
			sslCheckBox.isChecked(), 
			ownCertificateCheckBox.isChecked(), 
			keystorePathEdit.getText().toString(), 
			keystoreTypeSpinner.getSelectedItemPosition(), 
			keystorePasswordEdit.getText().toString(), 
			keyPasswordEdit.getText().toString(), 
			startDirectlyCheckBox.isChecked()
			));
		
		// The list is written through DialogUtils and then DataAccess is asked to save its
		// servers; both calls follow the in-memory add.
		DialogUtils.saveServerList(this, serverStore);
		DataAccess.getInstance().saveServers(this);
        
		// Calls the superclass directly so this class's onBackPressed, and its save prompt, is
		// skipped after a successful save.
		super.onBackPressed();
    }
	  
	  /**
	   * Offers to save when any field differs from the loaded values or listsChanged is set. The
	   * port is compared as a number: "02121" equals 2121, and unparsable text counts as 2121.
	   */
	  public void onBackPressed() {
		  
			int portNumber_Tmp1 = 2121;
	        try	{
				portNumber_Tmp1 = Integer.parseInt(portEdit.getText().toString());
			} catch (Exception e) {}
	        
			if (	!serverNameEdit.getText().toString().equals(serverName) || 
					!wifiSsidEdit.getText().toString().equals(wifiSsid) || 
					!keyPasswordEdit.getText().toString().equals(keyPassword) || 
					!keystorePasswordEdit.getText().toString().equals(keystorePassword) || 
					!keystorePathEdit.getText().toString().equals(keystorePath) || 
					this.port!=portNumber_Tmp1 ||
					keystoreType!=keystoreTypeSpinner.getSelectedItemPosition() ||
					sslEnabled!=sslCheckBox.isChecked() ||
					useOwnCertificate!=ownCertificateCheckBox.isChecked() ||
					logEnabled!=loggingCheckBox.isChecked() ||
					logErrorsOnly!=logErrorsCheckBox.isChecked() ||
					ipFilter!=ipFilterCheckBox.isChecked() ||
					vibrate!=vibrateCheckBox.isChecked() ||
					startOnBoot!=startOnBootCheckBox.isChecked() ||
					respawn!=respawnCheckBox.isChecked() ||
					this.wifiEnabled!=wifiCheckBox.isChecked() ||
					listsChanged ||
					startDirectly!=startDirectlyCheckBox.isChecked() ) {
				
				// The Yes and No listeners receive this activity. Because the dialog is
				// cancelable, pressing back while it is open dismisses it and leaves the screen
				// open.
				new AlertDialog.Builder(this)
				.setTitle("Choice")
				.setMessage("Do you want to save the settings?")
				.setPositiveButton("Yes", new SaveYesListener(this))
				.setNegativeButton("No", new SaveNoListener(this))
				.setCancelable(true)
				.create()
				.show();
					
			} else {
				// Nothing differs, so the screen closes without prompting.
				super.onBackPressed();
			}
			
		}
	
}
