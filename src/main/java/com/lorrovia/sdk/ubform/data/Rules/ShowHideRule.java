/*
 * Holds a rule with a visibility flag, which starts as visible, plus the id and ids fields it
 * inherits from Rule, and converts them to and from an Android Parcel.
 */
package com.lorrovia.sdk.ubform.data.Rules;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a show/hide rule in a form post processing action
 */
public class ShowHideRule extends Rule implements Parcelable {

  /**
   *  Defines if the elements should become visible or not
   */
  private boolean visible = true;

  public ShowHideRule() { }

  protected ShowHideRule(Parcel in) {
    // The flag is stored as a single byte, and any nonzero value means visible. The read order
    // must match writeToParcel: flag, then id, then ids.
    visible = in.readByte() != 0;
    id = in.readString();
    ids = in.createStringArrayList();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public static final Creator<ShowHideRule> CREATOR = new Creator<ShowHideRule>() {
    @Override
    public ShowHideRule createFromParcel(Parcel source) {
      return new ShowHideRule(source);
    }

    @Override
    public ShowHideRule[] newArray(int size) {
      return new ShowHideRule[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (visible ? 1 : 0));
    dest.writeString(id);
    dest.writeStringList(ids);
  }
}
