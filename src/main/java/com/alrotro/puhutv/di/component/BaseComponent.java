package com.alrotro.puhutv.di.component;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.di.module.BaseModule;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.auth.AuthHomeFragment;
import com.alrotro.puhutv.ui.auth.LoginFragment;
import com.alrotro.puhutv.ui.auth.RegisterFragment;
import com.alrotro.puhutv.ui.auth.ResetPasswordFragment;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.category.CategoriesFragment;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.content.MainContentFragment;
import com.alrotro.puhutv.ui.main.content.subviews.EpisodeTabletViewHolder;
import com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder;
import com.alrotro.puhutv.ui.main.home.HomeFragment;
import com.alrotro.puhutv.ui.main.home.containers.AnnouncementItemView;
import com.alrotro.puhutv.ui.main.home.subviews.SpotlightItemView;
import com.alrotro.puhutv.ui.main.notifications.NotificationItemView;
import com.alrotro.puhutv.ui.main.notifications.NotificationsFragment;
import com.alrotro.puhutv.ui.main.player.PlayerBottomBarView;
import com.alrotro.puhutv.ui.main.player.PlayerView;
import com.alrotro.puhutv.ui.main.player.VideoFragment;
import com.alrotro.puhutv.ui.main.profile.AgeGenderSettingsActivity;
import com.alrotro.puhutv.ui.main.profile.ChangeEmailActivity;
import com.alrotro.puhutv.ui.main.profile.ChangePasswordActivity;
import com.alrotro.puhutv.ui.main.profile.FollowingFragment;
import com.alrotro.puhutv.ui.main.profile.ProfileFragment;
import com.alrotro.puhutv.ui.main.profile.UsernameSettingsActivity;
import com.alrotro.puhutv.ui.shared.AssetDetailItemView;
import com.alrotro.puhutv.ui.shared.AssetItemViewHolder;
import com.alrotro.puhutv.ui.shared.PlaylistContainerView;
import com.alrotro.puhutv.ui.shared.SegmentContainerView;
import com.alrotro.puhutv.ui.shared.TitleDetailItemViewHolder;
import com.alrotro.puhutv.ui.shared.TitleDetailTabletItemViewHolder;
import com.alrotro.puhutv.ui.shared.TitleItemViewHolder;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BaseModule.class})
public interface BaseComponent {

    // Each method fills the @Inject fields and methods of the argument's declared type. Dagger
    // resolves this at compile time from the parameter type, so a subclass's own @Inject members
    // are not injected unless it has its own method here. Every class passed in must have its
    // dependencies bound in BaseModule, or the build fails.
    void injectHomeFragment(HomeFragment homeFragment);

    void injectHomeActivity(HomeActivity homeActivity);
    void injectAuthActivity(AuthActivity authActivity);

    // Injects the application object. Other members may use bindings it receives.
    void injectApplication(CApp application);

    void injectSpotlightItemView(SpotlightItemView spotlightItemView);

    void injectTitleItemViewHolder(TitleItemViewHolder titleItemViewHolder);

    void injectAnnouncementItemView(AnnouncementItemView announcementItemView);

    void injectAuthHomeFragment(AuthHomeFragment authHomeFragment);

    void injectLoginFragment(LoginFragment loginFragment);

    void injectRegisterFragment(RegisterFragment registerFragment);

    void injectResetPasswordFragment(ResetPasswordFragment resetPasswordFragment);

    void injectMainContentFragment(MainContentFragment mainContentFragment);

    void injectMainContentHeaderViewHolder(MainContentHeaderViewHolder mainContentHeaderViewHolder);

    void injectAssetDetailItemView(AssetDetailItemView assetDetailItemView);

    void injectAssetItemViewHolder(AssetItemViewHolder assetItemViewHolder);

    void injectEpisodeTabletViewHolder(EpisodeTabletViewHolder episodeTabletViewHolder);

    void injectPlayerView(PlayerView playerView);

    void injectSegmentContainerView(SegmentContainerView segmentContainerView);

    void injectPlayerBottomBarView(PlayerBottomBarView playerBottomBarView);

    void injectCategoriesFragment(CategoriesFragment categoriesFragment);

    void injectCategoryFragment(CategoryFragment categoryFragment);

    void injectTitleDetailTabletItemViewHolder(TitleDetailTabletItemViewHolder titleDetailTabletItemViewHolder);

    void injectTitleDetailItemViewHolder(TitleDetailItemViewHolder titleDetailItemViewHolder);

    void injectVideoFragment(VideoFragment videoFragment);

    void injectProfileFragment(ProfileFragment profileFragment);

    void injectNotificationsFragment(NotificationsFragment notificationsFragment);

    void injectNotificationItemView(NotificationItemView notificationItemView);

    void injectFollowingFragment(FollowingFragment followingFragment);

    void injectChangeEmailActivity(ChangeEmailActivity changeEmailActivity);

    void injectUsernameSettingsActivity(UsernameSettingsActivity usernameSettingsActivity);

    void injectAgeGenderSettingsActivity(AgeGenderSettingsActivity ageGenderSettingsActivity);

    void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity);

    void injectPlaylistContainerView(PlaylistContainerView playlistContainerView);
}
