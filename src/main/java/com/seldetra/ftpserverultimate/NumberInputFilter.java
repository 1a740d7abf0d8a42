package com.seldetra.ftpserverultimate;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field hold only digits forming a whole number no smaller than the given minimum.
 */
final class NumberInputFilter implements InputFilter {
  final int minimum;

  NumberInputFilter(int paramInt) {
    this.minimum = paramInt;
  }

  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Builds the field as it would look after the edit. With minimum 1 and "2" in the field,
    // typing 5 gives "25", which is accepted; a lone "0" is refused because 0 < 1.
    String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
    if (result.isEmpty())
      return null;
    try {
      // Values above Integer.MAX_VALUE fail the parse and are refused; the regex refuses "+5",
      // which parseInt accepts.
      if (Integer.parseInt(result) >= this.minimum && result.matches("[0-9]+"))
        return null;
    } catch (NumberFormatException e) {
    }
    return "";
  }
}
