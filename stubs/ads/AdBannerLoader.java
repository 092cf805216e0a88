// Stand-in for the ad-mediation library's banners, which no registry serves: with no network, each
// call puts one plain view naming the network into the banner area.
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdBannerLoader {
    private static void show(Activity activity, RelativeLayout layout, String network) {
        TextView banner = new TextView(activity);
        banner.setText(network + " banner");
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(0, 24, 0, 24);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setTextColor(Color.WHITE);
        layout.removeAllViews();
        layout.addView(banner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void showAdmobBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "ADMOB");
    }

    public static void showStartAppBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "STARTAPP");
    }

    public static void showIronBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "IRON");
    }

    public static void showApplovinDBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "APPLOVIN-D");
    }

    public static void showApplovinMBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "APPLOVIN-M");
    }

    public static void showFacebookBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "FACEBOOK");
    }

    public static void showMopubBanner(Activity activity, RelativeLayout layout, String... ids) {
        show(activity, layout, "MOPUB");
    }
}
