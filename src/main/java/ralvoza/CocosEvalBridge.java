/*
 * Forwards an event and its data to the Cocos JavaScript engine by building a script string and
 * evaluating it on the game thread. An event is sent only when the plugin reports that game
 * initialization succeeded and the current activity is a CocosActivity.
 */
package ralvoza;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.GameBridge;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import strings.StringDecoder;

public class CocosEvalBridge extends GameBridge {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean sendEvent(String event, final String data) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            // Before the plugin's init flag is set, the event is logged as an error and reported
            // as not sent.
            Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        final String script = StringDecoder.decode(new byte[]{}, "") + event
                + StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, "");
        // The activity check decides whether to send at all, but the script is posted through the
        // static CocosHelper rather than through the activity.
        if (AppsFlyerPluginCore.getInstance().activity instanceof CocosActivity) {
            // True is returned as soon as evaluation is queued on the game thread, before the
            // script runs.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

}
