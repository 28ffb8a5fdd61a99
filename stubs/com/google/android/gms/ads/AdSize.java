package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's banner size; no ad service is reached, so it holds nothing. */
public class AdSize {
  public static AdSize a(Context context, int width) {
    return new AdSize();
  }
}
