/*
 * Robolectric tests of the theme grid with native graphics, so assets decode to real pixels. serve
 * starts an HTTP server on a free local port and points AppConfig at it with serverThemes set to
 * "1"; stop restores "0" and shuts the server down. waitFor lets network work on background
 * threads finish by mixing real sleeps with main-looper idling. The tests cover bundled themes, a
 * served list, a failed request, an entry without url_theme and a tap.
 */
package com.lantavel.alienkeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.btsv.keyboardtheme.R;
import com.lantavel.alienkeyboard.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeGridTest {
    private HttpServer server;

    @After
    public void stop() {
        // themesUrl is not reset; it keeps the last value set.
        AppConfig.serverThemes = "0";
        if (server != null) {
            server.stop(0);
        }
    }

    private RecyclerView startGrid() {
        return Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recTheme);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus 50 ms of looper time, about five seconds; a
        // condition already true skips the wait, and the assert below fails on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves the given JSON at /themes.json, and 404 for every other path. */
    private void serve(String json) throws Exception {
        // Port 0 lets the system pick a free port, read back for themesUrl below; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/themes.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppConfig.serverThemes = "1";
        AppConfig.themesUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/themes.json";
    }

    @Test
    public void bundledThemesFillTheGrid() throws Exception {
        int assets = RuntimeEnvironment.getApplication().getAssets().list("theme").length;
        assertEquals(3, assets);
        assertEquals(assets, startGrid().getAdapter().getItemCount());

        AppConfig.serverThemes = "1";
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the grid is expected to fall back to the bundled themes even with
        // serverThemes set to "1".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(assets, startGrid().getAdapter().getItemCount());
    }

    @Test
    public void serverListFillsTheGrid() throws Exception {
        serve("{\"Theme\":[{\"url_theme\":\"http://127.0.0.1/a.png\"},{\"url_theme\":\"http://127.0.0.1/b.png\"}]}");
        RecyclerView grid = startGrid();
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The latest dialog must exist and be dismissed once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestToastsAndDismissesDialog() throws Exception {
        serve("{}");
        // Points at a path with no context on the server, which answers 404.
        AppConfig.themesUrl = AppConfig.themesUrl.replace("themes.json", "missing.json");
        RecyclerView grid = startGrid();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed request must leave the grid without an adapter.
        assertNull(grid.getAdapter());
    }

    @Test
    public void entryWithoutUrlLeavesNoAdapter() throws Exception {
        serve("{\"Theme\":[{\"url_theme\":\"http://127.0.0.1/a.png\"},{\"name\":\"b\"}]}");
        RecyclerView grid = startGrid();
        // Waits for the dialog to close, then idles once more so that any adapter posted late
        // would be set before the check.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());
    }

    @Test
    public void tapShowsCoverAndSavesTheme() throws Exception {
        RecyclerView grid = startGrid();
        // Assumes cell 0 shows the first name that list("theme") returns.
        String name = grid.getContext().getAssets().list("theme")[0];
        Bitmap expected = BitmapFactory.decodeStream(grid.getContext().getAssets().open("theme/" + name));
        assertTrue(grid.getChildAt(0).performClick());
        Bitmap cover = ((BitmapDrawable) MainActivity.coverImage.getDrawable()).getBitmap();
        // Only pixel (0, 0) is compared, on both the cover and the saved file.
        assertEquals(expected.getPixel(0, 0), cover.getPixel(0, 0));
        File saved = new File(MainActivity.themeFolder, name);
        assertTrue(saved.isFile());
        // Reads the saved PNG back and decodes it; PNG is lossless, so its first pixel matches the
        // asset's.
        assertEquals(expected.getPixel(0, 0), BitmapFactory.decodeStream(new ByteArrayInputStream(Files.readAllBytes(saved.toPath()))).getPixel(0, 0));
    }
}
