/*
 * Renders the expanded child row of an episode in an expandable list: an optional description plus
 * up to three play buttons. bind stores the episode and the action listener, shows or hides the
 * description, then rebuilds the button list from the episode's assets. Buttons are added in a
 * fixed order, trailer then summary then main episode, and are laid into three button slots
 * according to how many assets exist. A click on any button passes that asset's id to the listener
 * from the most recent bind.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.EpisodeDetail;
import com.alrotro.puhutv.ui.components.DrawableSpan;
import com.alrotro.puhutv.ui.main.content.listeners.ContentActionListener;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EpisodeChildViewHolder extends ChildViewHolder<EpisodeDetail> {

  @BindView(R.id.episodeDescription) TextView episodeDescription;
  @BindView(R.id.buttonLayout) ViewGroup buttonLayout;
  @BindView(R.id.button1) Button button1;
  @BindView(R.id.button2) Button button2;
  @BindView(R.id.button3) Button button3;

  private final Context context;
  private ContentActionListener actionListener;

  /**
   * Reused across binds of this recycled holder and cleared at the start of each bindButtons.
   */
  private List<ButtonItem> buttons = new ArrayList<>();
  private EpisodeDetail episode;

  /**
   * One play button: its label, the asset it plays, and whether it is drawn as the highlighted
   * choice.
   */
  public class ButtonItem {
    public String label;
    public Asset asset;
    public boolean selected;

    public ButtonItem(String label, Asset asset, boolean selected) {
      this.label = label;
      this.asset = asset;
      this.selected = selected;
    }
  }

  public EpisodeChildViewHolder(View view, Context context) {
    super(view);
    this.context = context;

    ButterKnife.bind(this, view);
  }

  /**
   * Selected items get the green filled background and a play icon; all others get the outline
   * style and plain text.
   */
  private void bindButton(final Button button, final ButtonItem buttonItem) {

    button.setBackgroundResource(buttonItem.selected ? R.drawable.rounded_button_green_fill : R.drawable.rounded_button_outline);
    CharSequence buttonText;
    if (buttonItem.selected) {
      // the first leading space is replaced by the play icon
      buttonText = new SpannableString("     " + buttonItem.label);
      ((SpannableString) buttonText).setSpan(new DrawableSpan(context, R.drawable.ic_button_play), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      buttonText = buttonItem.label;
    }
    button.setText(buttonText);
    button.setVisibility(View.VISIBLE);
    // actionListener is read when the click happens, so it uses whatever listener the latest bind
    // stored.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        actionListener.onPlayAsset(buttonItem.asset.id);
      }
    });
  }

  public static int getLayoutId() {
    return R.layout.item_view_episode_child;
  }

  /**
   * The order of adds decides slot order; only the main episode button is created as selected.
   */
  private void bindButtons() {

    buttons.clear();

    ButtonItem trailerButtonItem = new ButtonItem(context.getString(R.string.trailer_button), episode.getAsset("fragment"), false);
    // A button is only added when the episode has an asset of that kind.
    if (trailerButtonItem.asset != null) {
      buttons.add(trailerButtonItem);
    }

    ButtonItem summaryButtonItem = new ButtonItem(context.getString(R.string.summary_button), episode.getAsset("summary"), false);
    if (summaryButtonItem.asset != null) {
      buttons.add(summaryButtonItem);
    }

    ButtonItem episodeButtonItem = new ButtonItem(context.getString(R.string.watch_episode_button), episode.getAsset("main"), true);
    if (episodeButtonItem.asset != null) {
      buttons.add(episodeButtonItem);
    }

    // Example: trailer and main present, no summary, gives size 2, so trailer goes in button1,
    // main in button2 and button3 is hidden.
    switch (buttons.size()) {

      case 0:
        buttonLayout.setVisibility(View.GONE);
        break;
      case 1:
        buttonLayout.setVisibility(View.VISIBLE);
        // A single button is placed in the third slot rather than the first.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.VISIBLE);
        bindButton(button3, buttons.get(0));
        break;
      case 2:
        buttonLayout.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        button3.setVisibility(View.GONE);
        bindButton(button1, buttons.get(0));
        bindButton(button2, buttons.get(1));
        break;
      case 3:
        buttonLayout.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        button3.setVisibility(View.VISIBLE);
        bindButton(button1, buttons.get(0));
        bindButton(button2, buttons.get(1));
        bindButton(button3, buttons.get(2));
        break;
    }
  }

  /**
   * episode must be non-null; its description and assets are read right away.
   */
  public void bind(EpisodeDetail episode, ContentActionListener actionListener) {

    this.actionListener = actionListener;
    this.episode = episode;

    // A null or empty description hides the text view instead of showing a blank line.
    if (episode.description != null && !episode.description.isEmpty()) {
      episodeDescription.setText(episode.description);
      episodeDescription.setVisibility(View.VISIBLE);
    } else {
      episodeDescription.setVisibility(View.GONE);
    }

    bindButtons();
  }
}
