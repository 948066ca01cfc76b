// Stand-in for IronSource's InitializationListener: told on the main thread when the stand-in's IronSource.init is
// done.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
