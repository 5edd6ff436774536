package com.appsflyer.plugin;

/**
 * The bridge that carries an event and its data to the game.
 */
public abstract class c_2 {
    protected abstract boolean h(String event, String data);
}
