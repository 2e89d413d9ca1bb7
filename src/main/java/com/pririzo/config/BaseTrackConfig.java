/*
 * Gson-filled tracking settings; debug stays false when the key is absent.
 */
package com.pririzo.config;

public class BaseTrackConfig {

    private boolean debug;

    public boolean isDebug() {
        return debug;
    }
}
