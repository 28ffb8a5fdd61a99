package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request; no ad service is reached, so it holds nothing. */
public class AdRequest {
  public static class Builder {
    public Builder b(String testDeviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
