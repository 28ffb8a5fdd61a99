package com.drarilin.belajarmengenalbinatang.model;

/**
 * One quiz question: the animal's picture and the name the player has to say.
 */
public class AnimalItem {

  private final int imageResId;
  private final String name;

  public AnimalItem(int imageResId, String name) {
    this.imageResId = imageResId;
    this.name = name;
  }

  public int getImageResId() {
    return imageResId;
  }

  public String getName() {
    return name;
  }
}
