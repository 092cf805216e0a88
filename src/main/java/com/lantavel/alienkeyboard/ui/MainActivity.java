/*
 * Runs the main screen of a keyboard theme app. It picks a folder on external storage for themes,
 * starts the ad network named by AppConfig.selectedAds, and fills a three-column grid with theme
 * covers. onCreate assigns the static coverImage and themeFolder and sets up ads in three passes:
 * setup, initialisation, then banner plus interstitial preload. It then chooses the theme source:
 * when AppConfig.serverThemes is "1" and a network is up, cover URLs come from a JSON feed through
 * Volley; otherwise the grid is built from the names under the assets folder theme. Later, key01
 * opens SelectInputActivity and shows the preloaded interstitial, and the options menu shares,
 * rates or opens input method settings.
 */
package com.lantavel.alienkeyboard.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.btsv.keyboardtheme.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdBannerLoader;
import ads.AdInterstitialLoader;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MainActivity extends AppCompatActivity {
    /**
     * themeList and imageUrls are set in onCreate, and themeAdapter only in the Volley success
     * callback. imageUrls is created empty in onCreate before any source fills it, so every
     * adapter constructor here receives a non-null list.
     */
    RecyclerView themeList;
    List<String> imageUrls;
    adapter.CoverImageUrls themeAdapter;
    /**
     * Both fields are static, so other classes reach the values assigned here. onDestroy clears
     * coverImage, so the view does not keep this activity alive; a later onCreate sets both again.
     */
    public static ImageView coverImage;
    public static File themeFolder;

    /**
     * Returns true only when an active network exists and is both connected and available. With no
     * active network, getActiveNetworkInfo returns null and the result is false. onCreate uses
     * this only to choose between the server feed and bundled assets, so false means assets, not
     * an error.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Returns the entry names under the assets folder theme, wrapped by Arrays.asList into a
     * fixed-size list, so entries cannot be added or removed. An IOException from the asset
     * manager propagates; both callers in onCreate catch it and then leave the grid without an
     * adapter.
     */
    private List<String> listThemeAssets() throws IOException {
        return Arrays.asList(getAssets().list("theme"));
    }

    /**
     * Shows an interstitial for whichever network AppConfig.selectedAds names, passing the main
     * and backup unit ids and the interval from AppConfig. It relies on onCreate having already
     * called the matching load method. The -NB variants show through the same calls as their plain
     * counterparts, and any unmatched value shows nothing.
     */
    private void showInterstitialAd() {
        switch (com.lantavel.alienkeyboard.config.AppConfig.selectedAds) {
            case "ADMOB":
                // Only the ADMOB branch passes the five admobExtra values, matching the ADMOB load
                // call in onCreate.
                ads.AdInterstitialLoader.showAdmobInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval, com.lantavel.alienkeyboard.config.AppConfig.admobExtra1, com.lantavel.alienkeyboard.config.AppConfig.admobExtra2, com.lantavel.alienkeyboard.config.AppConfig.admobExtra3, com.lantavel.alienkeyboard.config.AppConfig.admobExtra4, com.lantavel.alienkeyboard.config.AppConfig.admobExtra5);
                break;
            case "STARTAPP":
                ads.AdInterstitialLoader.showStartAppInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "IRON":
                ads.AdInterstitialLoader.showIronInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "APPLOVIN-D":
                ads.AdInterstitialLoader.showApplovinDInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "APPLOVIN-M":
                ads.AdInterstitialLoader.showApplovinMInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "APPLOVIN-D-NB":
                ads.AdInterstitialLoader.showApplovinDInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "APPLOVIN-M-NB":
                ads.AdInterstitialLoader.showApplovinMInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "FACEBOOK":
                ads.AdInterstitialLoader.showFacebookInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            case "MOPUB":
                ads.AdInterstitialLoader.showMopubInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.interstitialInterval);
                break;
            default:
                break;
        }
    }

    /**
     * Downloads the theme list from AppConfig.themesUrl with a GET. On success it appends each
     * cover URL to imageUrls and installs a new adapter. A progress dialog stays up until one of
     * the two listeners dismisses it. A new Volley request queue is created per call; the only
     * caller is onCreate, right after imageUrls is created empty.
     */
    private void fetchThemesFromServer() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, com.lantavel.alienkeyboard.config.AppConfig.themesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure leaves no spinner
                // behind. The error listener dismisses it too.
                progressDialog.dismiss();
                try {
                    // The body must be a JSON object whose Theme array holds objects with a
                    // url_theme string. For example,
                    // {"Theme":[{"url_theme":"a.png"},{"url_theme":"b.png"}]} leaves imageUrls as
                    // [a.png, b.png], and the adapter receives that two-entry list.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Theme");
                    // If an item is not an object or lacks url_theme, getJSONObject or getString
                    // throws. URLs added before it stay in imageUrls, but the adapter is never
                    // set, so the grid stays empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        String imageUrl = jsonItem.getString("url_theme");
                        imageUrls.add(imageUrl);
                    }
                    // The two-argument constructor is used here, with no asset names, unlike the
                    // asset paths in onCreate.
                    themeAdapter = new adapter.CoverImageUrls(imageUrls, MainActivity.this);
                    themeList.setAdapter(themeAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error, the dialog is dismissed, a toast is shown and the theme grid
                // is left without an adapter.
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, which is why they can touch the dialog, the toast and the RecyclerView directly.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Starts SelectInputActivity and then asks the selected network to show its interstitial.
     * Whether one appears depends on the preload done in onCreate and on how the ad loader uses
     * AppConfig.interstitialInterval.
     */
    public void key01(View view) {
        startActivity(new Intent(getApplicationContext(), SelectInputActivity.class));
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById below; without it, toolbar, imcover,
        // layAds and recTheme would all resolve to null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(this.getResources().getColor(R.color.colorAccent));
        coverImage = findViewById(R.id.imcover);
        //GET THEME FOLDER
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API level 30 (Build.VERSION_CODES.R) the folder is named after app_name inside
            // the shared Documents directory. Renaming that string resource moves the folder on
            // both branches.
            themeFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getString(R.string.app_name));
        } else {
            // Below API level 30, the app_name folder sits directly at the external storage root.
            themeFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        }
        // mkdirs creates the app-named folder and any missing parents; when the folder already
        // exists, nothing is done.
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }

        // Network-wide setup runs before the per-network initialisation and the banner and
        // interstitial loads below, which all switch on the same AppConfig.selectedAds value.
        ads.AdNetworkSetup.setup(MainActivity.this, com.lantavel.alienkeyboard.config.AppConfig.selectedAds, com.lantavel.alienkeyboard.config.AppConfig.adSetupKey);

        // Initialises the selected network. The plain and -NB variants of each network share one
        // initialiser, and only STARTAPP, IRON and MOPUB also receive mainInitId. An unmatched
        // value skips initialisation.
        switch (com.lantavel.alienkeyboard.config.AppConfig.selectedAds) {
            case "ADMOB":
                ads.AdInitializer.initAdmob(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "STARTAPP":
                ads.AdInitializer.initStartApp(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInitId, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "IRON":
                ads.AdInitializer.initIron(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInitId, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "APPLOVIN-D":
                ads.AdInitializer.initApplovinD(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "APPLOVIN-M":
                ads.AdInitializer.initApplovinM(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "APPLOVIN-D-NB":
                ads.AdInitializer.initApplovinD(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "APPLOVIN-M-NB":
                ads.AdInitializer.initApplovinM(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "FACEBOOK":
                ads.AdInitializer.initFacebook(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            case "MOPUB":
                ads.AdInitializer.initMopub(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInitId, com.lantavel.alienkeyboard.config.AppConfig.backupInitId);
                break;
            default:
                break;
        }

        // layAds is the container passed to every banner loader. Each branch also preloads the
        // interstitial that showInterstitialAd displays later. The -NB cases preload only the
        // interstitial and put no banner into layAds.
        RelativeLayout bannerAdView = findViewById(R.id.layAds);
        switch (com.lantavel.alienkeyboard.config.AppConfig.selectedAds) {
            case "ADMOB":
                AdBannerLoader.showAdmobBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId, com.lantavel.alienkeyboard.config.AppConfig.admobExtra1, com.lantavel.alienkeyboard.config.AppConfig.admobExtra2, com.lantavel.alienkeyboard.config.AppConfig.admobExtra3, com.lantavel.alienkeyboard.config.AppConfig.admobExtra4, com.lantavel.alienkeyboard.config.AppConfig.admobExtra5);
                ads.AdInterstitialLoader.loadAdmobInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.admobExtra1, com.lantavel.alienkeyboard.config.AppConfig.admobExtra2, com.lantavel.alienkeyboard.config.AppConfig.admobExtra3, com.lantavel.alienkeyboard.config.AppConfig.admobExtra4, com.lantavel.alienkeyboard.config.AppConfig.admobExtra5);
                break;
            case "STARTAPP":
                AdBannerLoader.showStartAppBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadStartAppInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "IRON":
                AdBannerLoader.showIronBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadIronInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "APPLOVIN-D":
                AdBannerLoader.showApplovinDBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadApplovinDInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "APPLOVIN-M":
                AdBannerLoader.showApplovinMBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadApplovinMInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "APPLOVIN-D-NB":
                ads.AdInterstitialLoader.loadApplovinDInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "APPLOVIN-M-NB":
                ads.AdInterstitialLoader.loadApplovinMInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "FACEBOOK":
                AdBannerLoader.showFacebookBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadFacebookInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            case "MOPUB":
                AdBannerLoader.showMopubBanner(this, bannerAdView, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainBannerId, com.lantavel.alienkeyboard.config.AppConfig.backupBannerId);
                ads.AdInterstitialLoader.loadMopubInterstitial(this, com.lantavel.alienkeyboard.config.AppConfig.backupAds, com.lantavel.alienkeyboard.config.AppConfig.mainInterstitialId, com.lantavel.alienkeyboard.config.AppConfig.backupInterstitialId);
                break;
            default:
                break;
        }

        // The grid has three columns per row. setHasFixedSize tells RecyclerView that adapter
        // content changes do not alter the view's own size, so it can skip re-measuring.
        themeList = findViewById(R.id.recTheme);
        themeList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        themeList.setLayoutManager(gridLayoutManager);
        // The list is created empty here and shared by reference with whichever adapter is built
        // below. The server path fills it later, while both asset paths pass it still empty.
        imageUrls = new ArrayList<>();

        // Check if server data loading is set
        if (com.lantavel.alienkeyboard.config.AppConfig.serverThemes.equals("1")) {
            if (isNetworkConnected()) {
                fetchThemesFromServer();
            } else {
                // Load themes from assets since server data is set but no internet connection
                try {
                    // The three-argument constructor gets the still-empty URL list plus the asset
                    // names. A failure to list assets is only logged, leaving the grid with no
                    // adapter.
                    themeList.setAdapter(new adapter.CoverImageUrls(imageUrls, listThemeAssets(), this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Load themes from assets since server data is not set
            try {
                // Same construction as the offline branch above; the two branches differ only in
                // why the server was skipped.
                themeList.setAdapter(new adapter.CoverImageUrls(imageUrls, listThemeAssets(), this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coverImage = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu_main items be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            // Sends the shareit string followed by the app's store link as plain text to an app
            // that handles ACTION_SEND for text/plain.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareit) + " https://play.google.com/store/apps/details?id=com.btsv.keyboardtheme");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            // After launching the share target, the soft keyboard is toggled with SHOW_IMPLICIT;
            // the rate branch below does the same.
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imeManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            return true;
        }
        if (id == R.id.menu_rate) {
            // Opens the app's store page with ACTION_VIEW. The same link appears in the share text
            // above, so a change to one should be made to both.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.btsv.keyboardtheme")));
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imeManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            return true;
        }
        if (id == R.id.menu_setting) {
            // Opens the system input method settings, where the user can enable a keyboard;
            // request code 0 is passed with the intent.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            return true;
        }
        // Any other item falls through to the default handling, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
