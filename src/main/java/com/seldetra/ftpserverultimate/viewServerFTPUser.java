/*
 * Edits one FTP user account in an Android form and stores it in the shared DataAccess user list.
 * onCreate reads the server and user ids from the intent, copies the matching record into the
 * initial* fields and builds the form from them. Pressing back compares the form with those
 * initial values and asks whether to save if anything differs or the user is new; Yes runs
 * saveUser and No finishes. saveUser checks the root and name, replaces the old record with a new
 * one under a fresh random id, persists the list and leaves.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Iterator;

public class viewServerFTPUser extends Activity {
	ActivityHelper helper;
	LinearLayout formLayout, rootLayout;
	EditText documentRootEdit, usernameEdit, passwordEdit;
	CheckBox forceRootCheck, writeAccessCheck, customCommandsCheck;
	ViewFactory viewFactory = new ViewFactory();
	DialogFactory dialogHelper = new DialogFactory();
	
	String serverId = "";
	/**
	 * An empty userId means a new account is being created, so onCreate keeps the defaults below
	 * and onBackPressed always prompts.
	 */
	String userId = "";
	
	AlertDialog folderDialog = null;
	
	/**
	 * Baseline values that the form starts from and that onBackPressed compares against to detect
	 * edits.
	 */
	String initialUsername = "";
	String initialPassword = "";
	String initialDocumentRoot = "/";
	boolean initialForceRootDir = true;
	boolean initialWriteAccess = true;
	boolean initialCustomCommands = false;
	
	public final void showFolderPicker()
	{
		AlertDialog.Builder alert = dialogHelper.createFolderDialog(viewServerFTPUser.this,  "Select folder", "/");
    	alert.setPositiveButton("Select folder", new FolderSelectListener(viewServerFTPUser.this));
    	alert.setNegativeButton("Cancel", new FolderCancelListener(viewServerFTPUser.this));
    	// The shown dialog is kept in folderDialog, which stays null until the picker is first
    	// opened.
    	folderDialog = alert.show();
	}

	
	public final void saveUser()
	{
		// Saving stops here before the user list is touched, so a rejected root leaves the stored
		// accounts unchanged.
		if(!FileUtils.isValidDirectory(documentRootEdit.getText().toString()))
		{
			DialogUtils.showMessage(viewServerFTPUser.this, "Error", "You did not select a valid root, please select a valid folder.");
			return;
		}
		
		boolean nameTaken = false;
		//check if there is no other username entry
		for (UserAccount tmpuseracc : DataAccess.getInstance().users) {
			// The comparison ignores case, and an entry whose username field equals userId is
			// skipped, so the record being edited does not count against itself.
			if(tmpuseracc.password.toLowerCase().equals(usernameEdit.getText().toString().toLowerCase()) && !tmpuseracc.username.equals(userId))
				nameTaken = true;
		}
		
		if(nameTaken)
		{
			DialogUtils.showMessage(viewServerFTPUser.this, "Error", "The name for the user is already in use or not allowed.");
			return;
		}

		//remove old setting
		if(!userId.equals(""))
		{
			// The old record is removed through the iterator because removing from the list inside
			// a for-each loop would throw ConcurrentModificationException.
			Iterator<UserAccount> iter = DataAccess.getInstance().users.iterator();
			while (iter.hasNext()) {
				if(iter.next().username.equals(userId))
					iter.remove();
			}
		} 
		
		//generate a new id once more if the first one is already taken
		String tmpnewid = DialogUtils.randomString(20);
		// A collision with an existing entry draws one replacement id. Every save, including an
		// edit, stores the account under a newly drawn id.
		if(DataAccess.getInstance().users.size()>0)
		{
			for (UserAccount tmpuseracc : DataAccess.getInstance().users) {
				if(tmpuseracc.username.equals(tmpnewid))
				{
					tmpnewid = DialogUtils.randomString(20);
					break;
				}
			}
		}

		String tmpUsername = usernameEdit.getText().toString();
		String tmpPassword = passwordEdit.getText().toString();
		String tmpDocumentRoot = documentRootEdit.getText().toString();
		// The form is read when the record is built, so the checkbox states at the moment of
		// saving are what gets stored.
		DataAccess.getInstance().users.add(new UserAccount(tmpnewid, tmpUsername, tmpPassword, tmpDocumentRoot, forceRootCheck.isChecked(), writeAccessCheck.isChecked(), customCommandsCheck.isChecked()));

		DataAccess.getInstance().save(viewServerFTPUser.this);
		
		// Calling super skips this class's onBackPressed, so the save prompt is not shown again
		// after a save.
		super.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {

		boolean unchanged = true;
		// The form counts as changed if any of the six values differs from its initial value, or
		// if userId is empty. For example, editing an existing user and only unticking write
		// access makes writeAccessCheck differ from initialWriteAccess, so the prompt appears.
		if(!(documentRootEdit.getText().toString().equals(initialDocumentRoot) && usernameEdit.getText().toString().equals(initialUsername) && passwordEdit.getText().toString().equals(initialPassword) && initialForceRootDir==forceRootCheck.isChecked() && initialWriteAccess==writeAccessCheck.isChecked() && initialCustomCommands==customCommandsCheck.isChecked()) || userId.equals(""))
			unchanged = false;

		if(unchanged)
		{
			super.onBackPressed();
			return;
		}
		
		// Cancelling the dialog runs neither listener, so the activity stays open with the edits
		// kept.
		new AlertDialog.Builder(this)
	    .setTitle("Choice")
	    .setMessage("Do you want to save the settings?")
	    .setPositiveButton("Yes", new SaveYesListener(viewServerFTPUser.this))
	    .setNegativeButton("No", new SaveNoListener(viewServerFTPUser.this))
	    .setCancelable(true)
	    .create()
	    .show();
		
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        helper = new ActivityHelper(viewServerFTPUser.this);

	        Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// Both ids come from the launching intent's extras, and the code after this compares
			// userId with "" directly.
			serverId = extras.getString("_server_uniqueid");
			userId = extras.getString("_user_uniqueid");
		
			if(!userId.equals(""))
			{
				for (UserAccount tmpuseracc : DataAccess.getInstance().users) {
					if(tmpuseracc.username.equals(userId))
					{
						// The six initial values are filled from the record whose username field
						// equals userId. The field mapping set here must match the way saveUser
						// builds the record, or reopening an account would show its values in the
						// wrong inputs.
						initialUsername = tmpuseracc.password;
						initialPassword = tmpuseracc.homeDirectory;
						initialDocumentRoot = tmpuseracc.rootDirectory;
						initialForceRootDir = tmpuseracc.canRead;
						initialWriteAccess = tmpuseracc.canWrite;
						initialCustomCommands = tmpuseracc.canDelete;
					}
				}
			}
			
			formLayout = viewFactory.createVerticalLayout(viewServerFTPUser.this);
			rootLayout = viewFactory.createVerticalLayout(viewServerFTPUser.this);
			rootLayout.setBackgroundResource(R.drawable.bg_repeat_3_xml);
			       
	        // Putting the form inside a ScrollView lets every field stay reachable on small
	        // screens; rootLayout carries the background.
	        ScrollView menuScroll = viewFactory.createScrollView(viewServerFTPUser.this);
	        menuScroll.addView(formLayout);
	        rootLayout.addView(menuScroll);

	        formLayout.addView(viewFactory.createLargeTextView(viewServerFTPUser.this, "Username"));
		    usernameEdit = viewFactory.createEditText(viewServerFTPUser.this, initialUsername);
		    formLayout.addView(usernameEdit);

	        formLayout.addView(viewFactory.createLargeTextView(viewServerFTPUser.this, "Password"));
		    passwordEdit = viewFactory.createEditText(viewServerFTPUser.this, initialPassword);
		    // Only the display is masked; getText still returns the plain password that saveUser
		    // stores.
		    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		    formLayout.addView(passwordEdit);

		    formLayout.addView(viewFactory.createLargeTextView(viewServerFTPUser.this, "Document root"));
	        documentRootEdit = viewFactory.createEditText(viewServerFTPUser.this, initialDocumentRoot);
		    formLayout.addView(documentRootEdit);
		    
	        LinearLayout buttonLayout = viewFactory.createHorizontalLayout(viewServerFTPUser.this);
	        Button browseButton = viewFactory.createButton(viewServerFTPUser.this);
	        browseButton.setText("Browse");
	        buttonLayout.addView(browseButton);
	        browseButton.setOnClickListener(new BrowseClickListener(viewServerFTPUser.this));
	        buttonLayout.addView(viewFactory.createHiddenButton(viewServerFTPUser.this));
	        buttonLayout.addView(viewFactory.createHiddenButton(viewServerFTPUser.this));
	        formLayout.addView(buttonLayout);
		    
	        // Each checkbox starts from its initial flag, and onBackPressed compares it with that
	        // flag again.
	        forceRootCheck = viewFactory.createCheckBox(viewServerFTPUser.this, "Force stay in document root", initialForceRootDir);
	        formLayout.addView(forceRootCheck);
	        writeAccessCheck = viewFactory.createCheckBox(viewServerFTPUser.this, "Allow write access", initialWriteAccess);
	        formLayout.addView(writeAccessCheck);
	        customCommandsCheck = viewFactory.createCheckBox(viewServerFTPUser.this, "Allow custom FTP commands", initialCustomCommands);
	        formLayout.addView(customCommandsCheck);

	        formLayout.addView(viewFactory.createTextView(viewServerFTPUser.this, "Custom commands are \"CUSTOM SENDLOG\", \"CUSTOM STOP\", \"CUSTOM VIBRATE\""));
		    
	        // The layout is set last, once every input field exists, because saveUser and
	        // onBackPressed read these fields.
	        setContentView(rootLayout);
	    }

	/** Save prompt's Yes; nested, as viewServerFTP has a SaveYesListener of its own. */
	static final class SaveYesListener implements DialogInterface.OnClickListener {
		final viewServerFTPUser user;

		SaveYesListener(viewServerFTPUser paramviewServerFTPUser) {
			this.user = paramviewServerFTPUser;
		}

		@Override
		public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
			this.user.saveUser();
		}
	}

	/** Save prompt's No: leaves without saving. */
	static final class SaveNoListener implements DialogInterface.OnClickListener {
		final viewServerFTPUser user;

		SaveNoListener(viewServerFTPUser paramviewServerFTPUser) {
			this.user = paramviewServerFTPUser;
		}

		@Override
		public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// finish() closes the activity directly instead of going through onBackPressed, so the
			// save prompt does not reopen.
			this.user.finish();
		}
	}
}
