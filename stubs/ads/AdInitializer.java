// Stand-in for the ad-mediation library's network initialisers, which no registry serves: each only
// logs the network it would start.
package ads;

import android.app.Activity;
import android.util.Log;

public class AdInitializer {
    private static void init(String network) {
        Log.i("ads", "init " + network);
    }

    public static void initAdmob(Activity activity, String... ids) {
        init("ADMOB");
    }

    public static void initStartApp(Activity activity, String... ids) {
        init("STARTAPP");
    }

    public static void initIron(Activity activity, String... ids) {
        init("IRON");
    }

    public static void initApplovinD(Activity activity, String... ids) {
        init("APPLOVIN-D");
    }

    public static void initApplovinM(Activity activity, String... ids) {
        init("APPLOVIN-M");
    }

    public static void initFacebook(Activity activity, String... ids) {
        init("FACEBOOK");
    }

    public static void initMopub(Activity activity, String... ids) {
        init("MOPUB");
    }
}
