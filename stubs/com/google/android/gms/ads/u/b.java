package com.google.android.gms.ads.u;

/** Stand-in for the ads SDK type that d takes. */
public interface b {
}
