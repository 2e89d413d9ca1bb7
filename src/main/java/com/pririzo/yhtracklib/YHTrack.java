/*
 * Process-wide registry of tracking services by name; each ad impression goes to every one, in
 * registration order, as a fixed event per format with adInfo unchanged. Registering a name again
 * replaces its track but keeps its place.
 */
package com.pririzo.yhtracklib;

import com.pririzo.baseservice.YHBaseAppTrack;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class YHTrack {

    private static final LinkedHashMap<String, YHBaseAppTrack> tracks = new LinkedHashMap<>();

    public static synchronized void addTrack(String name, YHBaseAppTrack track) {
        tracks.put(name, track);
    }

    public static void OnBanners(String type, HashMap<String, String> adInfo) {
        trackAdImpression("ad_impression_banner", adInfo);
    }

    public static void OnInters(String type, HashMap<String, String> adInfo) {
        trackAdImpression("ad_impression_interstitial", adInfo);
    }

    public static void OnRewards(String type, HashMap<String, String> adInfo) {
        trackAdImpression("ad_impression_rewarded", adInfo);
    }

    /**
     * Shares the class lock with addTrack, so a registration waits for a running fan-out.
     */
    private static synchronized void trackAdImpression(String event, HashMap<String, String> adInfo) {
        for (YHBaseAppTrack track : tracks.values()) {
            track.Track(event, adInfo);
        }
    }
}
