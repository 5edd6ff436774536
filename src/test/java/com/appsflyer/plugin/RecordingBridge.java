/*
 * A GameBridge for tests that keeps each sendEvent call as the event and its data joined by a
 * space, and always returns true.
 */
package com.appsflyer.plugin;

import java.util.ArrayList;
import java.util.List;

/** The game's side in tests: records each event and its data it is handed. */
public class RecordingBridge extends GameBridge {

    public final List<String> heard = new ArrayList<>();

    @Override
    protected boolean sendEvent(String event, String data) {
        heard.add(event + " " + data);
        return true;
    }
}
