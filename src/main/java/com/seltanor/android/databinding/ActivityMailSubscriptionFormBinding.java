/*
 * Gives typed access to the views of the mail subscription form layout, whose root LinearLayout
 * doubles as the llBack field. Both inflate overloads pass the new tree to bind, which looks up
 * the fourteen other views by id in a fixed order and hands everything to the private constructor.
 * Every field is required: the first lookup returning null ends binding with a
 * NullPointerException naming that id, and no partly filled object is built.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltanor.android.R;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class ActivityMailSubscriptionFormBinding implements ViewBinding {
  /**
   * Same object as llBack; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final CheckBox cbConsent;

  @NonNull
  public final CheckBox cbEmailPermit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Never looked up by id: bind assigns the root view itself, so this is the form's outermost
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llConsent;

  @NonNull
  public final LinearLayout llEmailPermit;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvCheckConsentMessage;

  @NonNull
  public final TextView tvConsent;

  @NonNull
  public final TextView tvEmailPermit;

  @NonNull
  public final TextView tvInvalidEmailMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after every argument has been found; rootView and
   * llBack receive the same reference.
   */
  private ActivityMailSubscriptionFormBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull CheckBox cbConsent, @NonNull CheckBox cbEmailPermit, @NonNull EditText etEmail,
      @NonNull ImageButton ibClose, @NonNull LinearLayout llBack, @NonNull LinearLayout llConsent,
      @NonNull LinearLayout llEmailPermit, @NonNull LinearLayout llTextContainer,
      @NonNull TextView tvBody, @NonNull TextView tvCheckConsentMessage, @NonNull TextView tvConsent,
      @NonNull TextView tvEmailPermit, @NonNull TextView tvInvalidEmailMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btn = btn;
    this.cbConsent = cbConsent;
    this.cbEmailPermit = cbEmailPermit;
    this.etEmail = etEmail;
    this.ibClose = ibClose;
    this.llBack = llBack;
    this.llConsent = llConsent;
    this.llEmailPermit = llEmailPermit;
    this.llTextContainer = llTextContainer;
    this.tvBody = tvBody;
    this.tvCheckConsentMessage = tvCheckConsentMessage;
    this.tvConsent = tvConsent;
    this.tvEmailPermit = tvEmailPermit;
    this.tvInvalidEmailMessage = tvInvalidEmailMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSubscriptionFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSubscriptionFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_mail_subscription_form, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSubscriptionFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // A null from any required lookup breaks out of this block; only when all fourteen lookups
    // succeed does the return inside it run.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cb_consent;
      CheckBox cbConsent = ViewBindings.findChildViewById(rootView, id);
      if (cbConsent == null) {
        break missingId;
      }

      id = R.id.cb_email_permit;
      CheckBox cbEmailPermit = ViewBindings.findChildViewById(rootView, id);
      if (cbEmailPermit == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // No lookup and no null check here: if rootView is not a LinearLayout this cast throws
      // ClassCastException, and the lookups from ll_consent on never run.
      LinearLayout llBack = (LinearLayout) rootView;

      id = R.id.ll_consent;
      LinearLayout llConsent = ViewBindings.findChildViewById(rootView, id);
      if (llConsent == null) {
        break missingId;
      }

      id = R.id.ll_email_permit;
      LinearLayout llEmailPermit = ViewBindings.findChildViewById(rootView, id);
      if (llEmailPermit == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_check_consent_message;
      TextView tvCheckConsentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckConsentMessage == null) {
        break missingId;
      }

      id = R.id.tv_consent;
      TextView tvConsent = ViewBindings.findChildViewById(rootView, id);
      if (tvConsent == null) {
        break missingId;
      }

      id = R.id.tv_email_permit;
      TextView tvEmailPermit = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailPermit == null) {
        break missingId;
      }

      id = R.id.tv_invalid_email_message;
      TextView tvInvalidEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInvalidEmailMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast repeats the one taken for llBack and cannot fail by this point.
      return new ActivityMailSubscriptionFormBinding((LinearLayout) rootView, btn, cbConsent,
          cbEmailPermit, etEmail, ibClose, llBack, llConsent, llEmailPermit, llTextContainer, tvBody,
          tvCheckConsentMessage, tvConsent, tvEmailPermit, tvInvalidEmailMessage, tvTitle);
    }
    // id names the lookup that failed: with btn and cb_consent present but cb_email_permit absent,
    // the message ends in id/cb_email_permit. An id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
