// Stand-in for the crash-reporting service: an empty kit passed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
