// Stand-in for AIHelp's OnAIHelpInitializedCallback: told on the main thread once the stand-in's AIHelpSupport is
// initialised.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
