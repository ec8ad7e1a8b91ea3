package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for AndroidAutoSize (not served): density adaptation is a no-op, so layouts keep the
 * device's own density.
 */
public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
    }
}
