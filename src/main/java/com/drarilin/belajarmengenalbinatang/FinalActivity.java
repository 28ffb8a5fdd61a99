/*
 * Shows the final score text passed in the RESULT extra and offers two ways out: back to category
 * selection or to the main screen. Like the category screen, it loops background music, pausing it
 * in onStop, resuming it in onRestart and releasing it in onDestroy, and it shows a banner ad
 * sized to the screen width.
 */
package com.drarilin.belajarmengenalbinatang;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class FinalActivity extends AppCompatActivity
    implements View.OnClickListener {

  private FrameLayout adContainer;
  private AdView adView;

  TextView resultText;
  ImageButton menuButton, homeButton;

  MediaPlayer mediaPlayer;

  private AdSize createAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    // Width in density-independent pixels: 720 px at density 2.0 gives 360.
    int adWidth = (int) (widthPixels / density);
    return AdSize.a(this, adWidth);
  }

  private void loadAd() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.b("B3EEABB8EE11C2BE770B684D95219ECB");
    AdRequest adRequest = builder.build();

    AdSize adSize = createAdSize();

    adView.setAdSize(adSize);
    adView.loadAd(adRequest);
  }

  private void playMusic(){
    mediaPlayer.start();
  }

  @Override
  public void onBackPressed() {
    // Only pauses here; the default back handling then finishes the activity, and onDestroy
    // releases the player.
    mediaPlayer.pause();
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.menu:
        intent = new Intent(getApplicationContext(), CategoryActivity.class);
        break;
      case R.id.home_button:
        intent = new Intent(getApplicationContext(), Main.class);
        break;
      // Any other view returns early, so the screen is neither finished nor replaced.
      default:
        return;
    }
    // Finishing first keeps this score screen off the back stack, so pressing back on the next
    // screen does not return here.
    finish();
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_final);

    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus status) {
      }
    });

    // start admob
    adContainer = findViewById(R.id.ad_view_container);
    adView = new AdView(this);
    adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
    adContainer.addView(adView);
    loadAd();
    // end admob

    resultText = findViewById(R.id.final_result);

    menuButton = findViewById(R.id.menu);
    homeButton = findViewById(R.id.home_button);

    // GameActivity stores its formatted score string under this key before starting this activity.
    String result = getIntent().getStringExtra("RESULT");

    // music playing codes
    mediaPlayer = MediaPlayer.create(FinalActivity.this, R.raw.bgm);
    mediaPlayer.setLooping(true);
    playMusic();
    // end of music code

    resultText.setText(result);

    // Both buttons share onClick, which tells them apart by view id.
    menuButton.setOnClickListener(this);
    homeButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mediaPlayer.release();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    playMusic();
  }

  @Override
  protected void onStop() {
    mediaPlayer.pause();
    super.onStop();
  }
}
