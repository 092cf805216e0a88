// Stand-in for the ad-mediation library's interstitials, which no registry serves: a load call
// remembers the network, and a show call for a loaded network shows a toast naming it.
package ads;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class AdInterstitialLoader {
    private static final Set<String> loaded = new HashSet<>();

    private static void show(Activity activity, String network) {
        if (loaded.contains(network)) {
            Toast.makeText(activity, network + " interstitial", Toast.LENGTH_SHORT).show();
        }
    }

    public static void loadAdmobInterstitial(Activity activity, String... ids) {
        loaded.add("ADMOB");
    }

    public static void loadStartAppInterstitial(Activity activity, String... ids) {
        loaded.add("STARTAPP");
    }

    public static void loadIronInterstitial(Activity activity, String... ids) {
        loaded.add("IRON");
    }

    public static void loadApplovinDInterstitial(Activity activity, String... ids) {
        loaded.add("APPLOVIN-D");
    }

    public static void loadApplovinMInterstitial(Activity activity, String... ids) {
        loaded.add("APPLOVIN-M");
    }

    public static void loadFacebookInterstitial(Activity activity, String... ids) {
        loaded.add("FACEBOOK");
    }

    public static void loadMopubInterstitial(Activity activity, String... ids) {
        loaded.add("MOPUB");
    }

    public static void showAdmobInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval, String... extras) {
        show(activity, "ADMOB");
    }

    public static void showStartAppInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "STARTAPP");
    }

    public static void showIronInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "IRON");
    }

    public static void showApplovinDInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "APPLOVIN-D");
    }

    public static void showApplovinMInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "APPLOVIN-M");
    }

    public static void showFacebookInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "FACEBOOK");
    }

    public static void showMopubInterstitial(Activity activity, String backupAds, String mainId, String backupId, int interval) {
        show(activity, "MOPUB");
    }
}
