/*
 * Wraps a parsed config JSON object. The constructor is strict: it requires a colors object and a
 * sections array, and it throws JSONException when either is missing. It also reads the device's
 * ANDROID_ID once. Scalar settings are not cached; each getter reads the JSON again through an opt
 * lookup, so a missing key gives an empty string, 0 or false instead of an error. Colors and
 * sections are parsed up front, so bad values there fail at construction.
 */
package com.cyvotia.app390133.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.adsession.AdSession;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application's configuration as read from a config.json document; sections keep the
 * document's order and are keyed by url.
 */
public final class AppConfig {
    private final JSONObject json;
    private final String udid;
    private final Colors colors;
    /**
     * Keyed by Section.getId, the section's url. A later section with a repeated url replaces the
     * value but keeps the first position. For example, sections a(x), b(y), c(x) give the order
     * x→c, y→b.
     */
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
    /**
     * Created fresh for each config; it is not read from the JSON.
     */
    private final AdSession ads = new AdSession();

    public AppConfig(Context context, JSONObject json) throws JSONException {
        this.json = json;
        // Read once here; getUdid returns this stored value.
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        colors = new Colors(json.getJSONObject("colors"));
        JSONArray list = json.getJSONArray("sections");
        for (int i = 0; i < list.length(); i++) {
            Section section = new Section(list.getJSONObject(i));
            sections.put(section.getId(), section);
        }
    }

    public String getAppName() {
        return json.optString("appName");
    }

    public int getAppId() {
        // A missing key or non-numeric value gives 0; a numeric string such as "12" is converted
        // to 12.
        return json.optInt("appId");
    }

    public String getBuild() {
        return json.optString("build");
    }

    public String getUdid() {
        return udid;
    }

    public String getServerUrl() {
        return json.optString("serverUrl");
    }

    public String getStartUrl() {
        return json.optString("startUrl");
    }

    public boolean requiresLogin() {
        // A missing key gives false; optBoolean also accepts the string "true".
        return json.optBoolean("loginRequired");
    }

    public String getLoginUrl() {
        return json.optString("loginUrl");
    }

    public boolean isRememberMeEnabled() {
        return json.optBoolean("rememberMe");
    }

    public boolean isLocationEnabled() {
        return json.optBoolean("locationEnabled");
    }

    public boolean isSocializeEnabled() {
        return json.optBoolean("socializeEnabled");
    }

    public String getSocializeKey() {
        return json.optString("socializeKey");
    }

    public String getSocializeSecret() {
        return json.optString("socializeSecret");
    }

    public String getFacebookAppId() {
        return json.optString("facebookAppId");
    }

    public String getAdProvider() {
        return json.optString("adProvider");
    }

    public String getAdType() {
        return json.optString("adType");
    }

    public String getAdId() {
        return json.optString("adId");
    }

    public AdSession getAds() {
        return ads;
    }

    public String getLiveUrl() {
        return json.optString("liveUrl");
    }

    public String getLiveKey() {
        return json.optString("liveKey");
    }

    public Colors getColors() {
        return colors;
    }

    public Map<String, Section> getSections() {
        return sections;
    }

    public Section getFirstSection() {
        // Throws NoSuchElementException when the sections array was empty, because next() is
        // called with no check.
        return sections.values().iterator().next();
    }

    /** Text colours: a CSS value for entry pages, parsed values for the lists. */
    public static final class Colors {
        private final String textColor;
        private final int titleColor;
        private final int bodyColor;

        Colors(JSONObject json) throws JSONException {
            // The text colour is kept as the raw string. Title and body go through
            // Color.parseColor, which throws IllegalArgumentException for an unknown colour; that
            // exception is not a JSONException.
            textColor = json.getString("text");
            titleColor = Color.parseColor(json.getString("title"));
            bodyColor = Color.parseColor(json.getString("body"));
        }

        public String getTextColor() {
            return textColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getBodyColor() {
            return bodyColor;
        }
    }
}
