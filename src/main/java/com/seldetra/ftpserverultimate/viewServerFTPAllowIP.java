/*
 * Edits one entry of the shared allowed-IP list held by DataAccess. An empty _allowedip_uniqueid
 * extra means a new entry; otherwise the matching entry's address and disallow flag pre-fill the
 * form, and a Delete button is added. saveAllowedIp rejects empty or duplicate addresses, replaces
 * the entry under a new id, saves the list and closes. onBackPressed prompts only when the form
 * differs from the loaded values, and removeAllowedIp deletes the entry through a confirmation.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class viewServerFTPAllowIP extends Activity {

	ActivityHelper activityHelper;
	
	LinearLayout rootLayout;
	LinearLayout contentLayout;
	
	EditText ipEdit;
	CheckBox disallowCheckBox;
	
		
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory fileBrowser = new DialogFactory();
	
	String serverUniqueId = "";
	String userUniqueId = "";
	/**
	 * An empty string means a new entry; any other value selects the entry to edit or delete.
	 */
	String allowedIpUniqueId = "";
	
	AlertDialog ipDialog = null;
	
	
	/**
	 * The loaded values, used both to pre-fill the form and to detect changes in onBackPressed.
	 */
	String ipAddress = "";
	boolean disallow = false;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        activityHelper = new ActivityHelper(this);
		
		// All three extras must be present; a missing allowed-IP id yields null, and the equals
		// check below throws.
		serverUniqueId = getIntent().getExtras().getString("_server_uniqueid");
	    userUniqueId = getIntent().getExtras().getString("_user_uniqueid");
	    allowedIpUniqueId = getIntent().getExtras().getString("_allowedip_uniqueid");

	    if (!allowedIpUniqueId.equals("")) {
	    	// get all values
	    	for (AllowedIpConfig item : (ArrayList<AllowedIpConfig>) DataAccess.getInstance().allowedIps) {
	        	if (item.uniqueId.equals(allowedIpUniqueId)) {
	        		ipAddress = item.address;
	        		disallow = item.disallow;
	        	}
	        }
	    }
        
        
        rootLayout = viewFactory.createVerticalLayout(this);
        contentLayout = viewFactory.createVerticalLayout(this);
		contentLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);

		// rootLayout holds the controls and scrolls inside contentLayout, which is the layout
		// shown.
		ScrollView theScroll = viewFactory.createScrollView(this);
		theScroll.addView(rootLayout);
		contentLayout.addView(theScroll);
        
        rootLayout.addView(viewFactory.createTextView(this, "IP"));
    	ipEdit = viewFactory.createEditText(this, ipAddress);
    	rootLayout.addView(ipEdit);

        disallowCheckBox = viewFactory.createCheckBox(this, "Disallow this ip", disallow);
        rootLayout.addView(disallowCheckBox);

        // An existing entry can be deleted here.
        if (!allowedIpUniqueId.equals("")) {
        	Button deleteButton = viewFactory.createButton(this);
        	deleteButton.setText("Delete");
        	deleteButton.setOnClickListener(new ConfirmClickListener(this, "Do you want to delete this ip?", new AllowIpRemoveListener(this)));
        	rootLayout.addView(deleteButton);
        }
        
        setContentView(contentLayout);
    }

    public final void saveAllowedIp(){
    	// check if the ip is already present!
		
		String address_Tmp1 = ipEdit.getText().toString();
		
		
		boolean serverAlreadyFound_Tmp1 = false;
		for (AllowedIpConfig item : (ArrayList<AllowedIpConfig>) DataAccess.getInstance().allowedIps) {
        	// The address check is case-insensitive and skips the entry being edited, so saving an
        	// unchanged address under its own id passes.
        	if (item.address.toLowerCase().equals(address_Tmp1.toLowerCase())) {
        		if (!item.uniqueId.equals(allowedIpUniqueId)) {
        			serverAlreadyFound_Tmp1 = true;
        			break;
        		}
        	}
        }
        // An empty address is rejected with the same message as a duplicate.
        if (serverAlreadyFound_Tmp1 || address_Tmp1.equals("")) {
         	
        	DialogUtils.showMessage(this, "Error", "The IP is already in use or not allowed.");
         	return;
        }
        
        // ok checks passed, lets add or edit
        if (!allowedIpUniqueId.equals("")) {
        	// removing the old ip!
        	Iterator<AllowedIpConfig> iter = DataAccess.getInstance().allowedIps.iterator();
        	while (iter.hasNext()) {
        		AllowedIpConfig ip = iter.next();
        	    if (ip.uniqueId.equals(allowedIpUniqueId)) iter.remove();
        	}
        }
        
        String uniqueId_Tmp1 = DialogUtils.randomString(20);
    	for (AllowedIpConfig item : (ArrayList<AllowedIpConfig>) DataAccess.getInstance().allowedIps) {
        	if (item.uniqueId.equals(uniqueId_Tmp1)) {
        		uniqueId_Tmp1 = DialogUtils.randomString(20);
        		break;
        	}
        }
        
    	// add the new ip
        String address_Tmp2 = ipEdit.getText().toString();
        boolean disallow_Tmp2 = disallowCheckBox.isChecked() ;
		
		DataAccess.getInstance().allowedIps.add(new AllowedIpConfig(uniqueId_Tmp1, address_Tmp2, disallow_Tmp2));
		
		DataAccess.getInstance().saveAllowedIps(this);
        
		// Calls the superclass so the unsaved-changes prompt in this class's onBackPressed is
		// skipped.
		super.onBackPressed();
	}
	
	  public void onBackPressed() { 
		  // Only the address text and the disallow flag are compared, so a press with no edits
		  // closes directly.
		  if (	ipEdit.getText().toString().equals(ipAddress) && 
				disallow==disallowCheckBox.isChecked() ) {
				super.onBackPressed();
		  } else {
			  // show dialog if you want to save the ip or not.
			  new AlertDialog.Builder(this)
				.setTitle("Choice")
				.setMessage("Do you want to save the settings?")
				.setPositiveButton("Yes", new AllowIpOkListener(this))
				.setNegativeButton("No", new AllowIpSaveNo(this))
				.setCancelable(true)
				.create()
				.show();
		  }
		}
    
	/**
	 * Removes the screen's entry from DataAccess.allowedIps, saves the IP list and leaves.
	 */
	public static void removeAllowedIp(viewServerFTPAllowIP paramviewServerFTPAllowIP) {
		// Removes every entry with the screen's id, then calls finish rather than onBackPressed so
		// no save prompt appears.
		Iterator<AllowedIpConfig> iter = DataAccess.getInstance().allowedIps.iterator();
		while (iter.hasNext()) {
			if (iter.next().uniqueId.equals(paramviewServerFTPAllowIP.allowedIpUniqueId)) iter.remove();
		}
		DataAccess.getInstance().saveAllowedIps(paramviewServerFTPAllowIP);
		paramviewServerFTPAllowIP.finish();
	}
}
