/*
 * Loads every animal row once into a cursor that both the grid adapter and the click handler read.
 * The adapter gives each cell a bare ImageView and sets its picture by looking up column 1 as a
 * drawable name. A tap moves that same cursor to the tapped position and looks up column 2 as a
 * raw sound. It then replaces the static player and starts the full-screen pager with the tapped
 * index as the "position" extra.
 */
package com.drarilin.belajarmengenalbinatang;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarilin.belajarmengenalbinatang.data.db.DatabaseHelper;

/**
 * Shows every animal's picture in a grid. A tap plays that animal's sound through the shared player
 * and opens FullScreenViewActivity on the tapped page.
 */
public class GridViewActivity extends AppCompatActivity
    implements AdapterView.OnItemClickListener {

  /**
   * The sound of the last tapped animal; FullScreenViewActivity stops it.
   */
  public static MediaPlayer player;
  /**
   * Shared by the adapter and onItemClick, so moving it here also moves the adapter's cursor; the
   * adapter repositions it before each bindView.
   */
  Cursor rows;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Releasing the previous sound first keeps a single player alive; player is null before the
    // first tap or after a failed create.
    if (player != null) {
      player.release();
    }
    rows.moveToPosition(position);
    // When column 2 names no raw resource, getIdentifier returns 0 and create returns null, so
    // nothing plays but the pager still opens.
    player = MediaPlayer.create(this, getResources().getIdentifier(rows.getString(2), "raw", getPackageName()));
    if (player != null) {
      player.start();
    }

    Intent intent = new Intent(this, FullScreenViewActivity.class);
    intent.putExtra("position", position);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grid_view);

    rows = new DatabaseHelper(this).queryAll();
    GridView grid = findViewById(R.id.grid);
    // Flags of 0 register no content observer, so the grid does not refresh if the table changes
    // after this cursor was read.
    grid.setAdapter(new CursorAdapter(this, rows, 0) {
      @Override
      public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new ImageView(context);
      }

      @Override
      public void bindView(View view, Context context, Cursor cursor) {
        ((ImageView) view).setImageResource(getResources().getIdentifier(cursor.getString(1), "drawable", getPackageName()));
      }
    });
    grid.setOnItemClickListener(this);
  }
}
