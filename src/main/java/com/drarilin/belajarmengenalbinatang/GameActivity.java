/*
 * Runs a spoken quiz: shows a random animal picture from the static questions list and, while the
 * answer button is held, listens through the SpeechRecognizer for the animal's name. A recognised
 * match scores a point, removes that animal from the list and shows another one 1.5 s later, while
 * a miss costs one of five chances. The round ends on the FinalActivity screen once the list is
 * empty or the chances run out, passing the formatted score and the starting question count.
 * questions must be filled before this activity is created, because onCreate reads its size.
 */
package com.drarilin.belajarmengenalbinatang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drarilin.belajarmengenalbinatang.model.AnimalItem;

import java.util.ArrayList;
import java.util.Locale;

public class GameActivity extends AppCompatActivity
    implements View.OnTouchListener, View.OnClickListener {

  /**
   * chances starts at 5 and drops on each wrong answer; totalQuestions keeps the starting list
   * size, because answered items are removed from questions.
   */
  int chances, currentIndex, totalQuestions;
  /**
   * Shared static list, assigned by CategoryActivity before launch and shrunk here as answers
   * succeed.
   */
  public static ArrayList<AnimalItem> questions;
  public int score;
  SpeechRecognizer speechRecognizer;
  Intent speechIntent;
  TextView questionText;
  TextView chancesText;
  ImageView questionImage;
  Button skipButton;
  ImageButton answerButton;
  AnimalItem currentAnimal;

  private void showQuestion(int index) {
    // With items left, it shows the one at index; with an empty list, control reaches the last
    // branch, which builds the score text and hands it to FinalActivity.
    if (questions.size() > 0) {
      questionText.setText(R.string.static_question);
      currentIndex = index;
      currentAnimal = questions.get(index);
      questionImage.setImageResource(currentAnimal.getImageResId());
    } else if (questions.size() == 1) {
      skipButton.setText("");
    } else {

      // For example, 7 correct out of 10 starting questions formats 7 and 10 into the final_result
      // string.
      String result = String.format(getResources().getString(R.string.final_result), score, totalQuestions);

      finish();
      Intent intent = new Intent(this, FinalActivity.class);
      intent.putExtra("RESULT", result);
      startActivity(intent);
    }
  }

  private int pickRandomIndex() {
    // Picks a uniform index from 0 to size - 1: with 4 items, Math.random() * 4 lies in [0, 4) and
    // truncates to 0 to 3. An empty list gives 0, which showQuestion never uses.
    return 0 + (int)(Math.random() * ((questions.size() - 1 - 0) + 1)) ;
  }

  @Override
  public void onBackPressed() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.surrender);
    builder.setCancelable(true);
    // Confirming abandons the round and returns to category selection; cancelling leaves the game
    // as it was.
    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(GameActivity.this, CategoryActivity.class);
        finish();
        startActivity(intent);
      }
    });
    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });
    builder.create().show();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.skip) {

      // With fewer than two questions left there is no other question to pick
      if (questions.size() < 2) {
        return;
      }

      // Prevent same question will shown twice
      int nextIndex;
      // Repeats until the index differs from the one on screen; the size check above guarantees
      // that a different index exists.
      do {
        nextIndex = this.pickRandomIndex();
      } while (nextIndex == this.currentIndex);

      if (this.chances > 0) {
        this.showQuestion(nextIndex);
      }

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game);

    skipButton = findViewById(R.id.skip);
    answerButton = findViewById(R.id.answer_button);
    questionText = findViewById(R.id.static_question);
    questionImage = findViewById(R.id.quest_image);
    chancesText = findViewById(R.id.chance_left);

    // settup variable game
    this.chances = 5;
    this.currentIndex = 0;
    this.score = 0;
    // Read before any answer is removed, so it is the full count reported in the final score.
    totalQuestions = questions.size();

    // load pertama kali saat di pilih
    showQuestion(pickRandomIndex());

    // register listeners
    answerButton.setOnTouchListener(this);
    skipButton.setOnClickListener(this);

    chancesText.setText(String.valueOf(this.chances));

    // settup speech recoginition
    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
    speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

    speechRecognizer.setRecognitionListener(new RecognitionListener(){
      @Override
      public void onBeginningOfSpeech() {}

      @Override
      public void onBufferReceived(byte[] buffer) {}

      @Override
      public void onEndOfSpeech() {}

      @Override
      public void onError(int error) {
        // A recognizer error only changes the prompt and costs no chance.
        questionText.setText(R.string.try_again);
      }

      @Override
      public void onEvent(int type, Bundle params) {}

      @Override
      public void onPartialResults(Bundle partialResults) {}

      @Override
      public void onReadyForSpeech(Bundle params) {}

      @Override
      public void onResults(Bundle results) {
        // A question answered a moment ago waits for the next one; later results are ignored.
        if (!questions.contains(currentAnimal)) {
          return;
        }
        ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION.toLowerCase());
        // Each candidate is lowercased in place, so a heard "Singa" matches the stored name
        // "singa" exactly.
        for(int i=0; data != null && i<data.size(); i++)
        {
          data.set(i, data.get(i).toLowerCase());
          Log.d("SPEECH RESULT", data.get(i));
        }

        boolean answered = false;
        if( data != null ) {
          for (int i = 0; i < data.size(); i++) {
            if( data.get(i).toLowerCase().equals(currentAnimal.getName()) ) {
              score++;
              questionText.setText(data.get(i));
              // Removing it makes the guard above ignore further results until the next question
              // is shown.
              questions.remove(currentAnimal);
              // If chances remain, the next question is picked after 1.5 s; if the list is now
              // empty, showQuestion ends the round itself.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (chances > 0) {
                    showQuestion(pickRandomIndex());
                  } else {
                    String result = String.format(getResources().getString(R.string.final_result), score, totalQuestions);
                    finish();
                    Intent intent = new Intent(GameActivity.this, FinalActivity.class);
                    intent.putExtra("RESULT", result);
                    startActivity(intent);
                  }
                }
              }, 1500);
              answered = true;
              break;
            }
          }
        }
        // Null or non-matching results cost a chance, and reaching 0 ends the round at once: five
        // misses take chances from 5 to 0.
        if( answered == false ) {
          chances--;
          chancesText.setText(String.valueOf(chances));
          questionText.setText(R.string.wrong);
          if( chances <= 0 )
          {
            String result = String.format(getResources().getString(R.string.final_result), score, totalQuestions);
            finish();
            Intent intent = new Intent(GameActivity.this, FinalActivity.class);
            intent.putExtra("RESULT", result);
            startActivity(intent);
          }
        }
      }

      @Override
      public void onRmsChanged(float rmsdB) {

      }
    });
  }

  @Override
  protected void onDestroy() {
    // Frees the recognizer created in onCreate.
    speechRecognizer.destroy();
    super.onDestroy();
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Hold to talk: pressing starts listening and lifting stops it, after which results or an
    // error arrive through the listener.
    if (view.getId() == R.id.answer_button) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          speechRecognizer.startListening(speechIntent);
          questionText.setText(R.string.listening);
          break;
        case MotionEvent.ACTION_UP:
          speechRecognizer.stopListening();
          break;
      }
    }
    // Returning false leaves the touch unconsumed, so the view's own handling still runs.
    return false;
  }

}
