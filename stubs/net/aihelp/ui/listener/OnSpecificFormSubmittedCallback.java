// Stand-in for AIHelp's OnSpecificFormSubmittedCallback: told when the player submits the form on the stand-in's
// AIHelp screen.
package net.aihelp.ui.listener;

public interface OnSpecificFormSubmittedCallback {
    void onFormSubmitted();
}
