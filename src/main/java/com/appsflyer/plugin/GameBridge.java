/*
 * Abstract sink for game events. Each subclass decides how an event is delivered and what the
 * returned success flag means.
 */
package com.appsflyer.plugin;

/**
 * The bridge that carries an event and its data to the game.
 */
public abstract class GameBridge {
    protected abstract boolean sendEvent(String event, String data);
}
