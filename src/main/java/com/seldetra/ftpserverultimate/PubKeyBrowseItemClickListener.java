/*
 * Handles a tap in the public-key file browser. A folder is opened in the same browser. A file
 * becomes the user's key path and is then test-loaded to show whether the key parses. Both
 * branches read the tapped path from the dialog factory's file list by position, so that list must
 * match the adapter's items.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.AdapterView;

import com.seldetra.ftpserverultimate.files.PublicKeyLoader;

import java.io.File;
import java.security.PublicKey;

final class PubKeyBrowseItemClickListener implements AdapterView.OnItemClickListener {
  final viewServerSSHUser user;

  PubKeyBrowseItemClickListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    File localFile = new File((String) this.user.dialogFactory.fileList.get(paramInt));
    if (localFile.isDirectory()) {
      // An unreadable folder is reported instead of browsed, so the listing stays where it is.
      if (localFile.canRead()) {
        this.user.dialogFactory.browseTo((String) this.user.dialogFactory.fileList.get(paramInt));
      } else {
        DialogUtils.showMessage(this.user, "Error", "\"" + localFile.getName() + "\" folder can't be read.");
      }
    } else {
      String path = (String) this.user.dialogFactory.fileList.get(paramInt);
      // The folder and the field are set before validation, so both keep the path even when the
      // key turns out to be invalid.
      this.user.settings.put("location_browsepubkey", new File(path).getParent());
      this.user.publicKeyField.setText(path);
      if (this.user.dialog != null)
        this.user.dialog.dismiss();
      try {
        String algorithm = "RSA";

        // Spinner position 0 maps to RSA and position 1 to DSA; any other position keeps the RSA
        // default.
        if (this.user.keyTypeSpinner.getSelectedItemPosition() == 0)
          algorithm = "RSA";
        else if (this.user.keyTypeSpinner.getSelectedItemPosition() == 1)
          algorithm = "DSA";

        PublicKey pk = new PublicKeyLoader().loadPublicKey(path, algorithm);
        // Size is the length in bytes of the encoded key.
        DialogUtils.showMessage(this.user, "Information", "The key is valid! Algorithm \"" + pk.getAlgorithm() + "\", format \"" + pk.getFormat() + "\", size \"" + pk.getEncoded().length + "\"");
      } catch (Exception e) {
        // Any exception from loading or inspecting the key is shown here with its message, and the
        // chosen path stays in the field.
        DialogUtils.showMessage(this.user, "Error", "The key is not valid. Error: " + e.getMessage() + ". For help importing/generating public keys you can contact us at support@developer.example");
      }
    }
  }
}
