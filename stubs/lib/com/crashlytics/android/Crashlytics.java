// Stand-in for Crashlytics (crash reporting service, not served): not the real library. A Kit that
// reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
