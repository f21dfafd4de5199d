/*
 * Stand-in for the Fabric SDK's entry point (not served by any registry here). It lets
 * Fabric.with(context, kits) run at start and does nothing else: no crash reports are sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
