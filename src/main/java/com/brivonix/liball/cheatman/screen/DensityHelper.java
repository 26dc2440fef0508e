/*
 * Stores display density in static fields when constructed and converts a fixed 45 dp item height
 * to pixels from them.
 */
package com.brivonix.liball.cheatman.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen Density
 */
public class DensityHelper {
    private static final String TAG = DensityHelper.class.getSimpleName();
    /**
     * Static, so every instance shares it, and the last constructor run wins; both values stay 0
     * until one is built.
     */
    private static float densityDpi = 0;
    private static float density = 0;

    private static DisplayMetrics metrics;

    public DensityHelper(Context context) {
        metrics = new DisplayMetrics();
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        metrics = dm;
        densityDpi = dm.densityDpi;
        // Density is dpi over the 160 dpi baseline, for example 480 dpi gives 3.0.
        density = densityDpi / 160f;
    }

    public static int getItemHeight() {
        // Adding 0.5 before truncation rounds to the nearest pixel: 45 × 3.0 + 0.5 = 135.5 gives
        // 135; with no instance built yet it returns 0.
        return (int) (45 * density+0.5f);
    }

    @Override
    public String toString() {
        return " dmDensityDpi:" + densityDpi;
    }
}
