// Stand-in for the Socialize SDK's ActionBarOptions: plain holder of the options the app sets.
package com.socialize.ui.actionbar;

/** Options for SocializeUI.showActionBar. */
public class ActionBarOptions {
    private boolean addScrollView = true;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }

    public boolean isAddScrollView() {
        return addScrollView;
    }
}
