/*
 * Home screen: the learn button opens the animal grid and every other click opens the quiz menu.
 */
package com.drarilin.belajarmengenalbinatang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: one button opens the animal grid to learn, the other the quiz menu.
 */
public class Main extends AppCompatActivity
    implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    // Any view other than learn falls into the else branch, so this listener should stay on just
    // the two buttons registered in onCreate.
    if (v.getId() == R.id.learn) {
      startActivity(new Intent(this, GridViewActivity.class));
    } else {
      startActivity(new Intent(this, CategoryActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    findViewById(R.id.learn).setOnClickListener(this);
    findViewById(R.id.quiz).setOnClickListener(this);
  }
}
