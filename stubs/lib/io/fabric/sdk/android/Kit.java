// Stand-in for Fabric's Kit (crash reporting service, not served): not the real library.
package io.fabric.sdk.android;

public abstract class Kit {
}
