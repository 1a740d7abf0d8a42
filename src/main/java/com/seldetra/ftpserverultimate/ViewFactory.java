/*
 * Static helpers that build Android widgets in code, with layout params, background opacity and
 * pressed-state drawables already set. Each call returns a new view that is not yet attached, and
 * the caller adds it to its own layout.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ViewFactory
{
  public static ScrollView createScrollView(Context paramContext)
  {
    return new ScrollView(paramContext);
  }

  public static CheckBox createCheckBox(Context paramContext, String paramString, boolean paramBoolean)
  {
    CheckBox localCheckBox = new CheckBox(paramContext);
    localCheckBox.setText(paramString);
    localCheckBox.setChecked(paramBoolean);
    return localCheckBox;
  }

  /**
   * Shows value as text on a single line and opens a numeric keyboard. The filter array is
   * replaced by a single NumberInputFilter(minimum), and setAlpha(255) makes the background fully
   * opaque.
   */
  public static EditText createNumberEditText(Context paramContext, int value, int minimum)
  {
    EditText localEditText = new EditText(paramContext);
    localEditText.setText(new StringBuilder(String.valueOf(value)).toString());
    localEditText.setSingleLine();
    localEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    localEditText.getBackground().setAlpha(255);
    localEditText.setFilters(new InputFilter[] { new NumberInputFilter(minimum) });
    return localEditText;
  }

  public static LinearLayout createVerticalLayout(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    return localLinearLayout;
  }

  /**
   * Stacks an image button above a centered label. Both get the same listener, so a tap on either
   * fires it. Setting the button background's alpha to 0 hides the default frame, leaving only the
   * state drawable: pressedImageId while pressed and imageId otherwise, since the negated state in
   * the second entry matches only when not pressed.
   */
  public static LinearLayout createImageButtonWithLabel(Context paramContext, String paramString, int imageId, int pressedImageId, View.OnClickListener paramOnClickListener)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams localLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    localLinearLayoutParams.setMargins(0, 0, 0, 0);
    localLinearLayout.setLayoutParams(localLinearLayoutParams);
    localLinearLayout.setPadding(0, 0, 0, 0);
    ImageButton localImageButton = new ImageButton(paramContext);
    // Fixed id 101, the same one createButton uses.
    localImageButton.setId(101);
    LinearLayout.LayoutParams localButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
    localButtonLayoutParams.setMargins(0, 0, 0, 0);
    localButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    localImageButton.setLayoutParams(localButtonLayoutParams);
    localImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    localImageButton.getBackground().setAlpha(0);
    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, paramContext.getResources().getDrawable(pressedImageId));
    localStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, paramContext.getResources().getDrawable(imageId));
    localImageButton.setImageDrawable(localStateListDrawable);
    localImageButton.setPadding(0, 0, 0, 0);
    localImageButton.setOnClickListener(paramOnClickListener);
    TextView localTextView = new TextView(paramContext);
    localTextView.setText(paramString);
    localTextView.setGravity(Gravity.CENTER);
    localTextView.setOnClickListener(paramOnClickListener);
    localTextView.setPadding(0, 0, 0, 0);
    localLinearLayout.addView(localImageButton);
    localLinearLayout.addView(localTextView);
    return localLinearLayout;
  }

  /**
   * A black strip 1 pixel wide and as tall as its parent. The width is in pixels, not dp, so it
   * does not scale with screen density.
   */
  public static LinearLayout createBlackLayout(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLinearLayoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
    localLinearLayoutParams.setMargins(0, 0, 0, 0);
    localLinearLayout.setLayoutParams(localLinearLayoutParams);
    localLinearLayout.setBackgroundColor(Color.BLACK);
    return localLinearLayout;
  }

  /**
   * String.valueOf turns a null argument into the text "null" rather than throwing.
   */
  public static EditText createEditText(Context paramContext, String paramString)
  {
    EditText localEditText = new EditText(paramContext);
    localEditText.setText(new StringBuilder(String.valueOf(paramString)).toString());
    localEditText.setSingleLine();
    localEditText.getBackground().setAlpha(255);
    return localEditText;
  }

  /**
   * Fills the parent's width, wraps its height and places children left to right.
   */
  public static LinearLayout createHorizontalLayout(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    return localLinearLayout;
  }

  /**
   * Uses id 101 like the image button. Width fills the parent, and weight 1 shares spare width
   * equally with other weighted siblings in a horizontal row. No text or listener is set.
   */
  public static Button createButton(Context paramContext)
  {
    Button localButton = new Button(paramContext);
    localButton.setId(101);
    localButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    localButton.getBackground().setAlpha(255);
    return localButton;
  }

  /**
   * INVISIBLE keeps the button's space in the layout, unlike GONE, and its "temp" text gives it
   * the size of a normal button.
   */
  public static Button createHiddenButton(Context paramContext)
  {
    Button localButton = new Button(paramContext);
    localButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    localButton.setText("temp");
    localButton.getBackground().setAlpha(255);
    localButton.setVisibility(View.INVISIBLE);
    return localButton;
  }

  public static TextView createTextView(Context paramContext, String paramString)
  {
    TextView localTextView = new TextView(paramContext);
    localTextView.setText(paramString);
    return localTextView;
  }

  /**
   * getTextSize returns pixels, while setTextSize(float) reads its argument as sp. The new size is
   * therefore the current pixel size, taken as sp, plus 4; for example, a 14 sp default at density
   * 2 reads 28 px and becomes 32 sp.
   */
  public static TextView createLargeTextView(Context paramContext, String paramString)
  {
    TextView localTextView = new TextView(paramContext);
    localTextView.setTextSize(4.0F + localTextView.getTextSize());
    localTextView.setText(paramString);
    return localTextView;
  }

  /**
   * Uses the default typeface in italic, with 4 px side padding and 8 px top and bottom padding.
   */
  public static TextView createNoteView(Context paramContext, String paramString)
  {
    TextView localTextView = createTextView(paramContext, paramString);
    localTextView.setTypeface(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.ITALIC);
    localTextView.setPadding(4, 8, 4, 8);
    return localTextView;
  }

  /**
   * Same pressed and normal pairing as the image button, for callers that already hold both
   * drawables.
   */
  public static StateListDrawable createPressedStateDrawable(Drawable normal, Drawable pressed)
  {
    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
    localStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
    return localStateListDrawable;
  }
}
