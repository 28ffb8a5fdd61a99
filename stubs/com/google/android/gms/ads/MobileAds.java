package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the ads SDK's entry point: no ad service is reached, so both calls do nothing. */
public class MobileAds {
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
  }

  public static void a(Context context, String appId) {
  }
}
