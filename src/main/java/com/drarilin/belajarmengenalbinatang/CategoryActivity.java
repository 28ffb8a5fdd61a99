/*
 * Lets the player pick one of two animal categories, fills the static GameActivity.questions list
 * with that category's ten image-and-name pairs, and then replaces itself with GameActivity. While
 * open, it loops a background track and shows a banner ad sized to the screen width. The track
 * starts in onCreate, is paused in onStop, resumed in onRestart and released in onDestroy, so
 * those callbacks depend on mediaPlayer having been created first. It also asks up front for the
 * microphone permission that GameActivity's speech recognizer relies on.
 */
package com.drarilin.belajarmengenalbinatang;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drarilin.belajarmengenalbinatang.model.AnimalItem;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity
    implements View.OnClickListener {

  private FrameLayout adContainer;
  private AdView adView;

  ImageButton farmButton, animalButton;

  /**
   * Created in onCreate before any lifecycle callback or click that uses it.
   */
  MediaPlayer mediaPlayer;

  /**
   * Builds a new list on every call rather than reusing one, because GameActivity removes each
   * correctly answered item from the list it receives.
   */
  private void loadAnimals() {
    ArrayList<AnimalItem> animals = new ArrayList();

    animals.add(new AnimalItem(R.drawable.beruang, "beruang"));
    animals.add(new AnimalItem(R.drawable.badak, "badak"));
    animals.add(new AnimalItem(R.drawable.banteng, "banteng"));
    animals.add(new AnimalItem(R.drawable.kangguru, "kangguru"));
    animals.add(new AnimalItem(R.drawable.item56_1, "singa"));
    animals.add(new AnimalItem(R.drawable.koala, "koala"));
    animals.add(new AnimalItem(R.drawable.item57_1, "harimau"));
    animals.add(new AnimalItem(R.drawable.item59_1, "buaya"));
    animals.add(new AnimalItem(R.drawable.item52_1, "panda"));
    animals.add(new AnimalItem(R.drawable.item32_1, "monyet"));

    // GameActivity reads this static list in its onCreate, so it has to be assigned before that
    // activity starts.
    GameActivity.questions = animals;
  }

  /**
   * Farm animals, the set loaded by the R.id.fruit button.
   */
  private void loadFarmAnimals() {
    ArrayList<AnimalItem> farmAnimals = new ArrayList<>();
    farmAnimals.add(new AnimalItem(R.drawable.anjing, "anjing"));
    farmAnimals.add(new AnimalItem(R.drawable.angsa, "angsa"));
    farmAnimals.add(new AnimalItem(R.drawable.item3_1, "ayam"));
    farmAnimals.add(new AnimalItem(R.drawable.kelinci, "kelinci"));
    farmAnimals.add(new AnimalItem(R.drawable.item4_1, "tikus"));
    farmAnimals.add(new AnimalItem(R.drawable.item7_1, "lalat"));
    farmAnimals.add(new AnimalItem(R.drawable.item17_1, "kerbau"));
    farmAnimals.add(new AnimalItem(R.drawable.item15_1, "sapi"));
    farmAnimals.add(new AnimalItem(R.drawable.item8_1, "nyamuk"));
    farmAnimals.add(new AnimalItem(R.drawable.item10_1, "cicak"));
    GameActivity.questions = farmAnimals;
  }

  private AdSize createAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    // Converts the width to density-independent pixels: 1080 px at density 2.75 gives 392.7,
    // truncated to 392.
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
    // Stops rather than pauses, since this activity is finishing and Main replaces it; onDestroy
    // then releases the player.
    mediaPlayer.stop();
    finish();
    startActivity(new Intent(this, Main.class));
  }

  @Override
  public void onClick(View v) {
    // Each case only decides which list goes into GameActivity.questions, and both then continue
    // to the same launch below.
    switch (v.getId()) {
      case R.id.fruit:
        loadFarmAnimals();
        break;

      case R.id.animal:
        loadAnimals();
        break;
    }
    Intent intent = new Intent(getApplicationContext(), GameActivity.class);
    // Pausing before finish silences the music at once; the player itself is freed later in
    // onDestroy.
    mediaPlayer.pause();
    finish();
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category);

    // Initialization runs on its own; the ad load below is called straight away and does not wait
    // for this callback.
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


    if( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ){
      // Asked here, before the game screen opens, because GameActivity listens through the
      // microphone.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
    }


    farmButton = findViewById(R.id.fruit);
    animalButton = findViewById(R.id.animal);

    // music playing codes
    mediaPlayer = MediaPlayer.create(CategoryActivity.this, R.raw.bgm);
    // Looping keeps the track going while the screen is shown; onStop and onRestart pause and
    // resume it.
    mediaPlayer.setLooping(true);
    playMusic();
    // end of music code

    farmButton.setOnClickListener(this);
    animalButton.setOnClickListener(this);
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
