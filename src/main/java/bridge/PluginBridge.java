/*
 * GameBridge for a Unity game: sendEvent calls UnitySendMessage on GAME_OBJECT, with the event as
 * the method name and the data as its string argument.
 */
package bridge;

import com.appsflyer.plugin.GameBridge;
import com.unity3d.player.UnityPlayer;

/**
 * Carries the plug-in's events to a Unity game: each one is sent to the game
 * object that receives them.
 */
public class PluginBridge extends GameBridge {

    /** The Unity game object whose script receives the plug-in's events. */
    public static final String GAME_OBJECT = "PluginBridge";

    @Override
    protected boolean sendEvent(String event, String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, event, data);
        // Success is always reported, because UnitySendMessage gives nothing back to check.
        return true;
    }
}
