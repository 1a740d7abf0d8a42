package com.seldetra.ftpserverultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import publicip.PublicIpApi;

/**
 * The host: does Android's part for the app. It creates the service viewStart binds, starts the
 * activities the app starts, keeps the main looper running, and stands in for the screen and touch
 * through a loopback command port (one command a connection, answered with the screen's text):
 * "show", "tap TEXT", "type N TEXT" (the N-th text field), "back". Run it with
 * mvn test -Dtest=AppHost (surefire runs only *Test classes otherwise); it ends when the app exits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
  static boolean standIns;
  final List<Activity> screens = new ArrayList<>();

  /** Brings up the public IP stand-in, creates the service and starts viewStart. */
  static viewStart launch() {
    if (!standIns)
      try {
        PublicIpApi.start(80);
      } catch (Exception e) { // already up in another run on this machine
      }
    standIns = true;
    Application app = RuntimeEnvironment.getApplication();
    BroadcastService service = Robolectric.setupService(BroadcastService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BroadcastService.class), service.onBind(null));
    viewStart start = Robolectric.buildActivity(viewStart.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return start;
  }

  /** The top window: a showing dialog, else the top screen. */
  View top() {
    Dialog d = ShadowDialog.getLatestDialog();
    return (d != null && d.isShowing() ? d.getWindow() : screens.get(screens.size() - 1).getWindow()).getDecorView();
  }

  static void views(View v, List<View> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    out.add(v);
    if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView) v).getAdapter() != null))
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
  }

  /** Clicks the first view showing this text (a list row, or the nearest clickable parent). */
  static boolean tap(View root, String text) {
    List<View> all = new ArrayList<>();
    views(root, all);
    for (View v : all) {
      if (v instanceof AdapterView) {
        AdapterView a = (AdapterView) v;
        for (int i = 0; i < a.getCount(); i++)
          if (String.valueOf(a.getItemAtPosition(i)).equals(text)) return a.performItemClick(v, i, i) || true;
      } else if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
          if (p.hasOnClickListeners() || p instanceof CompoundButton) return p.performClick();
      }
    }
    return false;
  }

  String command(String line) throws Exception {
    String[] w = line.trim().split(" ", 3);
    List<View> all = new ArrayList<>();
    views(top(), all);
    if (w[0].equals("tap")) tap(top(), line.trim().substring(4));
    if (w[0].equals("type"))
      all.stream().filter(v -> v instanceof EditText).skip(Integer.parseInt(w[1])).findFirst().ifPresent(v -> ((EditText) v).setText(w.length > 2 ? w[2] : ""));
    if (w[0].equals("back")) {
      Dialog d = ShadowDialog.getLatestDialog();
      if (d != null && d.isShowing()) d.dismiss(); else screens.get(screens.size() - 1).onBackPressed();
    }
    settle();
    return screen();
  }

  /** Runs what is due, starts the screens the app started and drops the finished ones. */
  void settle() throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
      screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get());
    screens.removeIf(Activity::isFinishing);
  }

  String screen() {
    return screens.isEmpty() ? "(the app has exited)\n" : screens.get(screens.size() - 1).getClass().getSimpleName() + "\n" + text(top());
  }

  /** The texts shown under a view, one a line: list rows "- ", fields "[N] ", check boxes "[x] ". */
  static String text(View root) {
    StringBuilder s = new StringBuilder();
    List<View> all = new ArrayList<>();
    views(root, all);
    int fields = 0;
    for (View v : all)
      if (v instanceof AdapterView && ((AdapterView) v).getAdapter() != null)
        for (int i = 0; i < ((AdapterView) v).getCount(); i++) s.append("- ").append(((AdapterView) v).getItemAtPosition(i)).append('\n');
      else if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof EditText)
        s.append(v instanceof EditText ? "[" + fields++ + "] " : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "").append(((TextView) v).getText()).append('\n');
    return s.toString();
  }

  @Test
  public void run() throws Exception {
    screens.add(launch());
    int port = Integer.getInteger("host.port", 5099);
    ServerSocket commands = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    commands.setSoTimeout(100);
    System.out.println("viewStart is up; commands on 127.0.0.1:" + port + "\n" + screen());
    while (!Thread.interrupted() && !screens.isEmpty()) {
      settle();
      try (Socket s = commands.accept()) {
        String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
        PrintWriter w = new PrintWriter(s.getOutputStream());
        w.print(command(line == null ? "show" : line));
        w.flush();
      } catch (java.net.SocketTimeoutException e) {
      }
    }
  }
}
