/*
 * Pager adapter over its own cursor of all animal rows, opened in the constructor, so the page
 * count is the row count. Pages are built on demand by moving the cursor to the page index and
 * loading column 1 as a drawable. The returned ImageView is itself the page key that
 * isViewFromObject compares and destroyItem removes.
 */
package com.drarilin.belajarmengenalbinatang.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drarilin.belajarmengenalbinatang.data.db.DatabaseHelper;

/**
 * One page per animal row, each showing that animal's picture.
 */
public class ImagePagerAdapter extends PagerAdapter {

  private final Activity activity;
  private final Cursor rows;

  public ImagePagerAdapter(Activity activity) {
    this.activity = activity;
    this.rows = new DatabaseHelper(activity).queryAll();
  }

  @Override
  public int getCount() {
    return rows.getCount();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Repositioning on every call matters because the pager builds pages out of order, for example
    // neighbours 3 and 5 around page 4.
    rows.moveToPosition(position);
    ImageView image = new ImageView(activity);
    image.setImageResource(activity.getResources()
        .getIdentifier(rows.getString(1), "drawable", activity.getPackageName()));
    container.addView(image);
    return image;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
