package pj.ishuaji.cheat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pj.ishuaji.cheat.splash.ActSplash;

/**
 * The start command (see README): starts stubs/server, launches the launcher activity, follows it
 * to the screen that it opens, and for each screen prints its visible text and writes
 * target/screens/N-Name.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        // Robolectric's native graphics aborts if an app thread is the first to use it: use it here first
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        java.nio.ByteBuffer pixels = java.nio.ByteBuffer.allocate(4);
        first.copyPixelsToBuffer(pixels);
        pixels.rewind();
        first.copyPixelsFromBuffer(pixels);
        TestServer server = TestServer.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
            show(splash);
            Intent next = AppTestSupport.nextStarted(splash);
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AppTestSupport.waitFor("the home screen", () -> true);
            show(home);
            // the market tab of the bottom bar
            home.findViewById(R.id.bottombar_downloadBtn).performClick();
            Activity market = Robolectric.buildActivity(pj.ishuaji.cheat.download.ActDownload.class, shadowOf(home).getNextStartedActivity()).setup().get();
            AppTestSupport.waitFor("the games", () -> market.findViewById(R.id.frag_download_game_loadedMode).getVisibility() == View.VISIBLE);
            layout(market); // at the size that is drawn, so that every cell asks for its icon
            Thread.sleep(1500); // the icons
            AppTestSupport.waitFor("the icons", () -> true);
            show(market);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            server.stop();
        }
    }

    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private void show(Activity activity) throws Exception {
        View root = layout(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png.getPath() + ")");
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printText(((ViewGroup) view).getChildAt(i));
    }
}
