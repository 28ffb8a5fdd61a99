/*
 * Robolectric tests that drive GridViewActivity and then FullScreenViewActivity through taps, page
 * changes and button clicks. setUp gives every shadow MediaPlayer a long length so sounds keep
 * playing while the main looper is advanced. tap() clicks a grid cell and builds the pager from
 * the intent the grid started, keeping its controller so a test can destroy it. The 200 ms idles
 * give the pager time before its mediaPlayer is checked.
 */
package com.drarilin.belajarmengenalbinatang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarilin.belajarmengenalbinatang.data.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The learning screens as a child uses them: the grid, then the pager with names and sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

  GridViewActivity grid;
  ActivityController<FullScreenViewActivity> pagerController;

  @Before
  public void setUp() {
    // MediaInfo(60000, 0) means a 60000 ms duration and no preparation delay, so no sound ends
    // during the short idles.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    grid = Robolectric.buildActivity(GridViewActivity.class).setup().get();
  }

  private FullScreenViewActivity tap(int index) {
    GridView view = grid.findViewById(R.id.grid);
    // A null view is enough because onItemClick reads only the position.
    view.performItemClick(null, index, index);
    return open(shadowOf(grid).getNextStartedActivity());
  }

  private FullScreenViewActivity open(Intent intent) {
    pagerController = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup();
    return pagerController.get();
  }

  private static int sound(MediaPlayer player) {
    return shadowOf(player).getSourceResId();
  }

  private static void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static String title(FullScreenViewActivity pager) {
    return ((TextView) pager.findViewById(R.id.judul)).getText().toString();
  }

  @Test
  public void tapOnGridPlaysSoundAndOpensPagerOnThatAnimal() {
    GridView view = grid.findViewById(R.id.grid);
    // 20 matches the number of seeded rows in DatabaseHelper.
    assertEquals(20, view.getAdapter().getCount());

    // Index 4 is the fifth seeded row, whose sound name is singa.
    view.performItemClick(null, 4, 4);
    assertEquals(R.raw.singa, sound(GridViewActivity.player));
    assertTrue(GridViewActivity.player.isPlaying());

    FullScreenViewActivity pager = open(shadowOf(grid).getNextStartedActivity());
    assertEquals(4, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
    assertEquals("Singa", title(pager));
  }

  @Test
  public void swipeStopsSoundsAndPlaysTheNewAnimal() {
    FullScreenViewActivity pager = tap(0);
    ViewPager view = pager.findViewById(R.id.pager);
    // Moving to page 1 must stop the grid's player and, after the idle, leave a new badak player
    // running.
    view.setCurrentItem(1);
    idle(200);
    MediaPlayer first = pager.mediaPlayer;
    assertEquals(R.raw.badak, sound(first));
    assertTrue(first.isPlaying());
    assertFalse(GridViewActivity.player.isPlaying());

    view.setCurrentItem(19);
    // Jumping to the last page must release the previous pager player at once, before any idle,
    // while the title already shows the new animal.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    assertEquals("Cicak", title(pager));
    idle(200);
    MediaPlayer last = pager.mediaPlayer;
    assertEquals(R.raw.cicak, sound(last));
    assertTrue(last.isPlaying());

    // Destroying the pager must release its last player.
    pagerController.destroy();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
  }

  @Test
  public void animalWhoseSoundCannotPlayStaysSilent() {
    // Row 2's sound now names no raw resource, so getIdentifier gives 0, and the IOException
    // registered for resource 0 makes creating that player fail. The grid is rebuilt afterwards
    // because its cursor was read in onCreate.
    new DatabaseHelper(grid).getWritableDatabase()
        .execSQL("UPDATE binatang SET suara = ? WHERE _id = ?", new Object[] {"gajah", 2});
    ShadowMediaPlayer.addException(
        DataSource.toDataSource("android.resource://" + grid.getPackageName() + "/0"),
        new IOException());
    grid = Robolectric.buildActivity(GridViewActivity.class).setup().get();
    FullScreenViewActivity pager = tap(1);
    assertNull(GridViewActivity.player);

    // Neither the music button nor coming back to the page may create a player for the silent
    // animal, yet the title must still show.
    pager.findViewById(R.id.music).performClick();
    idle(200);
    ViewPager view = pager.findViewById(R.id.pager);
    view.setCurrentItem(0);
    view.setCurrentItem(1);
    idle(200);
    assertNull(pager.mediaPlayer);
    assertEquals("Badak", title(pager));
  }

  @Test
  public void musicButtonReplaysTheShownAnimal() {
    FullScreenViewActivity pager = tap(12);
    pager.findViewById(R.id.music).performClick();
    assertFalse(GridViewActivity.player.isPlaying());
    idle(200);
    assertEquals(R.raw.ayam, sound(pager.mediaPlayer));
    assertTrue(pager.mediaPlayer.isPlaying());
  }

  @Test
  public void exitBackAndUpStopSoundsAndClose() {
    FullScreenViewActivity pager = tap(2);
    pager.findViewById(R.id.music).performClick();
    idle(200);
    pager.findViewById(R.id.exit).performClick();
    assertFalse(GridViewActivity.player.isPlaying());
    assertFalse(pager.mediaPlayer.isPlaying());
    assertTrue(pager.isFinishing());

    pager = tap(3);
    pager.findViewById(R.id.music).performClick();
    idle(200);
    pager.onBackPressed();
    assertFalse(GridViewActivity.player.isPlaying());
    assertFalse(pager.mediaPlayer.isPlaying());
    assertTrue(pager.isFinishing());

    pager = tap(5);
    // The up button must finish the pager and start GridViewActivity explicitly.
    assertTrue(shadowOf(pager).clickMenuItem(android.R.id.home));
    assertTrue(pager.isFinishing());
    assertEquals(GridViewActivity.class.getName(),
        shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pageWithoutRowShowsToastAndKeepsTitle() {
    // Position 20 is one past the last of the 20 rows.
    Intent intent = new Intent(grid, FullScreenViewActivity.class).putExtra("position", 20);
    FullScreenViewActivity pager = open(intent);
    // With no row at that position, the pager must show the error toast and leave the title empty.
    assertEquals("Maaf Aplikasi sedang bermasalah!", ShadowToast.getTextOfLatestToast());
    assertEquals("", title(pager));
  }
}
