/*
 * Tests the settings screen: the range allowed for the log size, deleting all settings, and moving
 * the stored server list between internal storage and the sdcard. Each leave call is a save
 * attempt: it fills the two fields, presses Back and answers Yes.
 */
package com.seldetra.ftpserverultimate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /**
   * Clicks Yes on the latest dialog and runs the looper. It returns the message of the dialog that
   * is then latest, which is the result or refusal the click produced; the other test classes use
   * it too.
   */
  static String yes() {
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  static viewSettings leave(String maxLog, boolean toSd) {
    viewSettings s = Robolectric.buildActivity(viewSettings.class).setup().get();
    s.maxLogItemsField.setText(maxLog);
    s.saveToSdCheck.setChecked(toSd);
    s.onBackPressed();
    yes();
    return s;
  }

  @Test
  public void logSizeOutOfRangeIsRefused() {
    // 99 is below the lower bound of 100, so it is refused and the screen stays open; 100 is
    // accepted and stored.
    viewSettings s = leave("99", false);
    assertTrue(s.mountSystemCheck.isShown() && s.mountDataCheck.isShown());
    assertEquals("Please enter a value between 100-1000000 for the maximum amount of log items.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(s.isFinishing());
    assertTrue(leave("100", false).isFinishing());
    assertEquals(100, new ActivityHelper(s).get("maxlogitems", 500));
  }

  @Test
  public void deleteAllSettingsResetsThem() {
    leave("200", false);
    viewSettings d = Robolectric.buildActivity(viewSettings.class).setup().get();
    AppHost.tap(d.getWindow().getDecorView(), "Delete all settings");
    yes();
    // After Yes the preferences no longer hold the key at all.
    assertFalse(new ActivityHelper(d).prefs.contains("maxlogitems"));
    assertTrue(d.isFinishing());
  }

  @Test
  public void serversMoveToTheSdcardAndBack() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Context c = RuntimeEnvironment.getApplication();
    ServerList l = new ServerList();
    l.servers.add(new ServerSettings("id1", "home", "dydns1", false, "", "127.0.0.1", "h", 0, "u", "p", 5, false, false, false, false, false, false, false, false));
    DialogUtils.saveServerList(c, l);
    // The internal copy of the server list.
    File app = new File(c.getFilesDir(), "servers.dat");
    // With no sdcard mounted, the move is refused and the screen stays open.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    assertFalse(leave("500", true).isFinishing()); // no sdcard: the servers stay where they are
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    for (boolean toSd : new boolean[] { true, false }) {
      // Emptying the in-memory list shows that saving reloads the servers from wherever the move
      // left them.
      DataAccess.getInstance().serverConfigs = new ArrayList();
      assertTrue(leave("500", toSd).isFinishing());
      assertTrue((toSd ? new File(Environment.getExternalStorageDirectory(), c.getPackageName() + "/servers.dat") : app).exists());
      assertTrue(!toSd || app.delete()); // so the way back must read the sdcard copy
      assertEquals("home", ((ServerSettings) DataAccess.getInstance().serverConfigs.get(0)).name);
      assertEquals("home", ((ServerSettings) DialogUtils.loadServerList(c).servers.get(0)).name);
    }
  }
}
