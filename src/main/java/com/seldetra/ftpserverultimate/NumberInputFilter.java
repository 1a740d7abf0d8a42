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
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
    String str = paramSpanned.subSequence(0, paramInt3) + paramCharSequence.subSequence(paramInt1, paramInt2).toString() + paramSpanned.subSequence(paramInt4, paramSpanned.length());
    if (str.isEmpty())
      return null;
    try {
      if (Integer.parseInt(str) >= this.minimum && str.matches("[0-9]+"))
        return null;
    } catch (NumberFormatException e) {
    }
    return "";
  }
}
