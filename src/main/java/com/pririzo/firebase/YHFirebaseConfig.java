/*
 * Tracking config with a pushAdjust flag, which decides whether refreshed push tokens go to
 * Adjust.
 */
package com.pririzo.firebase;

import com.pririzo.config.BaseTrackConfig;

public class YHFirebaseConfig extends BaseTrackConfig {

    private boolean pushAdjust;

    public boolean isPushAdjust() {
        return pushAdjust;
    }

    public void setPushAdjust(boolean pushAdjust) {
        this.pushAdjust = pushAdjust;
    }
}
