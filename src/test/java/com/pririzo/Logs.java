/*
 * Returns the captured messages of a tag that contain the text anywhere, in the order they were
 * logged.
 */
package com.pririzo;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class Logs {

    public static List<String> find(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream()
                .map(item -> item.msg)
                .filter(msg -> msg.contains(text))
                .collect(Collectors.toList());
    }
}
