/*
 * Row click handler of the keystore file browser: the tapped position is looked up in
 * fileBrowser.fileList, then a folder is browsed into or a file path is taken.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Keystore file dialog row handler: a folder is entered, a file becomes the keystore path and
 * closes the dialog.
 */
final class FileBrowserItemClick implements AdapterView.OnItemClickListener {
  final viewServerFTP server;

  FileBrowserItemClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The row position indexes fileList directly, so the rows shown must be in fileList's order.
    String path = (String) this.server.fileBrowser.fileList.get(paramInt);
    if (new File(path).isDirectory()) {
      this.server.fileBrowser.browseTo(path);
    } else {
      this.server.keystorePathEdit.setText(path);
      // With no fileDialog set the path is still written; only the dismiss is skipped.
      if (this.server.fileDialog != null)
        this.server.fileDialog.dismiss();
    }
  }
}
