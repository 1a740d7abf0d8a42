/*
 * Counts launches in the apprater preferences and, once enough launches and time have passed,
 * shows a rate-the-app dialog with three buttons. It builds and shows views, so it must run on the
 * UI thread. Each button's listener gets the shared rater and the dialog; the No thanks listener
 * also gets the open editor.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class RateAppRunnable implements Runnable {
  final viewStart start;

  RateAppRunnable(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void run() {
    ServerRater rater = this.start.rater;
    Context ctx = this.start;
    SharedPreferences prefs = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);

    // Once dontshowagain is set, nothing is counted or shown again.
    if (prefs.getBoolean("dontshowagain", false))
      return;

    SharedPreferences.Editor editor = prefs.edit();

    // The count includes this launch, so the first run stores 1 and the second run stores 2.
    long launch_count = prefs.getLong("launch_count", 0L) + 1L;
    editor.putLong("launch_count", launch_count);

    Long date_firstLaunch = Long.valueOf(prefs.getLong("date_firstlaunch", 0L));

    // Zero means no first launch was recorded, so the first call stamps the current time.
    if (date_firstLaunch.longValue() == 0L) {
      date_firstLaunch = Long.valueOf(System.currentTimeMillis());
      editor.putLong("date_firstlaunch", date_firstLaunch.longValue());
    }

    // Ask only after at least two launches and two days since the first launch
    if ((launch_count >= 2L) && (System.currentTimeMillis() >= date_firstLaunch.longValue() + 172800000L)) {
      Dialog dialog = new Dialog(ctx);
      dialog.setTitle("Rate " + ctx.getResources().getString(R.string.app_name));

      LinearLayout ll1 = rater.viewFactory.createVerticalLayout(ctx);
      // ll1 holds the text and buttons inside the scroll view, and ll wraps that scroll view as
      // the dialog's content.
      LinearLayout ll = rater.viewFactory.createVerticalLayout(ctx);

      ScrollView sv = rater.viewFactory.createScrollView(ctx);
      sv.addView(ll1);

      ll.addView(sv);
      TextView tv = new TextView(ctx);
      tv.setText("If you enjoy using " + ctx.getResources().getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support! For questions you can always contact us at support@developer.example");
      tv.setWidth(240);
      tv.setPadding(4, 0, 4, 10);
      ll1.addView(tv);

      Button b = new Button(ctx);
      b.setText("Rate " + ctx.getResources().getString(R.string.app_name));
      b.setOnClickListener(new MarketLinkClickListener(rater, ctx, dialog));
      ll1.addView(b);

      b = new Button(ctx);
      b.setText("Remind me later");
      b.setOnClickListener(new RemindLaterClickListener(rater, dialog));
      ll1.addView(b);

      b = new Button(ctx);
      b.setText("No, thanks");
      b.setOnClickListener(new NoThanksClickListener(rater, editor, dialog));
      ll1.addView(b);

      dialog.setContentView(ll);
      dialog.show();
    }

    // Dialog.show returns at once, so this commit runs before any button is tapped. The count and
    // first-launch time are saved whether or not the dialog appeared.
    editor.commit();
  }
}
