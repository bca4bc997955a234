/*
 * Drives a collapsible description panel: an ExpandableTextView with a custom button row, plus a
 * placeholder layout shown in place of the description. After inflation the panel binds its child
 * views and registers itself as the text view's expand-state listener. Each toggle then updates
 * the show more/less label, rotates the arrow icon and records the state in a field that
 * collapseDescription reads. Taps on the button row are forwarded to the text view's own expand
 * button, so every toggle goes through that one button.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class DescriptionPanelView extends RelativeLayout implements ExpandableTextView.OnExpandStateChangeListener {
  @BindView(R.id.expandTextView) public ExpandableTextView expandTextView;
  @BindView(R.id.expand_collapse) public ImageButton expandButton;
  @BindView(R.id.expandIcon) public ImageView expandIcon;
  @BindView(R.id.expandButtonLayout) public LinearLayout expandButtonLayout;
  @BindView(R.id.showMoreText) public TextView showMoreText;

  @BindView(R.id.descriptionLayout) public LinearLayout descriptionLayout;
  @BindView(R.id.placeholderLayout) public LinearLayout placeholderLayout;

  /**
   * Mirrors the last state reported to onExpandStateChanged; starts collapsed.
   */
  private boolean expanded = false;

  @Override
  public void onExpandStateChanged(TextView view, boolean expanded) {
    this.expanded = expanded;
    showMoreText.setText(getContext().getResources().getString(expanded ? R.string.show_less : R.string.show_more));
    // Arrow points the other way (180 degrees) while expanded and returns to 0 when collapsed.
    expandIcon.animate().rotation(expanded ? 180 : 0 ).start();
  }

  public DescriptionPanelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDescriptionText(String title, String description) {
      // A non-empty title wins; a null or empty title falls back to the description, which may
      // itself be null.
      if(title != null && !title.isEmpty()){
          expandTextView.setText(title);
      }else {
          expandTextView.setText(description);
      }
  }

  public void collapseDescription() {
    // Only acts when expanded, because the forwarded click toggles: on a collapsed panel it would
    // expand it instead.
    if(expanded){
      // The panel is hidden while the forwarded click collapses the text, then made visible again.
      setVisibility(GONE);
      expandButton.performClick();
      setVisibility(VISIBLE);
    }
  }

  /**
   * Exactly one of the two layouts is visible: true shows the placeholder, false shows the
   * description.
   */
  public void showPlaceholder(boolean show) {
      placeholderLayout.setVisibility(show ? VISIBLE : GONE);
      descriptionLayout.setVisibility(show ? GONE : VISIBLE);
  }

  @OnClick(R.id.expandButtonLayout)
  public void onClickExpand() {
      expandButton.performClick();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding must come first, since expandTextView stays null until ButterKnife assigns it.
    ButterKnife.bind(this);
    expandTextView.setOnExpandStateChangeListener(this);
  }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // After every layout pass the row copies the expand button's visibility, so the row is shown
      // or hidden along with that button.
      expandButtonLayout.setVisibility(expandButton.getVisibility());
    }
}
