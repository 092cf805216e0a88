/*
 * Finds the app's launcher activity through the package manager and runs it through its full
 * startup. It then alternates fake-clock idling with real sleeps until the theme grid has one
 * child per item or five seconds pass. Finally it prints the toolbar title, theme count and banner
 * text and draws the decor view into target/screen.png; nothing is asserted, so a timeout shows up
 * only in the printed state.
 */
package com.lantavel.alienkeyboard.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.btsv.keyboardtheme.R;
import com.lantavel.alienkeyboard.config.AppConfig;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, as a user would: README has the command. The
 * optional properties selectedAds, serverThemes and themesUrl set those AppConfig values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // A property that is not given keeps the value already in AppConfig.
        AppConfig.selectedAds = System.getProperty("selectedAds", AppConfig.selectedAds);
        AppConfig.serverThemes = System.getProperty("serverThemes", AppConfig.serverThemes);
        AppConfig.themesUrl = System.getProperty("themesUrl", AppConfig.themesUrl);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and then
        // this line throws.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(main, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recTheme);
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // idleFor advances the looper's clock and runs tasks due by then; the sleep below
            // gives background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The child count covers only laid-out cells, so with more themes than fit on screen
            // the loop runs the full five seconds.
            if (grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount()) {
                break;
            }
            Thread.sleep(50);
        }
        RelativeLayout banner = activity.findViewById(R.id.layAds);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Themes in the grid: " + (grid.getAdapter() == null ? "no adapter" : grid.getAdapter().getItemCount()));
        System.out.println("Banner area: " + (banner.getChildCount() == 0 ? "empty" : ((TextView) banner.getChildAt(0)).getText()));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, resolved against the working directory; the target folder must already
        // exist or this throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
