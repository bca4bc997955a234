/*
 * Gives typed access to the views of the scratch-to-win layout, whose root ContainerScrollView
 * also serves as the scratchToWinContainer field. Both inflate overloads pass the new tree to
 * bind, which resolves sixteen child views by id in a fixed order and then calls the private
 * constructor once with all of them. Every field is required; the first lookup returning null ends
 * binding with a NullPointerException naming that id. Instances are immutable, and getRoot returns
 * the root the lookups searched.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltanor.android.R;
import com.seltanor.scratchToWin.ContainerScrollView;
import com.seltanor.scratchToWin.EraseView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * A view binding for {@code R.layout.activity_scratch_to_win}
 */
public final class ActivityScratchToWinBinding implements ViewBinding {
  /**
   * Same object as scratchToWinContainer.
   */
  @NonNull
  private final ContainerScrollView rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CheckBox consentCheckbox;

  @NonNull
  public final TextView consentText;

  @NonNull
  public final Button copyToClipboard;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final CheckBox emailPermitCheckbox;

  @NonNull
  public final TextView emailPermitText;

  @NonNull
  public final TextView invalidEmailMessage;

  @NonNull
  public final RelativeLayout mailContainer;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView promotionCodeText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final Button saveMail;

  /**
   * Not found by id: bind sets it to the root view, so it and rootView are one object.
   */
  @NonNull
  public final ContainerScrollView scratchToWinContainer;

  @NonNull
  public final TextView titleText;

  /**
   * This is the last lookup in bind, so it is checked only after every other view has been found.
   */
  @NonNull
  public final EraseView viewToBeScratched;

  /**
   * Private, so instances come only from bind once all sixteen lookups and the root cast have
   * succeeded.
   */
  private ActivityScratchToWinBinding(@NonNull ContainerScrollView rootView,
      @NonNull TextView bodyText, @NonNull ImageButton closeButton,
      @NonNull CheckBox consentCheckbox, @NonNull TextView consentText,
      @NonNull Button copyToClipboard, @NonNull EditText emailEdit,
      @NonNull CheckBox emailPermitCheckbox, @NonNull TextView emailPermitText,
      @NonNull TextView invalidEmailMessage, @NonNull RelativeLayout mailContainer,
      @NonNull ImageView mainImage, @NonNull TextView promotionCodeText,
      @NonNull TextView resultText, @NonNull Button saveMail,
      @NonNull ContainerScrollView scratchToWinContainer, @NonNull TextView titleText,
      @NonNull EraseView viewToBeScratched) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.closeButton = closeButton;
    this.consentCheckbox = consentCheckbox;
    this.consentText = consentText;
    this.copyToClipboard = copyToClipboard;
    this.emailEdit = emailEdit;
    this.emailPermitCheckbox = emailPermitCheckbox;
    this.emailPermitText = emailPermitText;
    this.invalidEmailMessage = invalidEmailMessage;
    this.mailContainer = mailContainer;
    this.mainImage = mainImage;
    this.promotionCodeText = promotionCodeText;
    this.resultText = resultText;
    this.saveMail = saveMail;
    this.scratchToWinContainer = scratchToWinContainer;
    this.titleText = titleText;
    this.viewToBeScratched = viewToBeScratched;
  }

  @Override
  @NonNull
  public ContainerScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScratchToWinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScratchToWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind casts to
    // ContainerScrollView; passing true would return parent instead.
    View root = inflater.inflate(R.layout.activity_scratch_to_win, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding follows attachment, so a missing view throws with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScratchToWinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Any null lookup breaks out of this block, skipping the return; the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.consent_checkbox;
      CheckBox consentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.consent_text;
      TextView consentText = ViewBindings.findChildViewById(rootView, id);
      if (consentText == null) {
        break missingId;
      }

      id = R.id.copy_to_clipboard;
      Button copyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboard == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_permit_checkbox;
      CheckBox emailPermitCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (emailPermitCheckbox == null) {
        break missingId;
      }

      id = R.id.email_permit_text;
      TextView emailPermitText = ViewBindings.findChildViewById(rootView, id);
      if (emailPermitText == null) {
        break missingId;
      }

      id = R.id.invalid_email_message;
      TextView invalidEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (invalidEmailMessage == null) {
        break missingId;
      }

      id = R.id.mail_container;
      RelativeLayout mailContainer = ViewBindings.findChildViewById(rootView, id);
      if (mailContainer == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.promotion_code_text;
      TextView promotionCodeText = ViewBindings.findChildViewById(rootView, id);
      if (promotionCodeText == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.save_mail;
      Button saveMail = ViewBindings.findChildViewById(rootView, id);
      if (saveMail == null) {
        break missingId;
      }

      // The root is taken as-is, without a lookup or null check; a root of another type throws
      // ClassCastException here, after the fourteen lookups before it have passed.
      ContainerScrollView scratchToWinContainer = (ContainerScrollView) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_to_be_scratched;
      EraseView viewToBeScratched = ViewBindings.findChildViewById(rootView, id);
      if (viewToBeScratched == null) {
        break missingId;
      }

      // rootView is cast again for the root field; the cast for scratchToWinContainer has already
      // shown it succeeds.
      return new ActivityScratchToWinBinding((ContainerScrollView) rootView, bodyText, closeButton,
          consentCheckbox, consentText, copyToClipboard, emailEdit, emailPermitCheckbox,
          emailPermitText, invalidEmailMessage, mailContainer, mainImage, promotionCodeText,
          resultText, saveMail, scratchToWinContainer, titleText, viewToBeScratched);
    }
    // id is the one that failed: if save_mail is absent, the fourteenth lookup breaks out and the
    // message ends in id/save_mail without reaching the root cast. getResourceName throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
