/*
 * Shows the titles the user follows as a list, in a five-column grid on tablets and a vertical
 * list otherwise. onCreateView binds views, injects services, builds the layout manager and
 * adapter, and records the screen. Each onResume then reloads the follows from followsService into
 * the adapter. A load error shows a connection error whose retry runs the same load again, and the
 * FollowCallback toggle hook also reloads the list.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.response.FollowResponse;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.components.CLinearLayoutManager;
import com.alrotro.puhutv.ui.components.ContentAdapter;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.ui.shared.GridContentAdapter;
import com.alrotro.puhutv.ui.shared.LinearContentAdapter;

import javax.inject.Inject;

import rx.functions.Action1;

public class FollowingFragment extends MainFragment implements FollowCallback {
  @Inject FollowsService followsService;
  @Inject AnalyticsTracker analyticsTracker;

  @BindView(R.id.followingList) RecyclerView followingList;
  @BindView(R.id.followingEmptyView) LinearLayout followingEmptyView;
  /**
   * Created in setupList; loadFollows checks it for null because a result may arrive when the list
   * has not been set up.
   */
  private ContentAdapter adapter;

  /**
   * Replaces the adapter's items with the full response each time rather than appending, so
   * repeated calls from onResume, retry or a follow toggle do not duplicate entries.
   */
  private void loadFollows() {
    RxUtils.subscribe(followsService.getAllFollows(), new Action1<FollowResponse>() {
      @Override
      public void call(FollowResponse response) {
        if (adapter != null) {
          adapter.setItems(response.data);
          // The empty view is shown only when the response has zero items.
          if (response.data.size() == 0) showEmptyState();
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable error) {
        Logger.error("T", "Get Follows Error", error);
        showConnectionError(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The retry button calls this method again, so each failed attempt offers a fresh
            // retry.
            loadFollows();
          }
        });
      }
    });
  }

  private void setupList() {
    RecyclerView.LayoutManager layoutManager;
    // The choice of layout manager and adapter class depends only on DeviceUtils.isTablet, so the
    // two always stay paired.
    if (DeviceUtils.isTablet(activity)) {
      layoutManager = new GridLayoutManager(activity, 5);
      adapter = new GridContentAdapter(activity, true, null);
    } else {
      layoutManager = new CLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
      adapter = new LinearContentAdapter(activity, false, null);
    }

    followingList.setLayoutManager(layoutManager);
    followingList.setAdapter(adapter);
  }

  private void showEmptyState() {
    followingEmptyView.setVisibility(View.VISIBLE);
    followingList.setVisibility(View.VISIBLE);
  }

  // ==============================================================================
  // Follow callback
  // ==============================================================================

  @Override
  public boolean requestFollow(boolean follow, Title title) {
    // Always returns true, allowing every follow request.
    return true;
  }

  @Override
  public void onFollow(boolean isFollowing, Title title) {

  }

  @Override
  public void onFollowToggled(boolean isFollowing, Title title) {
    // Reloads the whole list after a follow state changes, so titles that were unfollowed drop
    // out.
    loadFollows();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebinds the rows after a configuration change; the layout manager chosen in setupList is
    // kept.
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  @Override
  public boolean isPaged() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return 4;
  }

  @Override
  public String getScreenName() {
    return "following";
  }

  @Override
  public String getPageTitle(AppCompatActivity context) {
    return context.getString(R.string.mylist);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_following, container, false);
    // Views are bound before setupList runs, because setupList uses followingList.
    ButterKnife.bind(this, rootView);
    ((CApp) getActivity().getApplication()).getComponent().inject(this);
    setupList();

    analyticsTracker.trackScreen(AnalyticsScreen.FOLLOWING_LIST);

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    // Loading happens here rather than in onCreateView, so the list refreshes each time the
    // fragment returns to the foreground.
    loadFollows(); // refresh list
  }

}
