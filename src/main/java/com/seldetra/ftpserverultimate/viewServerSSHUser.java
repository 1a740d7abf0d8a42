/*
 * Edits one SSH user account of a server, or creates a new one, on a scrolling form built in code.
 * onCreate reads two ids from the intent extras, copies the matching UserAccount from the
 * DataAccess singleton into the original* fields, and builds the widgets from those fields.
 * onBackPressed compares every widget with the originals and either leaves or asks whether to
 * save. saveUser validates the form, replaces the record in DataAccess.getInstance().users and
 * saves the list. Each listener object is handed this activity, so it can reach the widget fields,
 * the dialog field and the ids.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.Iterator;

public class viewServerSSHUser extends Activity {
	
	ActivityHelper settings;
	LinearLayout outerLayout;
	LinearLayout contentLayout;
	EditText usernameField;
	CheckBox enablePasswordCheck;
	EditText passwordField;
	CheckBox enablePublicKeyCheck;
	EditText publicKeyField;
	Spinner keyTypeSpinner;
	EditText documentRootField;
	CheckBox forceRootCheck;
	CheckBox allowWriteCheck;
	CheckBox allowX11Check;
	CheckBox allowAgentCheck;
	CheckBox allowListenCheck;
	CheckBox allowOutboundCheck;
	
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory dialogFactory = new DialogFactory();
	
	/**
	 * Unique id of the server and of the user. An empty user id means a new user is being created.
	 */
	String serverUniqueId = "";
	String userUniqueId = "";
	
	Button browseKeyButton = null;
	/**
	 * Holds the dialog opened by the most recent call to either browse method.
	 */
	AlertDialog dialog = null;
	
	/**
	 * These start values are what a new user gets. onBackPressed compares the widgets against them
	 * to detect edits.
	 */
	String originalUsername = "";
	boolean originalPasswordEnabled = true;
	String originalPassword = "";
	boolean originalPublicKeyEnabled = false;
	String originalPublicKeyPath = "";
	int originalKeyType = 0;
	String originalDocumentRoot = "/";
	boolean originalForceRoot = true;
	boolean originalAllowWrite = true;
	boolean originalAllowX11 = false;
	boolean originalAllowAgent = false;
	boolean originalAllowListen = false;
	boolean originalAllowOutbound = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		settings = new ActivityHelper(this);

		
		// The intent must carry extras with both keys. userUniqueId is used with equals below, so
		// it may be empty but must not be absent.
		serverUniqueId = getIntent().getExtras().getString("_server_uniqueid");
		userUniqueId = getIntent().getExtras().getString("_user_uniqueid");


		// Looks for the account whose username field equals the user id. The loop does not stop at
		// a match, so with duplicates the last one wins. Fields are copied as named here; for
		// example, the form's username comes from acc.password and the key type comes from
		// acc.quota.
		if(!userUniqueId.equals("")) {
			for (UserAccount acc : DataAccess.getInstance().users) {
				if(acc.username.equals(userUniqueId)) {
					originalUsername 	= acc.password;
					originalPasswordEnabled 	= acc.enabled;
					originalPassword 	= acc.homeDirectory;
					originalPublicKeyEnabled = acc.isAdmin;
					originalPublicKeyPath = acc.group;
					originalKeyType = acc.quota;
					originalDocumentRoot 	= acc.rootDirectory;
					originalForceRoot 	= acc.canRead;
					originalAllowWrite 	= acc.canWrite;
					originalAllowX11 	= acc.canList;
					originalAllowAgent 	= acc.canCreate;
					originalAllowListen 	= acc.canRename;
					originalAllowOutbound 	= acc.canLogin;
				}
			}
		}
		
		
		// The content goes in a vertical layout inside a ScrollView, and the ScrollView sits in
		// the outer layout that carries the tiled background.
		contentLayout = viewFactory.createVerticalLayout(this);
		
		outerLayout = viewFactory.createVerticalLayout(this);
		outerLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
		
		ScrollView sv = viewFactory.createScrollView(this);
		sv.addView(contentLayout);
		outerLayout.addView(sv);
		
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Username"));
		
		usernameField = viewFactory.createEditText(this, originalUsername);
		contentLayout.addView(usernameField);
		
		enablePasswordCheck = viewFactory.createCheckBox(this, "Enable password", originalPasswordEnabled);
		contentLayout.addView(enablePasswordCheck);
		enablePasswordCheck.setOnCheckedChangeListener(new UserAccessCheckListener(this));
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Password"));
		
		passwordField = viewFactory.createEditText(this, originalPassword);
		// Only the display is masked; getText still returns the typed password.
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		contentLayout.addView(passwordField);
		
		enablePublicKeyCheck = viewFactory.createCheckBox(this, "Enable public key", originalPublicKeyEnabled);
		contentLayout.addView(enablePublicKeyCheck);
		enablePublicKeyCheck.setOnCheckedChangeListener(new UserFeaturesCheckListener(this));
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Public key location"));
		
		publicKeyField = viewFactory.createEditText(this, originalPublicKeyPath);
		contentLayout.addView(publicKeyField);
		
		LinearLayout tmpLayout = viewFactory.createHorizontalLayout(this);
		browseKeyButton = viewFactory.createButton(this);
		browseKeyButton.setText("Browse");
		browseKeyButton.setOnClickListener(new UserPubKeyInfoClickListener(this));
		tmpLayout.addView(browseKeyButton);
		tmpLayout.addView(viewFactory.createHiddenButton(this));
		tmpLayout.addView(viewFactory.createHiddenButton(this));
		contentLayout.addView(tmpLayout);
		
		contentLayout.addView(viewFactory.createLargeTextView(this, "Public key type"));
        keyTypeSpinner = new Spinner(this);
        // Position 0 is RSA and position 1 is DSA. The stored key type is this position, so
        // reordering the array would change the meaning of saved values.
        String[] arr = new String[]{"RSA", "DSA"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		keyTypeSpinner.setAdapter(adapter);
		keyTypeSpinner.setSelection(originalKeyType);
        contentLayout.addView(keyTypeSpinner);
        
        contentLayout.addView(viewFactory.createLargeTextView(this, "Document root"));
		
		documentRootField = viewFactory.createEditText(this, originalDocumentRoot);
		contentLayout.addView(documentRootField);
		
		tmpLayout = viewFactory.createHorizontalLayout(this);
		Button tmpButton = viewFactory.createButton(this);
		tmpButton.setText("Browse");
		tmpButton.setOnClickListener(new UserBrowsePubKeyClickListener(this));
		tmpLayout.addView(tmpButton);
		tmpLayout.addView(viewFactory.createHiddenButton(this));
		tmpLayout.addView(viewFactory.createHiddenButton(this));
		contentLayout.addView(tmpLayout);
		
		forceRootCheck = viewFactory.createCheckBox(this, "Force stay in document root", originalForceRoot);
		contentLayout.addView(forceRootCheck);
		
		allowWriteCheck = viewFactory.createCheckBox(this, "Allow write access", originalAllowWrite);
		contentLayout.addView(allowWriteCheck);

		// An existing user can be deleted here.
		if (!userUniqueId.equals("")) {
			Button deleteButton = viewFactory.createButton(this);
			deleteButton.setText("Delete");
			deleteButton.setOnClickListener(new ConfirmClickListener(this, "Do you want to delete this user?", new UserRemoveListener(this)));
			contentLayout.addView(deleteButton);
		}
		
		// the forwarding options are created but not shown
		allowX11Check = viewFactory.createCheckBox(this, "Allow X11 forwarding", originalAllowX11);
		
		allowAgentCheck = viewFactory.createCheckBox(this, "Allow agent forwarding", originalAllowAgent);
		
		allowListenCheck = viewFactory.createCheckBox(this, "Allow listen for inbound connections", originalAllowListen);
		
		// These four boxes are never added to a layout, but onBackPressed still compares them and
		// saveUser still writes them. An existing user's forwarding values therefore pass through
		// unchanged.
		allowOutboundCheck = viewFactory.createCheckBox(this, "Allow create outbound connections", originalAllowOutbound);
		
		
		// The enabled states below are applied after the view is set, to fields that already
		// exist.
		setContentView(outerLayout);
		
		// The password field and the three public-key controls start disabled when their checkbox
		// starts unchecked.
		if(originalPasswordEnabled==false) passwordField.setEnabled(false);
		if(originalPublicKeyEnabled==false) {
			publicKeyField.setEnabled(false);
			browseKeyButton.setEnabled(false);
			keyTypeSpinner.setEnabled(false);
		}
	}
	
	
	public final void browsePublicKeyFile() {
		// Starts in the stored location_browsepubkey folder. An empty value, or a path that
		// FileUtils.exists rejects, falls back to "/".
		String _tmp = settings.get("location_browsepubkey", "");
		if(_tmp.equals(""))
			_tmp = "/";
		else if(!FileUtils.exists(_tmp))
			_tmp = "/";
		
		AlertDialog.Builder builder = dialogFactory.createFileDialog(viewServerSSHUser.this, "Select file", _tmp);
		
		// The item listener is attached to dialogFactory.fileListView only after createFileDialog
		// has run, and cancelling has its own listener.
		dialogFactory.fileListView.setOnItemClickListener(new PubKeyBrowseItemClickListener(this));
        
        builder.setOnCancelListener(new PubKeyCancelListener(this));
        // show() returns the dialog, which is kept in the dialog field; a later browse call
        // overwrites it.
        dialog = builder.show();
	}
	
	
	public final void browseDocumentRoot() {
		// Unlike the key browser, the folder dialog always starts at "/" and does not read any
		// stored location.
		String _tmp = "/";
		AlertDialog.Builder builder = dialogFactory.createFolderDialog(viewServerSSHUser.this, "Select folder", _tmp);
		builder.setPositiveButton("Select folder", new PubKeyDefaultPathListener(this));
        builder.setNegativeButton("Cancel", new UserDialogDismissListener(this));
        dialog = builder.show();
	}
	
	
	
	@Override
	public void onBackPressed() {
		
		// The screen closes without asking only when every widget, including the four forwarding
		// boxes that are not shown, matches its original and the user already exists. A new user
		// always gets the prompt, even if the defaults were left untouched.
		if(documentRootField.getText().toString().equals(originalDocumentRoot) && 
				usernameField.getText().toString().equals(originalUsername) && 
				passwordField.getText().toString().equals(originalPassword) && 
				publicKeyField.getText().toString().equals(originalPublicKeyPath) && 
				originalKeyType==keyTypeSpinner.getSelectedItemPosition() && 
				
				originalForceRoot==forceRootCheck.isChecked() && 
				
				originalAllowWrite==allowWriteCheck.isChecked() && 
				originalPasswordEnabled==enablePasswordCheck.isChecked() && 
				originalPublicKeyEnabled==enablePublicKeyCheck.isChecked() && 
				
				originalAllowX11==allowX11Check.isChecked() && 
				originalAllowAgent==allowAgentCheck.isChecked() && 
				originalAllowListen==allowListenCheck.isChecked() && 
				originalAllowOutbound==allowOutboundCheck.isChecked() && 
				
				!userUniqueId.equals(""))
			super.onBackPressed();
		else {
			// Yes goes to UserSaveListener. No leaves without saving, and cancelling the dialog
			// keeps the form open.
			new AlertDialog.Builder(this)
			.setTitle("Choice")
			.setMessage("Do you want to save the settings?")
			.setPositiveButton("Yes", new UserSaveListener(this))
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Calls Activity's onBackPressed directly, which skips this override so the
					// prompt does not appear again.
					viewServerSSHUser.super.onBackPressed();
				}
			})
			.setCancelable(true)
			.create().show();
			
		}
	}
	
	public final void saveUser() {
		
		// The checks run in order, and the first failure shows its message and leaves the form
		// open. The document root must exist, the key file must exist when public key is on, and
		// at least one of password or public key must be on.
		if(!FileUtils.exists(documentRootField.getText().toString())) {
			DialogUtils.showMessage(viewServerSSHUser.this, "Error", "You did not select a valid root, please select a valid folder.");
		} else if(enablePublicKeyCheck.isChecked()==true && 
				!FileUtils.exists(publicKeyField.getText().toString())) {
			DialogUtils.showMessage(viewServerSSHUser.this, "Error", "You did not select a valid public key location, please select a valid file.");
		} else if(enablePublicKeyCheck.isChecked()==false && enablePasswordCheck.isChecked()==false) {
			DialogUtils.showMessage(viewServerSSHUser.this, "Error", "You need to enable at least one type of authentication.");
		} else {
			boolean _continue = true; //false when another user already has this name

			
			String username = usernameField.getText().toString();
			
			for (UserAccount new_acc : DataAccess.getInstance().users) {
				// The name is compared case-insensitively with each account's password field,
				// skipping the record being edited. For example, "Admin" is rejected when another
				// account holds "admin", but a user may rename itself to its own name in different
				// case.
				if(new_acc.password.toLowerCase().equals(username.toLowerCase()) && !new_acc.username.equals(userUniqueId)) {
					_continue = false;
					break;
				}
			}
			
			if(!_continue)
				DialogUtils.showMessage(viewServerSSHUser.this, "Error", "The name for the user is already in use or not allowed.");
			else {
				
				// The old record is removed before the new one is added, so an edit replaces the
				// account instead of creating a second one.
				if(!userUniqueId.equals("")) {
					Iterator<UserAccount> iter = DataAccess.getInstance().users.iterator(); 
					while ( iter.hasNext() ) { 
						UserAccount conn_tmp = iter.next();
						if(conn_tmp.username.equals(userUniqueId))
							iter.remove();
					}
				}
				
				
				// on a clash the key is generated once more
				String uniquekey = DialogUtils.randomString(20);
				// Every save, including an edit, builds the record under a fresh 20-character key.
				// An edited user therefore does not keep its old unique id.
				if(DataAccess.getInstance().users.size()>0) {
					for (UserAccount conn_tmp : DataAccess.getInstance().users) {
						if(conn_tmp.username.equals(uniquekey)) {
							uniquekey = DialogUtils.randomString(20);
							break;
						}
					}
				}
				
				String _username 	= usernameField.getText().toString();
				String _password 	= passwordField.getText().toString();
				String _documentroot 	= documentRootField.getText().toString();
				
				// The record is built from the current widgets, with the key type stored as the
				// spinner position.
				DataAccess.getInstance().users.add(new UserAccount(uniquekey, _username, enablePasswordCheck.isChecked(), _password, enablePublicKeyCheck.isChecked(), publicKeyField.getText().toString(), keyTypeSpinner.getSelectedItemPosition(), _documentroot, forceRootCheck.isChecked(), allowWriteCheck.isChecked(), allowX11Check.isChecked(), allowAgentCheck.isChecked(), allowListenCheck.isChecked(), allowOutboundCheck.isChecked()));
				// Saves the whole list, then calls Activity's onBackPressed directly, skipping the
				// unsaved-changes check.
				DataAccess.getInstance().save(viewServerSSHUser.this);
				super.onBackPressed();
				
			}
		}
	}

	/** Removes the edited user from the server's user list, stores the list and leaves the screen. */
	public static void removeUser(viewServerSSHUser paramUser) {
		Iterator<UserAccount> iter = DataAccess.getInstance().users.iterator();
		// Every record with a matching key is removed, not only the first. Removing through the
		// iterator avoids a ConcurrentModificationException.
		while (iter.hasNext())
			if (iter.next().username.equals(paramUser.userUniqueId)) iter.remove();
		DataAccess.getInstance().save(paramUser);
		// finish() closes the screen directly, without the save prompt.
		paramUser.finish();
	}

}
