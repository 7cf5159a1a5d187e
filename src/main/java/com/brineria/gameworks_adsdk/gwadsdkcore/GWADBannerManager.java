/*
 * Adds and removes banner views on the activity's android.R.id.content root, through one eagerly
 * created instance that all callers share.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Puts the plug-ins' banner containers on the activity's content root and takes them off. */
public class GWADBannerManager {

    private static final GWADBannerManager instance = new GWADBannerManager();

    public static GWADBannerManager GetInstance() {
        return instance;
    }

    /**
     * The view becomes the root's last child, so it draws over earlier children; params set its
     * size and placement.
     */
    public void addViewToRoot(Activity activity, View view, ViewGroup.LayoutParams params) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    public void removeViewFromRoot(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
    }
}
