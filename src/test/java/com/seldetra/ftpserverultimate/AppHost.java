/*
 * Keeps the app running under Robolectric and drives it from text commands on a loopback socket.
 * run launches viewStart with the service wired into bindService, then loops: settle, wait up to
 * 100 ms for a connection, read one line, pass it to command and write back the reply. command
 * acts on the top screen or the showing dialog, settles and reports the screen's texts. The
 * screens list is a stack whose last entry is the top, service is created lazily by service(), and
 * handedOn collects implicit intents until command prints and clears it. settle has to run after
 * each action, because screens and services the app starts exist only once settle builds them.
 */
package com.seldetra.ftpserverultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import publicip.PublicIpApi;

/**
 * The host (mvn test -Dtest=AppHost): Android's part. Creates the service the app starts or binds
 * and the screens it starts, shows what it hands to other apps, runs the main looper until Ctrl-C,
 * and stands in for screen and touch, the launcher, a restart of the phone and wifi on a loopback
 * port: a command a connection (show, tap TEXT, type N TEXT, back, launch, boot, wifi SSID BSSID,
 * wifi off), answered with the screen's texts. The phone has an sdcard mounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.CopiedBroadcasts.class)
public class AppHost {
  /** Android copies a broadcast when sent; Robolectric keeps the Intent, which servers reuse. */
  @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
  public static class CopiedBroadcasts extends ShadowContextImpl {
    @Implementation
    protected void sendBroadcast(Intent i) {
      // Receivers thus see the extras as they were when sent, even if the sender then changes and
      // resends the same Intent.
      super.sendBroadcast(new Intent(i));
    }
  }

  final Application app = RuntimeEnvironment.getApplication();
  final List<Activity> screens = new ArrayList<>();
  BroadcastService service; // the running service, as Android keeps it, else null
  /**
   * Filled by settle for intents with no component; command puts it ahead of its reply and then
   * clears it.
   */
  String handedOn = "";

  static viewStart launch() {
    // A fresh service each time; command passes the running one instead.
    return launch(Robolectric.setupService(BroadcastService.class));
  }

  /** The launcher icon, with the service bound to the screen. */
  static viewStart launch(BroadcastService service) {
    try {
      PublicIpApi.start(80);
    } catch (Exception e) { // up already
    }
    Application app = RuntimeEnvironment.getApplication();
    // Any bind to BroadcastService then gets this service's binder, so the screen talks to the
    // instance the caller holds.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BroadcastService.class), service.onBind(null));
    viewStart start = Robolectric.buildActivity(viewStart.class).setup().get();
    // setup runs create, start and resume; idling then delivers work posted during them, such as
    // the service connection callback.
    shadowOf(Looper.getMainLooper()).idle();
    return start;
  }

  /** The showing dialog, else the screen. */
  static View window(Activity screen) {
    Dialog d = ShadowDialog.getLatestDialog();
    // The latest dialog may already be dismissed, in which case the screen's own window is used.
    return (d != null && d.isShowing() ? d.getWindow() : screen.getWindow()).getDecorView();
  }

  /** The shown views; a tab host (Robolectric keeps tabs apart) as its tab names and current tab. */
  static List<View> views(View v, List<View> out) {
    // A hidden view's whole subtree is skipped, so hidden text is neither reported nor tappable.
    if (v.getVisibility() != View.VISIBLE) return out;
    out.add(v);
    if (v instanceof TabHost) {
      // The set drops duplicate specs while keeping their order; each tab becomes a clickable
      // TextView, so "tap NAME" switches tabs.
      for (TabHost.TabSpec t : new LinkedHashSet<TabHost.TabSpec>(ReflectionHelpers.getField(shadowOf((TabHost) v), "tabSpecs"))) {
        TextView tab = new TextView(v.getContext());
        tab.setText(shadowOf(t).getIndicatorLabel());
        tab.setOnClickListener(x -> ((TabHost) v).setCurrentTabByTag(t.getTag()));
        out.add(tab);
      }
      // Only the current tab's content is walked.
      return views(((TabHost) v).getCurrentView(), out);
    }
    // Children of adapter views are skipped, because tap and text read the rows from the adapter,
    // which covers rows not laid out.
    if (v instanceof ViewGroup && !(v instanceof AdapterView))
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    return out;
  }

  /** Clicks the list row, selects the spinner entry, or clicks (the clickable parent of) the text showing this text. */
  static boolean tap(View root, String text) {
    // The first match in tree order wins.
    for (View v : views(root, new ArrayList<>()))
      if (v instanceof AdapterView) {
        for (int i = 0; i < ((AdapterView) v).getCount(); i++)
          if (String.valueOf(((AdapterView) v).getItemAtPosition(i)).equals(text)) {
            if (v instanceof Spinner) ((Spinner) v).setSelection(i); else ((AdapterView) v).performItemClick(v, i, i);
            return true;
          }
      } else if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
          if (p.hasOnClickListeners() || p instanceof CompoundButton) return p.performClick();
    return false;
  }

  /** The texts under a view: list rows "- ", spinner entries "(o) " when selected, fields "[N] ", check boxes "[x] ". */
  static String text(View root) {
    StringBuilder s = new StringBuilder();
    // Numbers EditTexts in tree order, the same order "type N" counts in.
    int fields = 0;
    for (View v : views(root, new ArrayList<>()))
      if (v instanceof AdapterView)
        for (int i = 0; i < ((AdapterView) v).getCount(); i++) s.append(!(v instanceof Spinner) ? "- " : ((Spinner) v).getSelectedItemPosition() == i ? "(o) " : "( ) ").append(((AdapterView) v).getItemAtPosition(i)).append('\n');
      else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText))
        s.append(v instanceof EditText ? "[" + fields++ + "] " : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "").append(((TextView) v).getText()).append('\n');
    return s.toString();
  }

  Activity top() {
    return screens.get(screens.size() - 1);
  }

  String command(String line) throws Exception {
    // The two spaces make split always yield three parts: "show" gives ["show", "", ""], "type 0
    // abc" gives ["type", "0", "abc  "], hence the trim on the last part.
    String[] w = (line + "  ").split(" ", 3);
    View window = screens.isEmpty() ? null : window(top());
    // Everything after "tap " is the text, so it may contain spaces.
    if (w[0].equals("tap") && window != null) tap(window, line.substring(4));
    if (w[0].equals("type") && window != null)
      views(window, new ArrayList<>()).stream().filter(v -> v instanceof EditText).skip(Integer.parseInt(w[1])).findFirst().ifPresent(v -> ((EditText) v).setText(w[2].trim()));
    if (w[0].equals("back") && window != null)
      if (window != top().getWindow().getDecorView()) ShadowDialog.getLatestDialog().dismiss(); else top().onBackPressed();
    // Ignored while a screen is open; the running service is reused.
    if (w[0].equals("launch") && screens.isEmpty()) screens.add(launch(service()));
    if (w[0].equals("boot")) { // the app's process dies with the phone; its files stay
      // Screens are destroyed and DataAccess cleared, so the next launch counts as a fresh start,
      // then BOOT_COMPLETED goes to the app's receivers.
      screens.forEach(new Instrumentation()::callActivityOnDestroy);
      screens.clear();
      ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
      if (service != null) service.onDestroy();
      service = DataAccess.getInstance().service = null;
      app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    }
    if (w[0].equals("wifi")) {
      // "wifi off" leaves the WifiInfo without SSID and BSSID and reports the network
      // disconnected.
      boolean up = !w[1].equals("off");
      WifiInfo info = ShadowWifiInfo.newInstance();
      if (up) shadowOf(info).setSSID(w[1]);
      if (up) shadowOf(info).setBSSID(w[2].trim());
      shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
      app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
          ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, up)));
    }
    settle();
    // The reply is what was handed on, then the top screen's class name and its texts.
    String shown = handedOn + (screens.isEmpty() ? "(no screen of the app is open)\n" : top().getClass().getSimpleName() + "\n" + text(window(top())));
    handedOn = "";
    return shown;
  }

  BroadcastService service() {
    if (service == null) service = Robolectric.setupService(BroadcastService.class);
    return service;
  }

  /**
   * Runs what is due; starts the screens and the service the app started, shows what it hands to
   * other apps, destroys the service once stopped and finished screens.
   */
  void settle() throws Exception {
    // Advancing the clock by 100 ms also runs delayed posts that fall due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
      if (i.getComponent() == null) {
        handedOn += "Handed to another app: " + i.getAction() + (i.getData() == null ? "" : " " + i.getData()) + (i.getType() == null ? "" : " " + i.getType()) + "\n";
        for (String key : i.getExtras() == null ? Set.<String>of() : i.getExtras().keySet()) {
          Object value = i.getExtras().get(key);
          // String arrays are joined with ", "; other values print by toString.
          handedOn += "  " + key + ": " + (value instanceof String[] ? String.join(", ", (String[]) value) : value) + "\n";
        }
      } else
        screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get());
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
      service().onStartCommand(i, 0, 0);
    // A stop request destroys and drops the service, so the next start creates a new one.
    if (shadowOf(app).getNextStoppedService() != null && service != null) {
      service.onDestroy();
      service = null;
    }
    // Iterates over a copy because screens is changed inside the loop; removing a finished screen
    // makes the one below it the top.
    for (Activity a : new ArrayList<>(screens))
      if (a.isFinishing() && screens.remove(a)) new Instrumentation().callActivityOnDestroy(a);
  }

  @Test
  public void run() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    screens.add(launch(service()));
    // Port from the host.port system property, else 5099.
    int port = Integer.getInteger("host.port", 5099);
    // Backlog of 5, bound to loopback only.
    ServerSocket commands = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    // accept returns every 100 ms, so the loop keeps settling timers and broadcasts between
    // commands.
    commands.setSoTimeout(100);
    System.out.println("viewStart is up; commands on 127.0.0.1:" + port + "\n" + command("show"));
    // Runs until the thread is interrupted or the process ends.
    while (!Thread.interrupted()) {
      settle();
      try (Socket s = commands.accept()) {
        String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
        PrintWriter out = new PrintWriter(s.getOutputStream());
        // An empty connection gets the current screen, as "show" would.
        out.print(command(line == null ? "show" : line.trim()));
        out.flush();
      } catch (SocketTimeoutException e) {
      }
    }
  }
}
