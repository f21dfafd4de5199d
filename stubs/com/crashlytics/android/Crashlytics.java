/*
 * Stand-in for the Crashlytics crash-reporting kit (not served by any registry here). It is only
 * handed to Fabric.with and does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
