/*
 * Shows animal pictures full screen in a swipeable pager, starting at the page passed in the
 * position extra, and plays each animal's sound. For a page index it reads the database row whose
 * id is index + 1, taking the raw audio resource name from column 2 and the display name from
 * column 3. Selecting a page or calling music rebuilds mediaPlayer for that row and posts a play
 * toggle 200 ms later through the shared handler, first cancelling any toggle still waiting. The
 * exit paths shown stop both this player and the static GridViewActivity.player, and onDestroy
 * clears queued toggles before releasing.
 */
package com.drarilin.belajarmengenalbinatang;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drarilin.belajarmengenalbinatang.adapter.ImagePagerAdapter;
import com.drarilin.belajarmengenalbinatang.data.db.DatabaseHelper;

public class FullScreenViewActivity extends AppCompatActivity {

  private FrameLayout adContainer;
  private AdView adView;

  ImageButton exitButton;
  TextView titleText;
  ViewPager viewPager;
  DatabaseHelper database;
  /**
   * Milliseconds between creating a clip's player and the posted task that toggles it.
   */
  private static int delayMs = 200;
  MediaPlayer mediaPlayer;
  /**
   * Carries only the delayed play toggles posted in this class, so
   * removeCallbacksAndMessages(null) drops every one still waiting.
   */
  Handler handler = new Handler();
  /**
   * Zero-based page index taken from the launching intent; database ids are this value plus one.
   */
  int position;

  private AdSize createAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    // For example, 1440 px at density 3.5 gives 411.4, truncated to 411.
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

  private void setupPageListener() {
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll movement, even a partial drag, silences the static player owned by
        // GridViewActivity.
        if (GridViewActivity.player != null && GridViewActivity.player.isPlaying()) {
          GridViewActivity.player.stop();
        }
      }

      @Override
      public void onPageSelected(int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        Log.d("position", Integer.toString(position));
        // Pages are zero-based but database ids start at 1, so page 0 reads row "1".
        Integer realPosition = position + 1;
        String stringPosition = Integer.toString(realPosition);
        Cursor c = database.queryById(stringPosition);
        if (c.moveToFirst()) {
          String audioPath = c.getString(2);
          String animalName = c.getString(3);
          titleText.setText(animalName);

          // Looks up the raw resource whose name is stored in the row; the lookup yields 0 when no
          // resource has that name.
          int soundRef = getResources().getIdentifier(audioPath, "raw", getPackageName());
          // The previous player is released before the field is replaced, so its resources are
          // freed rather than left on an object that is no longer referenced.
          if (mediaPlayer != null) {
            mediaPlayer.release();
          }
          mediaPlayer = MediaPlayer.create(getApplicationContext(), soundRef);
          // Drops a toggle queued for an earlier page, so quick swipes leave at most one pending
          // task.
          handler.removeCallbacksAndMessages(null);

          try {
            // The task reads the mediaPlayer field when it runs, so it acts on whichever player is
            // current after the delay; a newer clip cancels it first. If that player is playing,
            // the task stops it; otherwise it starts it. create gives null when it cannot play.
            handler.postDelayed(new Runnable() {
              public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                  mediaPlayer.stop();
                } else if (mediaPlayer != null) {
                  mediaPlayer.start();
                }
              }
            }, delayMs);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          Toast.makeText(getApplicationContext(), "Maaf Aplikasi sedang bermasalah!", Toast.LENGTH_LONG).show();
        }
        c.close();
      }
    });
  }

  private void setupPager(){
    ImagePagerAdapter adapter = new ImagePagerAdapter(this);
    viewPager = findViewById(R.id.pager);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(position);
  }

  public void music(View view) {
    int currentPage = viewPager.getCurrentItem();

    // stop current sound
    if (GridViewActivity.player != null && GridViewActivity.player.isPlaying()) {
      GridViewActivity.player.stop();
    }

    // Stopped before the lookup, so the old clip goes silent even when the row is missing.
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }

    // Uses the same page-to-id mapping as onPageSelected: page 4 reads row "5".
    String stringPosition = Integer.toString(currentPage + 1);
    Cursor c = database.queryById(stringPosition);
    // check if data existing in database
    if (c.moveToFirst()) {
      String audioPath = c.getString(2);
      int soundRef = getResources().getIdentifier(audioPath, "raw", getPackageName());
      if (mediaPlayer != null) {
        mediaPlayer.release();
      }
      mediaPlayer = MediaPlayer.create(getApplicationContext(), soundRef);
      handler.removeCallbacksAndMessages(null);

      try {
        // A freshly created player is not playing, so this task starts it, unless music runs again
        // within 200 ms and cancels the task first.
        handler.postDelayed(new Runnable() {
          public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
              mediaPlayer.stop();
            } else if (mediaPlayer != null) {
              mediaPlayer.start();
            }
          }
        }, delayMs);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Toast.makeText(getApplicationContext(), "Maaf Aplikasi sedang bermasalah!", Toast.LENGTH_LONG).show();
    }
    c.close();
  }

  @Override
  public void onBackPressed() {
    if (GridViewActivity.player != null && GridViewActivity.player.isPlaying()) {
      GridViewActivity.player.stop();
    }

    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen_view);
    MobileAds.a(this, getString(R.string.admob_id));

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

    database = new DatabaseHelper(this);

    Intent i = getIntent();
    // Falls back to page 0 when the extra is absent.
    position = i.getIntExtra("position", 0);

    // Runs after setupPager because the listener is added to the viewPager created there; since it
    // is added after setCurrentItem, the starting page gets no onPageSelected call.
    setupPager();

    setupPageListener();

    exitButton = findViewById(R.id.exit);
    titleText = findViewById(R.id.judul);

    Log.d("position", Integer.toString(position));

    Integer realPosition = position + 1;
    String stringPosition = Integer.toString(realPosition);
    // The starting page's title is set here because no page-selected callback fires for it; no
    // sound plays until the user swipes or music runs.
    Cursor c = database.queryById(stringPosition);
    if (c.moveToFirst()) {
        String animalName = c.getString(3);
        titleText.setText(animalName);
    } else {
      Toast.makeText(getApplicationContext(), "Maaf Aplikasi sedang bermasalah!", Toast.LENGTH_LONG).show();
    }
    c.close();

    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (GridViewActivity.player != null && GridViewActivity.player.isPlaying()) {
          GridViewActivity.player.stop();
        }

        if (mediaPlayer != null) {
          mediaPlayer.stop();
        }

        // Only finishes; the player is released in onDestroy.
        finish();
      }
    });

  }

  @Override
  protected void onDestroy() {
    // Queued toggles are removed before release so that none runs against the released player.
    handler.removeCallbacksAndMessages(null);
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    super.onDestroy();
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    // Goes up by finishing this activity and starting a new GridViewActivity.
    startActivity(new Intent(getApplicationContext(), GridViewActivity.class));
    return true;
  }

}
