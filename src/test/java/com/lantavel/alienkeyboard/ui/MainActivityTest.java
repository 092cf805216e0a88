/*
 * Robolectric tests of MainActivity's startup, ad calls, key button and menu. start() sets
 * AppConfig.selectedAds before building the activity so each test chooses the network, and
 * resetConfig restores the default afterwards because the field is static. The banner and
 * interstitial checks match the text that the ads package's loaders produce, and the menu test
 * reads the started intents in the order the clicks made them.
 */
package com.lantavel.alienkeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.btsv.keyboardtheme.R;
import com.lantavel.alienkeyboard.config.AppConfig;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store listing that both the share text and the rate intent must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.btsv.keyboardtheme";

    private MainActivity start(String network) {
        AppConfig.selectedAds = network;
        return Robolectric.setupActivity(MainActivity.class);
    }

    private void clickKeyButton(MainActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its visible select_keyboard text and clicks the first match; if none
        // is found, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.select_keyboard), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }

    @After
    public void resetConfig() {
        AppConfig.selectedAds = "ADMOB";
    }

    @Test
    public void startsWithTitleGridFolderAndBanner() {
        MainActivity activity = start("ADMOB");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        TextView title = null;
        // The loop keeps the last TextView child; with none, title stays null and the colour
        // assertion throws NullPointerException.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) toolbar.getChildAt(i);
            }
        }
        assertEquals(activity.getColor(R.color.colorAccent), title.getCurrentTextColor());
        RecyclerView grid = activity.findViewById(R.id.recTheme);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(MainActivity.themeFolder.isDirectory());
        RelativeLayout banner = activity.findViewById(R.id.layAds);
        // The text AdBannerLoader puts into the banner area for this network.
        assertEquals("ADMOB banner", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void noBannerForNoBannerNetwork() {
        RelativeLayout banner = start("APPLOVIN-D-NB").findViewById(R.id.layAds);
        // The test expects this network string to lead to no banner call, so the area stays empty.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void key01OpensSelectInputAndShowsInterstitial() {
        MainActivity activity = start("STARTAPP");
        clickKeyButton(activity);
        // getNextStartedActivity takes the oldest intent not yet read, here the one the key button
        // started.
        assertEquals(SelectInputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // AdInterstitialLoader toasts only for a network loaded earlier, so this also requires the
        // interstitial to have been loaded before the click.
        assertEquals("STARTAPP interstitial", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void key01ShowsNoInterstitialForUnknownNetwork() {
        MainActivity activity = start("NONE");
        clickKeyButton(activity);
        assertEquals(SelectInputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No toast at all was shown, so getLatestToast gives null.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void selectInputButtonClicks() {
        SelectInputActivity activity = Robolectric.setupActivity(SelectInputActivity.class);
        // performClick gives true only when a click listener ran.
        assertTrue(activity.findViewById(R.id.btnSelect).performClick());
    }

    @Test
    public void menuSharesRatesAndOpensSettings() {
        MainActivity activity = start("ADMOB");
        // clickMenuItem gives true when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.shareit) + " " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_setting));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
