/*
 * Reads per-plug-in ad settings out of one JSON config. Each getter walks from the config to the
 * plug-in's object and then to the slot's object. Any missing level is replaced by an empty
 * object, so a lookup falls back to "" or the given default instead of failing.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the game's ad config, handed in once as one JSON text keyed by plug-in name, e.g.
 * {"vivo": {"appid": "...", "inst": {"priority": 10, "sceneid": "..."}, "video": {...}, "banner": {...}}}.
 */
public abstract class BaseGameworksAdTemplate {

    /**
     * Empty until setADConfig runs, so getters called earlier return "" or the default.
     */
    private JSONObject config = new JSONObject();

    public void setADConfig(String configJson) throws JSONException {
        // Replaces the whole config. On malformed text the constructor throws and the previous
        // config stays.
        config = new JSONObject(configJson);
    }

    private JSONObject plugin(String pluginName) {
        JSONObject plugin = config.optJSONObject(pluginName);
        return plugin == null ? new JSONObject() : plugin;
    }

    private JSONObject slot(String pluginName, String adType) {
        JSONObject slot = plugin(pluginName).optJSONObject(adType);
        return slot == null ? new JSONObject() : slot;
    }

    public String getAppid(String pluginName) {
        return plugin(pluginName).optString("appid");
    }

    public int getInstAdPriority(String pluginName, int defaultPriority) {
        // Gives defaultPriority when the slot or the key is absent; e.g. a config without "inst"
        // and a default of 5 returns 5.
        return slot(pluginName, "inst").optInt("priority", defaultPriority);
    }

    public int getVideoAdPriority(String pluginName, int defaultPriority) {
        return slot(pluginName, "video").optInt("priority", defaultPriority);
    }

    public int getBannerAdPriority(String pluginName, int defaultPriority) {
        return slot(pluginName, "banner").optInt("priority", defaultPriority);
    }

    public String getInstSceneID(String pluginName) {
        return slot(pluginName, "inst").optString("sceneid");
    }

    public String getVideoSceneID(String pluginName) {
        return slot(pluginName, "video").optString("sceneid");
    }

    public String getBannerSceneID(String pluginName) {
        return slot(pluginName, "banner").optString("sceneid");
    }
}
