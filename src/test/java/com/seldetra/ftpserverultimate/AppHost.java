package com.seldetra.ftpserverultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import publicip.PublicIpApi;

/**
 * The host (mvn test -Dtest=AppHost): Android's part. Creates the service viewStart binds and the
 * screens the app starts, runs the main looper until the app exits, and stands in for screen and
 * touch on a loopback port: a command a connection (show, tap TEXT, type N TEXT, back), answered
 * with the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
  static boolean standIns;
  final List<Activity> screens = new ArrayList<>();

  static viewStart launch() {
    if (!standIns)
      try {
        PublicIpApi.start(80);
      } catch (Exception e) { // already up
      }
    standIns = true;
    Application app = RuntimeEnvironment.getApplication();
    BroadcastService service = Robolectric.setupService(BroadcastService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BroadcastService.class), service.onBind(null));
    viewStart start = Robolectric.buildActivity(viewStart.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return start;
  }

  /** The showing dialog, else the screen. */
  static View window(Activity screen) {
    Dialog d = ShadowDialog.getLatestDialog();
    return (d != null && d.isShowing() ? d.getWindow() : screen.getWindow()).getDecorView();
  }

  static List<View> views(View v, List<View> out) {
    if (v.getVisibility() == View.VISIBLE) out.add(v);
    if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && !(v instanceof AdapterView))
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    return out;
  }

  /** Clicks the list row or the (nearest clickable parent of the) text showing this text. */
  static boolean tap(View root, String text) {
    for (View v : views(root, new ArrayList<>()))
      if (v instanceof AdapterView) {
        for (int i = 0; i < ((AdapterView) v).getCount(); i++)
          if (String.valueOf(((AdapterView) v).getItemAtPosition(i)).equals(text)) return ((AdapterView) v).performItemClick(v, i, i) || true;
      } else if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
          if (p.hasOnClickListeners() || p instanceof CompoundButton) return p.performClick();
    return false;
  }

  /** The texts under a view, one a line: list rows "- ", fields "[N] ", check boxes "[x] ". */
  static String text(View root) {
    StringBuilder s = new StringBuilder();
    int fields = 0;
    for (View v : views(root, new ArrayList<>()))
      if (v instanceof AdapterView)
        for (int i = 0; i < ((AdapterView) v).getCount(); i++) s.append("- ").append(((AdapterView) v).getItemAtPosition(i)).append('\n');
      else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText))
        s.append(v instanceof EditText ? "[" + fields++ + "] " : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "").append(((TextView) v).getText()).append('\n');
    return s.toString();
  }

  String command(String line) throws Exception {
    Activity top = screens.get(screens.size() - 1);
    String[] w = line.trim().split(" ", 3);
    if (w[0].equals("tap")) tap(window(top), line.trim().substring(4));
    if (w[0].equals("type"))
      views(window(top), new ArrayList<>()).stream().filter(v -> v instanceof EditText).skip(Integer.parseInt(w[1])).findFirst().ifPresent(v -> ((EditText) v).setText(w.length > 2 ? w[2] : ""));
    if (w[0].equals("back")) {
      Dialog d = ShadowDialog.getLatestDialog();
      if (d != null && d.isShowing()) d.dismiss(); else top.onBackPressed();
    }
    settle();
    return screens.isEmpty() ? "(the app has exited)\n" : screens.get(screens.size() - 1).getClass().getSimpleName() + "\n" + text(window(screens.get(screens.size() - 1)));
  }

  /** Runs what is due, starts the screens the app started and drops the finished ones. */
  void settle() throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
      screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get());
    screens.removeIf(Activity::isFinishing);
  }

  @Test
  public void run() throws Exception {
    screens.add(launch());
    int port = Integer.getInteger("host.port", 5099);
    ServerSocket commands = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    commands.setSoTimeout(100);
    System.out.println("viewStart is up; commands on 127.0.0.1:" + port + "\n" + command("show"));
    while (!Thread.interrupted() && !screens.isEmpty()) {
      settle();
      try (Socket s = commands.accept()) {
        String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
        PrintWriter out = new PrintWriter(s.getOutputStream());
        out.print(command(line == null ? "show" : line));
        out.flush();
      } catch (SocketTimeoutException e) {
      }
    }
  }
}
