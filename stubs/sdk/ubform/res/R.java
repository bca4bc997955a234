// Stand-in for the feedback form SDK's generated R (package sdk.ubform.res). The SDK's resources
// (usa_*) are linked with the app's from src/main/res, so its ids are the app's ids, as the build
// does for every library's R.
package sdk.ubform.res;

public final class R {
    public static final class color extends com.alrotro.puhutv.R.color { }
    public static final class id extends com.alrotro.puhutv.R.id { }
    public static final class layout extends com.alrotro.puhutv.R.layout { }
    public static final class string extends com.alrotro.puhutv.R.string { }
}
