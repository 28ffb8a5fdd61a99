/*
 * Creates and seeds the animal table the first time "binatang.db" is opened at version 1, then
 * hands out cursors over it. Seeding runs only in onCreate and onUpgrade does nothing, so editing
 * ANIMALS changes nothing on a device that already has the database.
 */
package com.drarilin.belajarmengenalbinatang.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The animals of the grid and the pager, one row each in page order with ids from 1: column 0 the
 * id, column 1 the picture's drawable name, column 2 the raw sound's name, column 3 the title.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Each entry is gambar, suara, nama in that order. List order fixes _id and so the grid and
   * pager order: the fifth entry gets _id 5 and page index 4, which the tests expect to be Singa.
   */
  private static final String[][] ANIMALS = {
      {"beruang", "beruang", "Beruang"},
      {"badak", "badak", "Badak"},
      {"banteng", "banteng", "Banteng"},
      {"kangguru", "kangguru", "Kangguru"},
      {"item56_1", "singa", "Singa"},
      {"koala", "koala", "Koala"},
      {"item57_1", "harimau", "Harimau"},
      {"item59_1", "buaya", "Buaya"},
      {"item52_1", "panda", "Panda"},
      {"item32_1", "monyet", "Monyet"},
      {"anjing", "anjing", "Anjing"},
      {"angsa", "angsa", "Angsa"},
      {"item3_1", "ayam", "Ayam"},
      {"kelinci", "kelinci", "Kelinci"},
      {"item4_1", "tikus", "Tikus"},
      {"item7_1", "lalat", "Lalat"},
      {"item17_1", "kerbau", "Kerbau"},
      {"item15_1", "sapi", "Sapi"},
      {"item8_1", "nyamuk", "Nyamuk"},
      {"item10_1", "cicak", "Cicak"},
  };

  public DatabaseHelper(Context context) {
    super(context, "binatang.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE binatang (_id INTEGER PRIMARY KEY, gambar TEXT, suara TEXT, nama TEXT)");
    for (String[] animal : ANIMALS) {
      // _id is left out so SQLite assigns 1, 2, 3 and so on in insert order on the fresh table;
      // the names are bound as arguments rather than joined into the SQL text.
      db.execSQL("INSERT INTO binatang (gambar, suara, nama) VALUES (?, ?, ?)", animal);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * The caller owns the returned cursor; ordering by _id makes cursor position p hold _id p + 1.
   */
  public Cursor queryAll() {
    return getReadableDatabase().rawQuery("SELECT * FROM binatang ORDER BY _id", null);
  }

  /**
   * The id is a string because rawQuery binds only strings; an id with no row yields an empty
   * cursor.
   */
  public Cursor queryById(String id) {
    return getReadableDatabase().rawQuery("SELECT * FROM binatang WHERE _id = ?", new String[] {id});
  }
}
