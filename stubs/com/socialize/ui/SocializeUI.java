// Stand-in for the Socialize SDK's SocializeUI: plain, no social service; wraps a layout with a bar naming the shared URL.
package com.socialize.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarOptions;

/** Holds the credentials and puts an action bar under a screen's layout. */
public class SocializeUI {
    private static final SocializeUI instance = new SocializeUI();
    private String consumerKey, consumerSecret, facebookAppId;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public View showActionBar(Activity parent, int layoutId, String entityUrl, ActionBarOptions options, Object listener) {
        View content = parent.getLayoutInflater().inflate(layoutId, null);
        if (options != null && options.isAddScrollView()) {
            ScrollView scroll = new ScrollView(parent);
            scroll.addView(content);
            content = scroll;
        }
        LinearLayout root = new LinearLayout(parent);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // This stub's bar is only a TextView showing entityUrl, tagged "socialize_action_bar",
        // with no buttons or network calls, unlike the Socialize SDK's action bar, which offers
        // like, share and comment actions.
        TextView bar = new TextView(parent);
        bar.setText(entityUrl);
        bar.setTag("socialize_action_bar");
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
