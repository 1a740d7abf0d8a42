/*
 * Shows and edits app-wide preferences kept through ActivityHelper: log size, wifi lock,
 * keep-alive, start on boot, and whether server settings are stored on the sdcard. onCreate reads
 * the stored values, with defaults, into the widgets. onBackPressed reads them again and asks to
 * save only when a widget differs. saveSettings validates and writes the values, moving the server
 * list when the storage location flips, and deleteSettings clears everything but the servers.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class viewSettings extends Activity {
	
	ActivityHelper settings;
	LinearLayout outerLayout;
	LinearLayout contentLayout;
	CheckBox keepDeviceAliveCheck;
	CheckBox keepDeviceFullyAliveCheck;
	CheckBox wifiLockCheck;
	CheckBox mountSystemCheck;
	CheckBox mountDataCheck;
	CheckBox startOnBootCheck;
	CheckBox saveToSdCheck;
	EditText maxLogItemsField;
	
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory dialogFactory = new DialogFactory();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		settings = new ActivityHelper(this);
		
		// These defaults must match those in onBackPressed, or an untouched screen would look
		// changed: 500 log items, keep-alive and wifi lock on, and everything else off.
		int _maxlogitems 	= settings.get("maxlogitems", 500);
		boolean _keepalive 	= settings.get("keepdevicealive", true);
		boolean _keepalive_full 	= settings.get("keepdevicealivefull", false);
		boolean _wifilock 	= settings.get("keepwifilock", true);
		boolean _startboot	= settings.get("startonboot", false);
		boolean _savetosd 	= settings.get("savesettingstosd", false);
		
		
		contentLayout = viewFactory.createVerticalLayout(this);
		
		outerLayout = viewFactory.createVerticalLayout(this);
		outerLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
		
		ScrollView sv = viewFactory.createScrollView(this);
		sv.addView(contentLayout);
		outerLayout.addView(sv);
		
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Maximum amount of log items to keep"));
		maxLogItemsField = viewFactory.createNumberEditText(this, _maxlogitems, 1);
		contentLayout.addView(maxLogItemsField);
		
		wifiLockCheck = viewFactory.createCheckBox(this, "Keep a WIFI lock", _wifilock);
		contentLayout.addView(wifiLockCheck);
		
		keepDeviceAliveCheck = viewFactory.createCheckBox(this, "Keep the device alive", _keepalive);
		keepDeviceAliveCheck.setOnCheckedChangeListener(new SettingsCheckListener(this));
		contentLayout.addView(keepDeviceAliveCheck);
		
		keepDeviceFullyAliveCheck = viewFactory.createCheckBox(this, "Keep the device fully alive (screen on, battery intensive)", _keepalive_full);
		contentLayout.addView(keepDeviceFullyAliveCheck);
		// The fully-alive box starts disabled when keep-alive is off. Its checked value is still
		// kept and saved.
		if(!_keepalive)
			keepDeviceFullyAliveCheck.setEnabled(false);
		
		startOnBootCheck = viewFactory.createCheckBox(this, "Start the app on boot", _startboot);
		contentLayout.addView(startOnBootCheck);
		
		saveToSdCheck = viewFactory.createCheckBox(this, "Save all server settings to the sdcard (and prevent removal during upgrades)", _savetosd);
		saveToSdCheck.setOnCheckedChangeListener(new SdcardCheckListener(this));
		contentLayout.addView(saveToSdCheck);

		Button deleteButton = viewFactory.createButton(this);
		deleteButton.setText("Delete all settings");
		deleteButton.setOnClickListener(new ConfirmClickListener(this, "Do you want to delete all settings? The servers are kept.", new SettingsDeleteListener(this)));
		contentLayout.addView(deleteButton);


		// the mount options only show the mount state
		mountSystemCheck = viewFactory.createCheckBox(this, "Mount system folder read/write (only on rooted devices)", false);
		mountSystemCheck.setEnabled(false);
		contentLayout.addView(mountSystemCheck);

		mountDataCheck = viewFactory.createCheckBox(this, "Mount data folder read/write (only on rooted devices)", false);
		mountDataCheck.setEnabled(false);
		contentLayout.addView(mountDataCheck);
		
		setContentView(outerLayout);
		
		
		// The mount state is read once, after the content view is set, and is never written back.
		if(DialogUtils.isMountedReadWrite("/system/")) {
			mountSystemCheck.setChecked(true);
		} else {
			mountSystemCheck.setChecked(false);
		}
		if(DialogUtils.isMountedReadWrite("/data/")) {
			mountDataCheck.setChecked(true);
		} else {
			mountDataCheck.setChecked(false);
		}
		
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		
		// Reads the stored values again instead of reusing those read in onCreate.
		int _maxlogitems 	= settings.get("maxlogitems", 500);
		boolean _keepalive 	= settings.get("keepdevicealive", true);
		boolean _keepalive_full 	= settings.get("keepdevicealivefull", false);
		boolean _wifilock 	= settings.get("keepwifilock", true);
		boolean _startboot	= settings.get("startonboot", false);
		boolean _savetosd 	= settings.get("savesettingstosd", false);
		
		// A field that does not parse counts as 500. With 500 stored, a field holding "abc"
		// compares as unchanged, and the screen closes without asking if nothing else changed.
		int _tmp_maxlogitems = 500;
		try {
			_tmp_maxlogitems 	= Integer.parseInt(maxLogItemsField.getText().toString());
		} catch(Exception e) {}
		
		// The mount boxes are not compared, since they are never saved.
		if(_maxlogitems == _tmp_maxlogitems && 
				_keepalive == keepDeviceAliveCheck.isChecked() && 
				_keepalive_full == keepDeviceFullyAliveCheck.isChecked() && 
				_wifilock == wifiLockCheck.isChecked() && 
				_startboot == startOnBootCheck.isChecked() && 
				_savetosd == saveToSdCheck.isChecked())
			super.onBackPressed();
		else {
			
			
			// _extra adds one note for a changed save location and another for keep-alive or wifi
			// lock changes, which need a restart.
			String _extra = "";
			if(_savetosd!=saveToSdCheck.isChecked())
				_extra = _extra+" Since you changed the servers save location they will be all moved to the new location.";
			if(_keepalive!=keepDeviceAliveCheck.isChecked() || 
					_keepalive_full!=keepDeviceFullyAliveCheck.isChecked() || 
					_wifilock!=wifiLockCheck.isChecked())
				_extra = _extra+" For the settings you changed you will need to fully quit the application and start it again. The wifi lock and device alive option will keep on running as long as the app is running.";
			
			
			
			new AlertDialog.Builder(this)
			.setTitle("Choice")
			.setMessage("Do you want to save the settings?"+_extra)
			.setPositiveButton("Yes", new SettingsOkListener(this))
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					viewSettings.super.onBackPressed();
				}
			})
			.setCancelable(true)
			.create().show();
			
		}
		
		
	}
	
	public final void saveSettings() {
		

		boolean _savetosd 	= settings.get("savesettingstosd", false);
		// An sdcard is required when either the stored or the chosen location is the sdcard, so
		// switching away from the card also needs it present.
		if((_savetosd || saveToSdCheck.isChecked()) && !FileUtils.isSdCardAvailable()) {
			DialogUtils.showMessage(viewSettings.this, "Error", "We couldn't find an available sdcard, please try again later.");
		} else {
		
		
			// Unparsable input becomes 500, which passes the range check. For example, "abc" saves
			// 500, while "50" or "2000000" shows the error and nothing is saved.
			int _maxlogitems 	= 500;
			try {
				_maxlogitems = Integer.parseInt(maxLogItemsField.getText().toString());
			} catch(Exception e) {}
			
			if(_maxlogitems<100 || _maxlogitems>1000000) {
				DialogUtils.showMessage(viewSettings.this, "Error", "Please enter a value between 100-1000000 for the maximum amount of log items.");
			} else {
				settings.put("maxlogitems", _maxlogitems );
				settings.put("keepdevicealive", keepDeviceAliveCheck.isChecked() );
				settings.put("keepdevicealivefull", keepDeviceFullyAliveCheck.isChecked() );
				settings.put("keepwifilock", wifiLockCheck.isChecked() );
				settings.put("startonboot", startOnBootCheck.isChecked() );
				
				// The location flag is written only here, when it changed, and the server list
				// moves with it.
				if(_savetosd!=saveToSdCheck.isChecked()) {
					
					// servers are read from the old location before the switch and written to the new one
					ServerList _tmp= DialogUtils.loadServerList(viewSettings.this);
					
					settings.put("savesettingstosd", saveToSdCheck.isChecked());
					
					
					
					DialogUtils.saveServerList(viewSettings.this, _tmp);
					
					// DataAccess reloads only after the list has been written to the new location
					// and the flag has been switched.
					DataAccess.getInstance().reload(viewSettings.this);
					
					

				}
				
				// Calls Activity's onBackPressed directly, skipping the change check in this
				// class.
				super.onBackPressed();
			}
		}
		
	}

	/**
	 * Deletes every stored setting, so each screen shows its defaults again. The servers stay:
	 * when they were saved to the sdcard they are moved back to the app's storage.
	 */
	static void deleteSettings(viewSettings paramviewSettings) {
		// The list is loaded while the old flag still says where it is stored. commit() then
		// writes the cleared preferences synchronously before the list is saved again.
		ServerList _tmp = DialogUtils.loadServerList(paramviewSettings);
		paramviewSettings.settings.prefs.edit().clear().commit();
		DialogUtils.saveServerList(paramviewSettings, _tmp);
		paramviewSettings.finish();
	}
}
