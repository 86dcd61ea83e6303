package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: one SDK module started by Fabric.with.
 */
public abstract class Kit {

    protected void onStart(Fabric fabric) {
    }
}
