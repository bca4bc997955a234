/*
 * Dagger component that builds one object graph from the bindings in BaseModule and fills the
 * @Inject fields of the application, activities, fragments and other classes listed below. Each
 * overloaded inject method is a members-injection entry point: the target object already exists
 * and calls the method with itself, and Dagger then sets its fields. Because the component is
 * @Singleton, each singleton-scoped binding resolves to one instance per component object, so all
 * targets should share a single component.
 */
package com.alrotro.puhutv.di.component;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.data.receiver.PushBroadcastReceiver;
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
import com.alrotro.puhutv.ui.main.player.CastController;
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
import com.alrotro.puhutv.ui.tv.TVAuthFragment;
import com.alrotro.puhutv.ui.tv.TVDetailsFragment;
import com.alrotro.puhutv.ui.tv.TVHomeFragment;
import com.alrotro.puhutv.ui.tv.TVPlaybackFragment;
import com.alrotro.puhutv.ui.tv.TVSearchFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BaseModule.class})
public interface BaseComponent {

    // Dagger picks an overload by the argument's compile-time type and injects that type's fields
    // and those of its superclasses, not fields declared only in a subclass.
    void inject(HomeFragment homeFragment);

    void inject(HomeActivity homeActivity);
    void inject(AuthActivity authActivity);

    void inject(CApp application);

    // A class with @Inject fields that is not listed here needs its own method added, or those
    // fields are never set.
    void inject(SpotlightItemView spotlightItemView);

    void inject(TitleItemViewHolder titleItemViewHolder);

    void inject(AnnouncementItemView announcementItemView);

    void inject(AuthHomeFragment authHomeFragment);

    void inject(LoginFragment loginFragment);

    void inject(RegisterFragment registerFragment);

    void inject(ResetPasswordFragment resetPasswordFragment);

    void inject(MainContentFragment mainContentFragment);

    void inject(MainContentHeaderViewHolder mainContentHeaderViewHolder);

    void inject(AssetDetailItemView assetDetailItemView);

    void inject(AssetItemViewHolder assetItemViewHolder);

    void inject(EpisodeTabletViewHolder episodeTabletViewHolder);

    // As with every target here, the object is not created by Dagger; only its annotated fields
    // are written.
    void inject(PlayerView playerView);

    void inject(SegmentContainerView segmentContainerView);

    void inject(PlayerBottomBarView playerBottomBarView);

    void inject(CategoriesFragment categoriesFragment);

    void inject(CategoryFragment categoryFragment);

    void inject(TitleDetailTabletItemViewHolder titleDetailTabletItemViewHolder);

    void inject(TitleDetailItemViewHolder titleDetailItemViewHolder);

    void inject(VideoFragment videoFragment);

    void inject(ProfileFragment profileFragment);

    void inject(NotificationsFragment notificationsFragment);

    void inject(NotificationItemView notificationItemView);

    void inject(FollowingFragment followingFragment);

    void inject(ChangeEmailActivity changeEmailActivity);

    void inject(UsernameSettingsActivity usernameSettingsActivity);

    void inject(AgeGenderSettingsActivity ageGenderSettingsActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    void inject(PlaylistContainerView playlistContainerView);

    void inject(CastController castController);

    // The receiver's fields are set only after it passes itself here, so they must not be read
    // before that call.
    void inject(PushBroadcastReceiver pushBroadcastReceiver);

    // The TV fragments draw on this same graph, so within one component instance they get the same
    // singleton objects as the other targets.
    void inject(TVHomeFragment tvHomeFragment);

    void inject(TVDetailsFragment tvDetailsFragment);

    void inject(TVSearchFragment tvSearchFragment);

    void inject(TVAuthFragment tvAuthFragment);

    void inject(TVPlaybackFragment tvPlaybackFragment);
}
