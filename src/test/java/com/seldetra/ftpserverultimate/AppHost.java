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
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import publicip.PublicIpApi;

/**
 * The host (mvn test -Dtest=AppHost): Android's part. Creates the service viewStart binds and the
 * screens the app starts, runs the main looper until the app exits, and stands in for screen and
 * touch on a loopback port: a command a connection (show, tap TEXT, type N TEXT, back), answered
 * with the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.CopiedBroadcasts.class)
public class AppHost {
  /** Android copies a broadcast when sent; Robolectric keeps the Intent, which servers reuse. */
  @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
  public static class CopiedBroadcasts extends ShadowContextImpl {
    @Implementation
    protected void sendBroadcast(Intent i) {
      super.sendBroadcast(new Intent(i));
    }
  }

  final List<Activity> screens = new ArrayList<>();

  static viewStart launch() {
    try {
      PublicIpApi.start(80);
    } catch (Exception e) { // up already
    }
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

  /** The shown views; a tab host (Robolectric keeps tabs apart) as its tab names and current tab. */
  static List<View> views(View v, List<View> out) {
    if (v.getVisibility() != View.VISIBLE) return out;
    out.add(v);
    if (v instanceof TabHost) {
      for (TabHost.TabSpec t : new LinkedHashSet<TabHost.TabSpec>(ReflectionHelpers.getField(shadowOf((TabHost) v), "tabSpecs"))) {
        TextView tab = new TextView(v.getContext());
        tab.setText(shadowOf(t).getIndicatorLabel());
        tab.setOnClickListener(x -> ((TabHost) v).setCurrentTabByTag(t.getTag()));
        out.add(tab);
      }
      return views(((TabHost) v).getCurrentView(), out);
    }
    if (v instanceof ViewGroup && !(v instanceof AdapterView))
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    return out;
  }

  /** Clicks the list row or (the clickable parent of) the text showing this text. */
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

  /** The texts under a view: list rows "- ", fields "[N] ", check boxes "[x] ". */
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

  Activity top() {
    return screens.get(screens.size() - 1);
  }

  String command(String line) throws Exception {
    String[] w = (line + "  ").split(" ", 3);
    View window = window(top());
    if (w[0].equals("tap")) tap(window, line.substring(4));
    if (w[0].equals("type"))
      views(window, new ArrayList<>()).stream().filter(v -> v instanceof EditText).skip(Integer.parseInt(w[1])).findFirst().ifPresent(v -> ((EditText) v).setText(w[2].trim()));
    if (w[0].equals("back"))
      if (window != top().getWindow().getDecorView()) ShadowDialog.getLatestDialog().dismiss(); else top().onBackPressed();
    settle();
    return screens.isEmpty() ? "(the app has exited)\n" : top().getClass().getSimpleName() + "\n" + text(window(top()));
  }

  /** Runs what is due, starts the screens the app started, drops finished ones. */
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
        out.print(command(line == null ? "show" : line.trim()));
        out.flush();
      } catch (SocketTimeoutException e) {
      }
    }
  }
}
