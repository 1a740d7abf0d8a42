/*
 * Stateful builder for a file or folder browser dialog and a message dialog with a "don't show
 * again" box; one instance serves one dialog at a time, since browseTo rewrites the shared list
 * view, paths and mode. createBrowser fixes the mode and fills the list; later navigation goes
 * through browseTo, from this object's own row handler in folder mode or from the caller's handler
 * in file mode. Callers read currentPath, fileList or dontShowAgainCheck back from the fields when
 * their buttons are pressed.
 */
package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the file and folder browser dialogs and the message dialog with a "don't show again" box.
 * fileList holds the full path of each row of fileListView; ".." (the parent) comes first.
 */
public final class DialogFactory implements AdapterView.OnItemClickListener {
  public ListView fileListView;
  public ArrayList fileList = new ArrayList();
  public String currentPath = "/";
  public CheckBox dontShowAgainCheck;
  Context context;
  /**
   * Set per dialog; when true, browseTo skips plain files.
   */
  boolean foldersOnly;

  /** The caller sets fileListView's item click listener. */
  public final AlertDialog.Builder createFileDialog(Context paramContext, String title, String path) {
    return createBrowser(paramContext, title, path, false);
  }

  /** Rows open their folder; the caller reads currentPath from its buttons. */
  public final AlertDialog.Builder createFolderDialog(Context paramContext, String title, String path) {
    AlertDialog.Builder localBuilder = createBrowser(paramContext, title, path, true);
    this.fileListView.setOnItemClickListener(this);
    return localBuilder;
  }

  private AlertDialog.Builder createBrowser(Context paramContext, String title, String path, boolean foldersOnly) {
    this.context = paramContext;
    this.foldersOnly = foldersOnly;
    this.fileListView = new ListView(paramContext);
    // The list view must exist before browseTo, which sets its adapter.
    browseTo(path);
    return new AlertDialog.Builder(paramContext).setTitle(title).setView(this.fileListView);
  }

  public final void browseTo(String paramString) {
    File localFile = new File(paramString);
    // Stored absolute, so a relative path is resolved against the process's working directory.
    this.currentPath = localFile.getAbsolutePath();
    this.fileList.clear();
    ArrayList localNames = new ArrayList();
    // The filesystem root has no parent and so gets no ".." row; browsing /sdcard lists ".." for /
    // first.
    if (localFile.getParent() != null) {
      this.fileList.add(localFile.getParent());
      localNames.add("..");
    }
    // Null when the path isn't a readable directory, leaving only the ".." row.
    File[] arrayOfFile = localFile.listFiles();
    if (arrayOfFile != null) {
      // File sorts by path name, so entries come in name order with folders and files mixed.
      Arrays.sort(arrayOfFile);
      for (File f : arrayOfFile) {
        if (this.foldersOnly && !f.isDirectory())
          continue;
        this.fileList.add(f.getAbsolutePath());
        // fileList and the displayed names grow together, so a row position indexes fileList;
        // folders get a trailing slash.
        localNames.add(f.getName() + (f.isDirectory() ? "/" : ""));
      }
    }
    this.fileListView.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, localNames));
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    File localFile = new File((String) this.fileList.get(paramInt));
    // An unreadable folder keeps the current listing and shows an error instead.
    if (localFile.canRead())
      browseTo(localFile.getPath());
    else
      DialogUtils.showMessage(this.context, "Error", "\"" + localFile.getName() + "\" folder can't be read.");
  }

  public final AlertDialog.Builder createMessageDialog(Context paramContext, String title, String message) {
    LinearLayout localLinearLayout = ViewFactory.createVerticalLayout(paramContext);
    localLinearLayout.addView(ViewFactory.createTextView(paramContext, message));
    // Kept in a field so the caller's buttons can read whether it was ticked.
    this.dontShowAgainCheck = ViewFactory.createCheckBox(paramContext, "Don't show again", false);
    localLinearLayout.addView(this.dontShowAgainCheck);
    return new AlertDialog.Builder(paramContext).setTitle(title).setView(localLinearLayout);
  }
}
