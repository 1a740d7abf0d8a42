/*
 * Builds a horizontally scrolling button bar from a layout resource and keeps references to its
 * scroll view and its previous and next arrow images. createButtonBar fills every view field, so
 * it must be called before any of them is used. The layout and touch listeners it registers
 * receive this holder and so share its fields.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ButtonBarHolder {
    LinearLayout buttonBar;
    HorizontalScrollView scrollView;
    Context context;
    WindowManager windowManager;
    ImageView previousButton = null;
    ImageView nextButton = null;
    /**
     * Starts at zero, and createButtonBar does not change it.
     */
    int scrollPosition = 0;

    public final LinearLayout createButtonBar(Context paramContext, ViewGroup paramViewGroup, WindowManager paramWindowManager) {
        this.context = paramContext;
        this.windowManager = paramWindowManager;

        LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        // Inflated with attachToRoot false, so the caller must add the returned bar to a parent
        // itself.
        this.buttonBar = ((LinearLayout)localLayoutInflater.inflate(R.layout.buttons_bar1, paramViewGroup, false));
        this.scrollView = ((HorizontalScrollView)this.buttonBar.findViewById(R.id.horizontalScrollView_buttonbar_1));
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.previousButton = ((ImageView)this.buttonBar.findViewById(R.id.horizontalScrollView_previous));
        this.nextButton = ((ImageView)this.buttonBar.findViewById(R.id.horizontalScrollView_next));
        // The global layout listener fires after measurement, when the bar's widths are known.
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonBarLayoutListener(this));
        this.scrollView.setOnTouchListener(new ButtonBarTouchListener(this));

        return this.buttonBar;
    }
}
