/*
 * Robolectric tests of the quiz flow through CategoryActivity, GameActivity and FinalActivity.
 * next() takes the next started intent, checks its target and builds that activity, so each test
 * walks from screen to screen. say() simulates holding the answer button, feeds results through
 * the shadow SpeechRecognizer, and releases it. GameActivity.questions is static, so names() reads
 * whichever set the last game loaded, and one test seeds the list before building a game.
 */
package com.drarilin.belajarmengenalbinatang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.drarilin.belajarmengenalbinatang.model.AnimalItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The spoken quiz as a player goes through it: the menu, the game, and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

  @Before
  public void setUp() {
    // The same 60-second media length as in LearningTest, so menu and result music keep playing
    // during the idles.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
  }

  private static <T extends Activity> T next(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static GameActivity startGame(int button) {
    CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    menu.findViewById(button).performClick();
    return next(menu, GameActivity.class);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void touch(GameActivity game, int action) {
    game.findViewById(R.id.answer_button)
        .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
  }

  /** Holds the answer button, says the words and releases it. */
  private static void say(GameActivity game, String... words) {
    touch(game, MotionEvent.ACTION_DOWN);
    Bundle results = new Bundle();
    results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
        new ArrayList<>(Arrays.asList(words)));
    // Results arrive between down and up, as speech would during the hold.
    shadowOf(game.speechRecognizer).triggerOnResults(results);
    touch(game, MotionEvent.ACTION_UP);
  }

  private static void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static ArrayList<String> names() {
    ArrayList<String> names = new ArrayList<>();
    for (AnimalItem item : GameActivity.questions) {
      names.add(item.getName());
    }
    return names;
  }

  @Test
  public void menuLoadsEitherSetPlaysMusicAndAsksForMicrophone() {
    ActivityController<CategoryActivity> controller =
        Robolectric.buildActivity(CategoryActivity.class).setup();
    CategoryActivity menu = controller.get();
    assertTrue(menu.mediaPlayer.isPlaying());
    assertTrue(menu.mediaPlayer.isLooping());
    // The menu must put an AdView into the container and ask for RECORD_AUDIO.
    assertTrue(((FrameLayout) menu.findViewById(R.id.ad_view_container)).getChildAt(0)
        instanceof AdView);
    assertTrue(Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.RECORD_AUDIO));

    // Stopping the menu must pause its looping music, and restarting must resume it.
    controller.pause().stop();
    assertFalse(menu.mediaPlayer.isPlaying());
    controller.restart();
    assertTrue(menu.mediaPlayer.isPlaying());

    // Choosing the fruit button must stop the music and finish the menu, and it loads the last ten
    // seeded animals; the animal button loads the first ten.
    menu.findViewById(R.id.fruit).performClick();
    assertFalse(menu.mediaPlayer.isPlaying());
    assertTrue(menu.isFinishing());
    next(menu, GameActivity.class);
    assertEquals(Arrays.asList("anjing", "angsa", "ayam", "kelinci", "tikus", "lalat", "kerbau",
        "sapi", "nyamuk", "cicak"), names());

    startGame(R.id.animal);
    assertEquals(Arrays.asList("beruang", "badak", "banteng", "kangguru", "singa", "koala",
        "harimau", "buaya", "panda", "monyet"), names());

    menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    // Back on the menu finishes it and explicitly starts Main.
    menu.onBackPressed();
    assertTrue(menu.isFinishing());
    next(menu, Main.class);
  }

  @Test
  public void gameScoresRightAnswerCostsWrongOneAndSkips() {
    GameActivity game = startGame(R.id.animal);
    // A game starts with 5 chances and shows the current animal's drawable.
    assertEquals("5", text(game, R.id.chance_left));
    assertEquals(game.currentAnimal.getImageResId(),
        shadowOf(((ImageView) game.findViewById(R.id.quest_image)).getDrawable())
            .getCreatedFromResId());

    touch(game, MotionEvent.ACTION_DOWN);
    assertEquals(game.getString(R.string.listening), text(game, R.id.static_question));
    assertTrue(shadowOf(game.speechRecognizer).getLastRecognizerIntent() != null);
    touch(game, MotionEvent.ACTION_UP);

    AnimalItem asked = game.currentAnimal;
    // The upper-cased name in second place still scores, so matching must look past the first
    // result and ignore case.
    say(game, "kucing", asked.getName().toUpperCase());
    assertEquals(1, game.score);
    // A right answer removes the question from the static list; after 1.5 s the prompt resets and
    // another animal is shown.
    assertFalse(GameActivity.questions.contains(asked));
    idle(1500);
    assertEquals(game.getString(R.string.static_question), text(game, R.id.static_question));
    assertNotEquals(asked, game.currentAnimal);

    // A wrong word costs one chance and shows the wrong prompt; an empty results bundle costs
    // another, so chances go from 5 to 4 to 3.
    say(game, "kucing");
    assertEquals("4", text(game, R.id.chance_left));
    assertEquals(game.getString(R.string.wrong), text(game, R.id.static_question));
    shadowOf(game.speechRecognizer).triggerOnResults(new Bundle());
    assertEquals("3", text(game, R.id.chance_left));

    asked = game.currentAnimal;
    // Skip must show another animal.
    game.findViewById(R.id.skip).performClick();
    assertNotEquals(asked, game.currentAnimal);
  }

  @Test
  public void recognizerErrorAsksToTryAgainWithoutCost() {
    GameActivity game = startGame(R.id.fruit);
    touch(game, MotionEvent.ACTION_DOWN);
    // ERROR_NO_MATCH must show try_again and leave chances at 5.
    shadowOf(game.speechRecognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
    assertEquals(game.getString(R.string.try_again), text(game, R.id.static_question));
    assertEquals(5, game.chances);
  }

  @Test
  public void skipDoesNothingWithOneQuestionLeft() {
    // Seeding the static list before building the game bypasses the menu; with a single question,
    // skip must keep it.
    GameActivity.questions = new ArrayList<>(Arrays.asList(new AnimalItem(R.drawable.koala, "koala")));
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    game.findViewById(R.id.skip).performClick();
    assertEquals("koala", game.currentAnimal.getName());
  }

  @Test
  public void backAsksToSurrender() {
    GameActivity game = startGame(R.id.fruit);
    game.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The negative button just closes the dialog. The positive one finishes the game and starts
    // CategoryActivity.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(dialog.isShowing());
    assertFalse(game.isFinishing());

    game.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    idle(0);
    assertTrue(game.isFinishing());
    next(game, CategoryActivity.class);
  }

  @Test
  public void answeringEveryQuestionShowsFullScoreAndLeadsBack() {
    GameActivity game = startGame(R.id.fruit);
    // Ten right answers, each followed by a 1.5 s idle, empty the fruit set, after which the game
    // starts FinalActivity with a score of 10 of 10.
    for (int i = 0; i < 10; i++) {
      say(game, game.currentAnimal.getName());
      idle(1500);
    }
    FinalActivity result = next(game, FinalActivity.class);
    assertEquals("Skor kamu 10 dari 10", text(result, R.id.final_result));
    assertTrue(result.mediaPlayer.isPlaying());

    result.findViewById(R.id.menu).performClick();
    next(result, CategoryActivity.class);
    // Built directly with a RESULT extra so the home button can be checked apart from a finished
    // game.
    result = Robolectric.buildActivity(FinalActivity.class, new Intent().putExtra("RESULT", "x"))
        .setup().get();
    result.findViewById(R.id.home_button).performClick();
    next(result, Main.class);
  }

  @Test
  public void wrongAnswerOnLastChanceEndsTheGame() {
    GameActivity game = startGame(R.id.animal);
    // One right answer, then wrong ones: after four the chances drop from 5 to 1 and the game goes
    // on; the fifth ends it with a score of 1 of 10.
    say(game, game.currentAnimal.getName());
    idle(1500);
    for (int i = 0; i < 4; i++) {
      say(game, "kucing");
    }
    assertFalse(game.isFinishing());
    say(game, "kucing");
    assertTrue(game.isFinishing());
    assertEquals("Skor kamu 1 dari 10", text(next(game, FinalActivity.class), R.id.final_result));
  }
}
