// Stand-in for the ad-mediation library's setup call, which no registry serves: it only logs.
package ads;

import android.app.Activity;
import android.util.Log;

public class AdNetworkSetup {
    public static void setup(Activity activity, String network, String key) {
        Log.i("ads", "setup " + network);
    }
}
