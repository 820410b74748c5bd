// Stand-in for Fabric's Kit: the type of the parts (such as Crashlytics) that Fabric is built with.
package io.fabric.sdk.android;

public abstract class Kit {
}
