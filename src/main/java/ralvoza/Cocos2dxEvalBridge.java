/*
 * Forwards an event and its data to the Cocos2d-x JavaScript engine by building a script string
 * and evaluating it on the game's GL thread. Events are refused while the plugin reports that game
 * initialization has not succeeded, or when the current activity is not a Cocos2dxActivity.
 */
package ralvoza;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.GameBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;

public class Cocos2dxEvalBridge extends GameBridge {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean sendEvent(String event, final String data) {
        // Until the plugin's init flag is set, the event is logged as an error and reported as not
        // sent.
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        // The script is the decoded prefix, the event name, a decoded separator, the data and a
        // decoded suffix, joined in that order.
        final String script = StringDecoder.decode(new byte[]{}, "") + event
                + StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, "");
        if (AppsFlyerPluginCore.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) AppsFlyerPluginCore.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

}
