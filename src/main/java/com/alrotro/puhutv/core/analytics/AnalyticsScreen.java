package com.alrotro.puhutv.core.analytics;

/**
 * The screens analytics knows. Each has the screen name reported for it, the event category and
 * action used for events sent from it, and a label (by default the name).
 * <p>
 * The constants are shared: setName and setLabel change them for every later use, so a caller
 * sets them right before tracking.
 */
public enum AnalyticsScreen {
    FEEDBACK("Geri Bildirim", "Feedback", "Open"),
    AUTH_HOME("Giriş-Üye Ol", "Login", "Open"),
    LOGIN("Giriş Yap", "Login", "Login"),
    REGISTER("Üye Ol", "SignUp", "Register"),
    RESET_PASSWORD("Şifremi Unuttum", "Login", "Reset Password"),
    HOMEPAGE("Anasayfa", "Page", "View"),
    PRIVACY_POLICY("Gizlilik Politikası", "Page", "View"),
    CATEGORIES("Kategoriler", "Page", "View"),
    CATEGORY("Kategoriler", "Category", "View"),
    PROFILE_SETTINGS("Profil&Ayarlar", "Page", "View"),
    FOLLOWING_LIST("Listem", "Page", "View"),
    HELP_CENTER("Yardım Merkezi", "Page", "View"),
    TERMS_OF_SERVICE("Kullanım Koşulları", "Page", "View"),
    USER_AGREEMENT("Üyelik Sözleşmesi", "Page", "View"),
    NOTIFICATIONS("Bildirimler", "Page", "View"),
    /** A title's detail page; the label carries "groups-genres-title". */
    MAIN_CONTENT("İçerik Detay", "Content", "View"),
    /** The player; the name is set to the asset's full name. */
    CONTENT("İzle", "Video", "Watch");

    private String name;
    private String label;
    private final String category;
    private final String action;

    AnalyticsScreen(String name, String category, String action) {
        this.name = name;
        this.category = category;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    /**
     * The label set last, or the screen name when none was set.
     */
    public String getLabel() {
        return label != null ? label : name;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
