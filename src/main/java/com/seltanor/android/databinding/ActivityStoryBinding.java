/*
 * Holds typed references to the thirty widgets of the story screen's layout, so callers avoid
 * repeated id lookups. inflate inflates the layout straight into a parent supplied by the caller,
 * then hands that parent to bind. bind fetches each required child by id, casts it to its declared
 * widget type and passes them all to the private constructor. Any id that cannot be found stops
 * the lookup and raises a NullPointerException naming the resource, so a successfully built
 * instance never holds a null field. All fields are final and set once at construction.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltanor.android.R;
import com.seltanor.story.action.StoriesProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the hierarchy through getRoot. The widget
 * fields are public and final: callers read them directly but cannot replace them.
 */
public final class ActivityStoryBinding implements ViewBinding {
  /**
   * Holds the view bind was given, which after inflate is the caller's container. It is typed as
   * plain View because bind accepts any view.
   */
  private final View rootView;

  public final Button btnStory;

  public final CircleImageView civCover;

  public final TextView countDownBotText;

  public final LinearLayout countDownContainer;

  public final TextView countDownTopText;

  public final ImageView countdownEndGif;

  public final RelativeLayout countdownTimer;

  public final TextView dayNum;

  public final TextView dayStr;

  public final TextView divider1;

  public final TextView divider2;

  public final TextView divider3;

  public final TextView divider4;

  /**
   * Kept as a plain View, like reverse and skip. bind performs no cast for these three, so a view
   * of any class with this id is accepted.
   */
  public final View exit;

  public final TextView hourNum;

  public final TextView hourStr;

  public final ImageView ivClose;

  public final ImageView ivStory;

  public final LinearLayout ll;

  public final TextView minuteNum;

  public final TextView minuteStr;

  public final View reverse;

  public final TextView secNum;

  public final TextView secStr;

  public final View skip;

  public final StoriesProgressView stories;

  public final TextView tvCover;

  public final VideoView videoStoryView;

  public final TextView weekNum;

  public final TextView weekStr;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. Arguments are stored unchanged.
   */
  private ActivityStoryBinding(View rootView, Button btnStory, CircleImageView civCover,
      TextView countDownBotText, LinearLayout countDownContainer, TextView countDownTopText,
      ImageView countdownEndGif, RelativeLayout countdownTimer, TextView dayNum, TextView dayStr,
      TextView divider1, TextView divider2, TextView divider3, TextView divider4, View exit,
      TextView hourNum, TextView hourStr, ImageView ivClose, ImageView ivStory, LinearLayout ll,
      TextView minuteNum, TextView minuteStr, View reverse, TextView secNum, TextView secStr,
      View skip, StoriesProgressView stories, TextView tvCover, VideoView videoStoryView,
      TextView weekNum, TextView weekStr) {
    this.rootView = rootView;
    this.btnStory = btnStory;
    this.civCover = civCover;
    this.countDownBotText = countDownBotText;
    this.countDownContainer = countDownContainer;
    this.countDownTopText = countDownTopText;
    this.countdownEndGif = countdownEndGif;
    this.countdownTimer = countdownTimer;
    this.dayNum = dayNum;
    this.dayStr = dayStr;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.exit = exit;
    this.hourNum = hourNum;
    this.hourStr = hourStr;
    this.ivClose = ivClose;
    this.ivStory = ivStory;
    this.ll = ll;
    this.minuteNum = minuteNum;
    this.minuteStr = minuteStr;
    this.reverse = reverse;
    this.secNum = secNum;
    this.secStr = secStr;
    this.skip = skip;
    this.stories = stories;
    this.tvCover = tvCover;
    this.videoStoryView = videoStoryView;
    this.weekNum = weekNum;
    this.weekStr = weekStr;
  }

  @Override
  public View getRoot() {
    // Returns the view given to bind. After inflate this is the caller's own parent, not a newly
    // inflated view.
    return rootView;
  }

  /**
   * Unlike the template bindings, this has no attach flag: the layout is always added under root.
   * For example, passing an activity's content FrameLayout yields a binding whose getRoot is that
   * same FrameLayout.
   */
  public static ActivityStoryBinding inflate(LayoutInflater inflater, ViewGroup root) {
    // A null root is rejected up front, because bind would otherwise have no view to search. The
    // message names the parameter's role.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to root. Its return value is ignored
    // because bind searches root itself.
    inflater.inflate(R.layout.activity_story, root);
    return ActivityStoryBinding.bind(root);
  }

  /**
   * Walks the required ids in a fixed order. Each lookup searches rootView's children and returns
   * null when the id is absent. A cast throws ClassCastException if the view found under that id
   * has an incompatible class.
   */
  public static ActivityStoryBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // The labeled block acts as an early exit: any null lookup jumps past the return to the error
    // path below. Only the first missing id in this order is reported. For example, if both
    // day_num and hour_num are absent, the exception names day_num.
    missingId: {
      id = R.id.btn_story;
      Button btnStory = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnStory == null) {
        break missingId;
      }

      id = R.id.civ_cover;
      CircleImageView civCover = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (civCover == null) {
        break missingId;
      }

      id = R.id.count_down_bot_text;
      TextView countDownBotText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownBotText == null) {
        break missingId;
      }

      id = R.id.count_down_container;
      LinearLayout countDownContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (countDownContainer == null) {
        break missingId;
      }

      id = R.id.count_down_top_text;
      TextView countDownTopText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownTopText == null) {
        break missingId;
      }

      id = R.id.countdown_end_gif;
      ImageView countdownEndGif = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (countdownEndGif == null) {
        break missingId;
      }

      id = R.id.countdown_timer;
      RelativeLayout countdownTimer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (countdownTimer == null) {
        break missingId;
      }

      id = R.id.day_num;
      TextView dayNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayNum == null) {
        break missingId;
      }

      id = R.id.day_str;
      TextView dayStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayStr == null) {
        break missingId;
      }

      id = R.id.divider1;
      TextView divider1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      TextView divider2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      TextView divider3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      TextView divider4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.exit;
      View exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.hour_num;
      TextView hourNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hourNum == null) {
        break missingId;
      }

      id = R.id.hour_str;
      TextView hourStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hourStr == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_story;
      ImageView ivStory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStory == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.minute_num;
      TextView minuteNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minuteNum == null) {
        break missingId;
      }

      id = R.id.minute_str;
      TextView minuteStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minuteStr == null) {
        break missingId;
      }

      id = R.id.reverse;
      View reverse = ViewBindings.findChildViewById(rootView, id);
      if (reverse == null) {
        break missingId;
      }

      id = R.id.sec_num;
      TextView secNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secNum == null) {
        break missingId;
      }

      id = R.id.sec_str;
      TextView secStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secStr == null) {
        break missingId;
      }

      id = R.id.skip;
      View skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.stories;
      // The cast requires the layout to declare a StoriesProgressView, or a subclass of it, at
      // this id.
      StoriesProgressView stories = (StoriesProgressView) ViewBindings.findChildViewById(rootView, id);
      if (stories == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      TextView tvCover = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.video_story_view;
      VideoView videoStoryView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoStoryView == null) {
        break missingId;
      }

      id = R.id.week_num;
      TextView weekNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weekNum == null) {
        break missingId;
      }

      id = R.id.week_str;
      TextView weekStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weekStr == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded, so every constructor argument is non-null.
      return new ActivityStoryBinding(rootView, btnStory, civCover, countDownBotText, countDownContainer, countDownTopText, countdownEndGif, countdownTimer, dayNum, dayStr, divider1, divider2, divider3, divider4, exit, hourNum, hourStr, ivClose, ivStory, ll, minuteNum, minuteStr, reverse, secNum, secStr, skip, stories, tvCover, videoStoryView, weekNum, weekStr);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If
    // rootView's resources do not know the id, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
