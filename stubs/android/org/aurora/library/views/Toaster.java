/*
 * Stand-in for the aurora library's toast helper, which can't be had here: a small working
 * replacement. Its callers hand it no context, so it shows the toast on the application's own.
 */
package org.aurora.library.views;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void toast(int resId) {
        Toast.makeText(application(), resId, Toast.LENGTH_SHORT).show();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
