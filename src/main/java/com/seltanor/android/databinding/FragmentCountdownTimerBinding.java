/*
 * Binds the views of the fragment_countdown_timer layout to typed final fields, so callers reach
 * them without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up each child id in a fixed order and passes all results to the private
 * constructor, and it can also be called alone on a view inflated elsewhere. The child fields come
 * in Top and Bot pairs of the same class, so both sets of views are filled side by side. The first
 * absent id stops the lookups and raises a NullPointerException naming it, so no instance ever has
 * a null field.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltanor.android.R;

/**
 * Holds references only and sets no text, listeners or visibility. Any change to the layout's ids
 * or view classes must be mirrored in the fields, the constructor parameters and bind together.
 */
public final class FragmentCountdownTimerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the given
   * view to RelativeLayout, so a layout whose root is another class fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields are final and set once in the constructor. Each Top field has a Bot counterpart
   * of the same class, for example bodyTextTop and bodyTextBot.
   */
  @NonNull
  public final TextView bodyTextBot;

  @NonNull
  public final TextView bodyTextTop;

  @NonNull
  public final TextView buttonBot;

  @NonNull
  public final TextView buttonTop;

  @NonNull
  public final ImageButton closeButtonBot;

  @NonNull
  public final ImageButton closeButtonTop;

  @NonNull
  public final RelativeLayout countdownTimerContainerBot;

  @NonNull
  public final RelativeLayout countdownTimerContainerTop;

  /**
   * couponBot and couponTop are FrameLayouts, couponButtonBot/Top are ImageViews and
   * couponTextBot/Top are TextViews. The class each field declares must match the view in the
   * layout, or bind fails when assigning it.
   */
  @NonNull
  public final FrameLayout couponBot;

  @NonNull
  public final ImageView couponButtonBot;

  @NonNull
  public final ImageView couponButtonTop;

  @NonNull
  public final TextView couponTextBot;

  @NonNull
  public final TextView couponTextTop;

  @NonNull
  public final FrameLayout couponTop;

  /**
   * Day, hour, minute, second and week each have a Num and a Str TextView per side, which bind
   * finds by ids such as day_num_top and day_str_top.
   */
  @NonNull
  public final TextView dayNumBot;

  @NonNull
  public final TextView dayNumTop;

  @NonNull
  public final TextView dayStrBot;

  @NonNull
  public final TextView dayStrTop;

  @NonNull
  public final TextView divider1Bot;

  @NonNull
  public final TextView divider1Top;

  @NonNull
  public final TextView divider2Bot;

  @NonNull
  public final TextView divider2Top;

  @NonNull
  public final TextView divider3Bot;

  @NonNull
  public final TextView divider3Top;

  @NonNull
  public final TextView divider4Bot;

  @NonNull
  public final TextView divider4Top;

  @NonNull
  public final TextView hourNumBot;

  @NonNull
  public final TextView hourNumTop;

  @NonNull
  public final TextView hourStrBot;

  @NonNull
  public final TextView hourStrTop;

  @NonNull
  public final RelativeLayout innerTimerContainerBot;

  @NonNull
  public final RelativeLayout innerTimerContainerTop;

  @NonNull
  public final TextView minuteNumBot;

  @NonNull
  public final TextView minuteNumTop;

  @NonNull
  public final TextView minuteStrBot;

  @NonNull
  public final TextView minuteStrTop;

  @NonNull
  public final TextView secNumBot;

  @NonNull
  public final TextView secNumTop;

  @NonNull
  public final TextView secStrBot;

  @NonNull
  public final TextView secStrTop;

  @NonNull
  public final TextView titleBot;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final TextView weekNumBot;

  @NonNull
  public final TextView weekNumTop;

  @NonNull
  public final TextView weekStrBot;

  @NonNull
  public final TextView weekStrTop;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call in bind position by position; since most parameters
   * are TextViews, a swapped pair would still compile.
   */
  private FragmentCountdownTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bodyTextBot, @NonNull TextView bodyTextTop, @NonNull TextView buttonBot,
      @NonNull TextView buttonTop, @NonNull ImageButton closeButtonBot,
      @NonNull ImageButton closeButtonTop, @NonNull RelativeLayout countdownTimerContainerBot,
      @NonNull RelativeLayout countdownTimerContainerTop, @NonNull FrameLayout couponBot,
      @NonNull ImageView couponButtonBot, @NonNull ImageView couponButtonTop,
      @NonNull TextView couponTextBot, @NonNull TextView couponTextTop,
      @NonNull FrameLayout couponTop, @NonNull TextView dayNumBot, @NonNull TextView dayNumTop,
      @NonNull TextView dayStrBot, @NonNull TextView dayStrTop, @NonNull TextView divider1Bot,
      @NonNull TextView divider1Top, @NonNull TextView divider2Bot, @NonNull TextView divider2Top,
      @NonNull TextView divider3Bot, @NonNull TextView divider3Top, @NonNull TextView divider4Bot,
      @NonNull TextView divider4Top, @NonNull TextView hourNumBot, @NonNull TextView hourNumTop,
      @NonNull TextView hourStrBot, @NonNull TextView hourStrTop,
      @NonNull RelativeLayout innerTimerContainerBot,
      @NonNull RelativeLayout innerTimerContainerTop, @NonNull TextView minuteNumBot,
      @NonNull TextView minuteNumTop, @NonNull TextView minuteStrBot,
      @NonNull TextView minuteStrTop, @NonNull TextView secNumBot, @NonNull TextView secNumTop,
      @NonNull TextView secStrBot, @NonNull TextView secStrTop, @NonNull TextView titleBot,
      @NonNull TextView titleTop, @NonNull TextView weekNumBot, @NonNull TextView weekNumTop,
      @NonNull TextView weekStrBot, @NonNull TextView weekStrTop) {
    this.rootView = rootView;
    this.bodyTextBot = bodyTextBot;
    this.bodyTextTop = bodyTextTop;
    this.buttonBot = buttonBot;
    this.buttonTop = buttonTop;
    this.closeButtonBot = closeButtonBot;
    this.closeButtonTop = closeButtonTop;
    this.countdownTimerContainerBot = countdownTimerContainerBot;
    this.countdownTimerContainerTop = countdownTimerContainerTop;
    this.couponBot = couponBot;
    this.couponButtonBot = couponButtonBot;
    this.couponButtonTop = couponButtonTop;
    this.couponTextBot = couponTextBot;
    this.couponTextTop = couponTextTop;
    this.couponTop = couponTop;
    this.dayNumBot = dayNumBot;
    this.dayNumTop = dayNumTop;
    this.dayStrBot = dayStrBot;
    this.dayStrTop = dayStrTop;
    this.divider1Bot = divider1Bot;
    this.divider1Top = divider1Top;
    this.divider2Bot = divider2Bot;
    this.divider2Top = divider2Top;
    this.divider3Bot = divider3Bot;
    this.divider3Top = divider3Top;
    this.divider4Bot = divider4Bot;
    this.divider4Top = divider4Top;
    this.hourNumBot = hourNumBot;
    this.hourNumTop = hourNumTop;
    this.hourStrBot = hourStrBot;
    this.hourStrTop = hourStrTop;
    this.innerTimerContainerBot = innerTimerContainerBot;
    this.innerTimerContainerTop = innerTimerContainerTop;
    this.minuteNumBot = minuteNumBot;
    this.minuteNumTop = minuteNumTop;
    this.minuteStrBot = minuteStrBot;
    this.minuteStrTop = minuteStrTop;
    this.secNumBot = secNumBot;
    this.secNumTop = secNumTop;
    this.secStrBot = secStrBot;
    this.secStrTop = secStrTop;
    this.titleBot = titleBot;
    this.titleTop = titleTop;
    this.weekNumBot = weekNumBot;
    this.weekNumTop = weekNumTop;
    this.weekStrBot = weekStrBot;
    this.weekStrTop = weekStrTop;
  }

  /**
   * Returns the same view object that was passed to bind, typed as RelativeLayout through the cast
   * done there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must attach it.
   */
  @NonNull
  public static FragmentCountdownTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since attaching calls addView on it.
   */
  @NonNull
  public static FragmentCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot stays false lets the inflater build the root's layout
    // parameters from parent without adding it. The add happens below, only when asked, so root is
    // the inflated layout rather than parent.
    View root = inflater.inflate(R.layout.fragment_countdown_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws after the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout and returns a new binding on each call.
   */
  @NonNull
  public static FragmentCountdownTimerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labeled block replaces a chain of nested ifs. Any break skips the return at its end and
    // falls through to the throw below, with id still holding the id whose lookup failed.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported. For example, if both coupon_bot and title_top are absent, the message
      // names coupon_bot.
      id = R.id.body_text_bot;
      // The result is typed by the variable it is assigned to. A view under this id of another
      // class fails here with a ClassCastException instead of being reported as missing.
      TextView bodyTextBot = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextBot == null) {
        break missingId;
      }

      id = R.id.body_text_top;
      TextView bodyTextTop = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextTop == null) {
        break missingId;
      }

      id = R.id.button_bot;
      TextView buttonBot = ViewBindings.findChildViewById(rootView, id);
      if (buttonBot == null) {
        break missingId;
      }

      id = R.id.button_top;
      TextView buttonTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonTop == null) {
        break missingId;
      }

      id = R.id.close_button_bot;
      ImageButton closeButtonBot = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonBot == null) {
        break missingId;
      }

      id = R.id.close_button_top;
      ImageButton closeButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonTop == null) {
        break missingId;
      }

      id = R.id.countdown_timer_container_bot;
      RelativeLayout countdownTimerContainerBot = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimerContainerBot == null) {
        break missingId;
      }

      id = R.id.countdown_timer_container_top;
      RelativeLayout countdownTimerContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimerContainerTop == null) {
        break missingId;
      }

      // Example: with the eight ids above present and coupon_bot absent, id is left at
      // R.id.coupon_bot. The break then skips every later lookup, and the thrown message ends with
      // that resource's name.
      id = R.id.coupon_bot;
      FrameLayout couponBot = ViewBindings.findChildViewById(rootView, id);
      if (couponBot == null) {
        break missingId;
      }

      id = R.id.coupon_button_bot;
      ImageView couponButtonBot = ViewBindings.findChildViewById(rootView, id);
      if (couponButtonBot == null) {
        break missingId;
      }

      id = R.id.coupon_button_top;
      ImageView couponButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (couponButtonTop == null) {
        break missingId;
      }

      id = R.id.coupon_text_bot;
      TextView couponTextBot = ViewBindings.findChildViewById(rootView, id);
      if (couponTextBot == null) {
        break missingId;
      }

      id = R.id.coupon_text_top;
      TextView couponTextTop = ViewBindings.findChildViewById(rootView, id);
      if (couponTextTop == null) {
        break missingId;
      }

      id = R.id.coupon_top;
      FrameLayout couponTop = ViewBindings.findChildViewById(rootView, id);
      if (couponTop == null) {
        break missingId;
      }

      id = R.id.day_num_bot;
      TextView dayNumBot = ViewBindings.findChildViewById(rootView, id);
      if (dayNumBot == null) {
        break missingId;
      }

      id = R.id.day_num_top;
      TextView dayNumTop = ViewBindings.findChildViewById(rootView, id);
      if (dayNumTop == null) {
        break missingId;
      }

      id = R.id.day_str_bot;
      TextView dayStrBot = ViewBindings.findChildViewById(rootView, id);
      if (dayStrBot == null) {
        break missingId;
      }

      id = R.id.day_str_top;
      TextView dayStrTop = ViewBindings.findChildViewById(rootView, id);
      if (dayStrTop == null) {
        break missingId;
      }

      id = R.id.divider1_bot;
      TextView divider1Bot = ViewBindings.findChildViewById(rootView, id);
      if (divider1Bot == null) {
        break missingId;
      }

      id = R.id.divider1_top;
      TextView divider1Top = ViewBindings.findChildViewById(rootView, id);
      if (divider1Top == null) {
        break missingId;
      }

      id = R.id.divider2_bot;
      TextView divider2Bot = ViewBindings.findChildViewById(rootView, id);
      if (divider2Bot == null) {
        break missingId;
      }

      id = R.id.divider2_top;
      TextView divider2Top = ViewBindings.findChildViewById(rootView, id);
      if (divider2Top == null) {
        break missingId;
      }

      id = R.id.divider3_bot;
      TextView divider3Bot = ViewBindings.findChildViewById(rootView, id);
      if (divider3Bot == null) {
        break missingId;
      }

      id = R.id.divider3_top;
      TextView divider3Top = ViewBindings.findChildViewById(rootView, id);
      if (divider3Top == null) {
        break missingId;
      }

      id = R.id.divider4_bot;
      TextView divider4Bot = ViewBindings.findChildViewById(rootView, id);
      if (divider4Bot == null) {
        break missingId;
      }

      id = R.id.divider4_top;
      TextView divider4Top = ViewBindings.findChildViewById(rootView, id);
      if (divider4Top == null) {
        break missingId;
      }

      id = R.id.hour_num_bot;
      TextView hourNumBot = ViewBindings.findChildViewById(rootView, id);
      if (hourNumBot == null) {
        break missingId;
      }

      id = R.id.hour_num_top;
      TextView hourNumTop = ViewBindings.findChildViewById(rootView, id);
      if (hourNumTop == null) {
        break missingId;
      }

      id = R.id.hour_str_bot;
      TextView hourStrBot = ViewBindings.findChildViewById(rootView, id);
      if (hourStrBot == null) {
        break missingId;
      }

      id = R.id.hour_str_top;
      TextView hourStrTop = ViewBindings.findChildViewById(rootView, id);
      if (hourStrTop == null) {
        break missingId;
      }

      id = R.id.inner_timer_container_bot;
      RelativeLayout innerTimerContainerBot = ViewBindings.findChildViewById(rootView, id);
      if (innerTimerContainerBot == null) {
        break missingId;
      }

      id = R.id.inner_timer_container_top;
      RelativeLayout innerTimerContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (innerTimerContainerTop == null) {
        break missingId;
      }

      id = R.id.minute_num_bot;
      TextView minuteNumBot = ViewBindings.findChildViewById(rootView, id);
      if (minuteNumBot == null) {
        break missingId;
      }

      id = R.id.minute_num_top;
      TextView minuteNumTop = ViewBindings.findChildViewById(rootView, id);
      if (minuteNumTop == null) {
        break missingId;
      }

      id = R.id.minute_str_bot;
      TextView minuteStrBot = ViewBindings.findChildViewById(rootView, id);
      if (minuteStrBot == null) {
        break missingId;
      }

      id = R.id.minute_str_top;
      TextView minuteStrTop = ViewBindings.findChildViewById(rootView, id);
      if (minuteStrTop == null) {
        break missingId;
      }

      id = R.id.sec_num_bot;
      TextView secNumBot = ViewBindings.findChildViewById(rootView, id);
      if (secNumBot == null) {
        break missingId;
      }

      id = R.id.sec_num_top;
      TextView secNumTop = ViewBindings.findChildViewById(rootView, id);
      if (secNumTop == null) {
        break missingId;
      }

      id = R.id.sec_str_bot;
      TextView secStrBot = ViewBindings.findChildViewById(rootView, id);
      if (secStrBot == null) {
        break missingId;
      }

      id = R.id.sec_str_top;
      TextView secStrTop = ViewBindings.findChildViewById(rootView, id);
      if (secStrTop == null) {
        break missingId;
      }

      id = R.id.title_bot;
      TextView titleBot = ViewBindings.findChildViewById(rootView, id);
      if (titleBot == null) {
        break missingId;
      }

      id = R.id.title_top;
      TextView titleTop = ViewBindings.findChildViewById(rootView, id);
      if (titleTop == null) {
        break missingId;
      }

      id = R.id.week_num_bot;
      TextView weekNumBot = ViewBindings.findChildViewById(rootView, id);
      if (weekNumBot == null) {
        break missingId;
      }

      id = R.id.week_num_top;
      TextView weekNumTop = ViewBindings.findChildViewById(rootView, id);
      if (weekNumTop == null) {
        break missingId;
      }

      id = R.id.week_str_bot;
      TextView weekStrBot = ViewBindings.findChildViewById(rootView, id);
      if (weekStrBot == null) {
        break missingId;
      }

      // Last lookup: the block's end is reached, and the binding built, only when this one also
      // succeeds.
      id = R.id.week_str_top;
      TextView weekStrTop = ViewBindings.findChildViewById(rootView, id);
      if (weekStrTop == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout comes after all lookups, so a root of the wrong
      // class is reported as a ClassCastException, not as a missing id.
      return new FragmentCountdownTimerBinding((RelativeLayout) rootView, bodyTextBot, bodyTextTop,
          buttonBot, buttonTop, closeButtonBot, closeButtonTop, countdownTimerContainerBot,
          countdownTimerContainerTop, couponBot, couponButtonBot, couponButtonTop, couponTextBot,
          couponTextTop, couponTop, dayNumBot, dayNumTop, dayStrBot, dayStrTop, divider1Bot,
          divider1Top, divider2Bot, divider2Top, divider3Bot, divider3Top, divider4Bot, divider4Top,
          hourNumBot, hourNumTop, hourStrBot, hourStrTop, innerTimerContainerBot,
          innerTimerContainerTop, minuteNumBot, minuteNumTop, minuteStrBot, minuteStrTop, secNumBot,
          secNumTop, secStrBot, secStrTop, titleBot, titleTop, weekNumBot, weekNumTop, weekStrBot,
          weekStrTop);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:type/entry, so the message names the view instead of showing a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id surfaces as a NullPointerException. Callers never get a
    // partly filled binding, since the constructor is not reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
