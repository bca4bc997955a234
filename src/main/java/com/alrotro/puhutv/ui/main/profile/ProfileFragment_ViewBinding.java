/*
 * Connects ProfileFragment to its inflated layout. The constructor finds the profile photo and
 * name views and stores them in the fragment's fields. It then gives nine settings, legal-link and
 * logout views a debounced click listener that forwards to one fragment handler each. Those nine
 * views are kept in this object's own fields, because the fragment holds no reference to them, so
 * that unbind can later remove every listener. unbind may run only once, after construction: it
 * clears the fragment's view fields and the listeners, then drops the fragment reference.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here is how unbind detects that it
     * has already run.
     */
    private ProfileFragment target;

    /**
     * These views only carry a click handler and never reach the fragment; they are held here
     * solely so unbind can detach their listeners.
     */
    private View viewUsernameSettings;
    private View viewEmailSettings;
    private View viewAgeGenderSettings;
    private View viewPasswordSettings;
    private View viewTermsLink;
    private View viewUserAgreementLink;
    private View viewPrivacyLink;
    private View viewHelpCenterLink;
    private View viewLogoutButton;

    /**
     * source is the root view to search, and target receives the found views and the click
     * callbacks. Each required lookup throws, naming the field or method from its description
     * string, when the id is missing or the view has the wrong type. The layout must therefore
     * contain all eleven ids.
     */
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        target.profilePhotoImageView = Utils.findRequiredViewAsType(source, R.id.profilePhoto, "field 'profilePhotoImageView'", CircleImageView.class);
        target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
        // One local is reused for each click target, and it is copied into its field before its
        // listener is attached.
        View view;
        view = Utils.findRequiredView(source, R.id.usernameSettings, "method 'onClickUsernameSettings'");
        viewUsernameSettings = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has handled the previous one, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUsernameSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.emailSettings, "method 'onClickEmailSettings'");
        viewEmailSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmailSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.ageGenderSettings, "method 'onClickAgeGenderSettings'");
        viewAgeGenderSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgeGenderSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.passwordSettings, "method 'onClickPasswordSettings'");
        viewPasswordSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPasswordSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.termsLink, "method 'onClickTermsLink'");
        viewTermsLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTermsLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.userAgreementLink, "method 'onClickUserAgreementLink'");
        viewUserAgreementLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserAgreementLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacyLink, "method 'onClickPrivacyLink'");
        viewPrivacyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacyLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.helpCenterLink, "method 'onClickHelpCenterLink'");
        viewHelpCenterLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHelpCenterLink();
            }
        });
        // The logout button is wired the same way as the others; what logging out does is decided
        // entirely by the fragment's onClickLogout.
        view = Utils.findRequiredView(source, R.id.logoutButton, "method 'onClickLogout'");
        viewLogoutButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogout();
            }
        });
    }

    /**
     * Runs at most once: the target is read and nulled before anything else, so a second call
     * throws IllegalStateException instead of touching fields that are already cleared.
     */
    @Override public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the fragment from keeping views of a layout that is being
        // torn down.
        target.profilePhotoImageView = null;
        target.profileName = null;

        // Each listener is removed before its field is nulled, because every anonymous listener
        // holds the fragment and the view may outlive this binding.
        viewUsernameSettings.setOnClickListener(null);
        viewUsernameSettings = null;
        viewEmailSettings.setOnClickListener(null);
        viewEmailSettings = null;
        viewAgeGenderSettings.setOnClickListener(null);
        viewAgeGenderSettings = null;
        viewPasswordSettings.setOnClickListener(null);
        viewPasswordSettings = null;
        viewTermsLink.setOnClickListener(null);
        viewTermsLink = null;
        viewUserAgreementLink.setOnClickListener(null);
        viewUserAgreementLink = null;
        viewPrivacyLink.setOnClickListener(null);
        viewPrivacyLink = null;
        viewHelpCenterLink.setOnClickListener(null);
        viewHelpCenterLink = null;
        viewLogoutButton.setOnClickListener(null);
        viewLogoutButton = null;
    }
}
