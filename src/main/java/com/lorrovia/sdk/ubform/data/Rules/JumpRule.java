/*
 * Holds a rule that carries a target id next to the id and ids fields it inherits from Rule, and
 * converts all three to and from an Android Parcel.
 */
package com.lorrovia.sdk.ubform.data.Rules;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a Jump rule in a form post processing action
 */
public class JumpRule extends Rule implements Parcelable {

  /**
   *  The target to jump to
   */
  private String targetId;

  public JumpRule() { }

  /**
   * Reads the fields in the order writeToParcel writes them: target id, then id, then the ids
   * list. Changing one order without the other shifts every field.
   */
  protected JumpRule(Parcel in) {
    targetId = in.readString();
    id = in.readString();
    ids = in.createStringArrayList();
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public static final Creator<JumpRule> CREATOR = new Creator<JumpRule>() {
    @Override
    public JumpRule createFromParcel(Parcel source) {
      return new JumpRule(source);
    }

    @Override
    public JumpRule[] newArray(int size) {
      return new JumpRule[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(targetId);
    dest.writeString(id);
    dest.writeStringList(ids);
  }

}
