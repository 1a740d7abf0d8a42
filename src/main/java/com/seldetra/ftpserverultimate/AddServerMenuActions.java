/*
 * Maps the add menu's choice to a server type key and opens that editor with an empty id.
 */
package com.seldetra.ftpserverultimate;

/**
 * Opens the editor of the type chosen in the add menu (1 FTP, 2 SSH, 3 DynDNS) for a new server.
 */
final class AddServerMenuActions implements MenuActionListener {
  final viewStart start;

  AddServerMenuActions(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onAction(int paramInt) {
    // Values outside 1..3 are ignored; 2, for example, picks index 1, "ssh1".
    if (paramInt >= 1 && paramInt <= 3)
      this.start.openEditor(new String[] { "ftp1", "ssh1", "dydns1" }[paramInt - 1], "");
  }
}
