package com.cyvotia.app390133.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One configured section: its url (the id), name, type, tab icon, and the header and banner html
 * shown above its entries.
 */
public final class Section {
    private final String id;
    private final String name;
    private final String type;
    private final String icon;
    private final String headerHtml;
    private final String bannerHtml;

    Section(JSONObject json) throws JSONException {
        id = json.getString("url");
        name = json.getString("name");
        type = json.getString("type");
        icon = json.optString("icon", null);
        headerHtml = json.optString("headerHtml");
        bannerHtml = json.optString("bannerHtml");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getHeaderHtml() {
        return headerHtml;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }
}
