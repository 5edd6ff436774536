/*
 * Checks the two Cocos evaluation bridges by sending a reward through AppsFlyerPluginBridge and
 * reading the scripts each engine logs. For each bridge, nothing is evaluated before the game has
 * reported init success; after it, the event and its data reach the engine; and nothing is
 * evaluated when the activity is not that engine's.
 */
package ralvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.plugin.AppsFlyerPluginBridge;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.GameBridge;
import com.cocos.lib.CocosActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgesTest {

    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();

    /** Hands an event to the bridge through the core, as the ads do; gives what the engine evaluated. */
    private List<String> evaluated(GameBridge bridge, Class<? extends Activity> engine, String tag) {
        // Each call builds a fresh activity of the given class, so the bridge always sees the
        // engine type under test.
        core.activity = Robolectric.buildActivity(engine).setup().get();
        core.init(core.activity, bridge, null);
        ShadowLog.clear();
        AppsFlyerPluginBridge.getInstance().onReward("unit-7");
        // Nothing is logged before the main looper runs: the script is evaluated only from a task
        // posted there.
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    private void checkBridge(GameBridge bridge, Class<? extends Activity> engine, String tag) {
        core.gameInitSuccess = false;
        assertEquals(List.of(), evaluated(bridge, engine, tag));

        core.gameInitSuccess = true;
        // The script's frame is hidden: what stays is the event and its data.
        assertEquals(List.of("onRewardunit-7"), evaluated(bridge, engine, tag));
        // A plain Activity is neither engine's, so even after init success nothing is evaluated.
        assertEquals(List.of(), evaluated(bridge, Activity.class, tag));
    }

    @Test
    public void cocos2dxBridge() {
        checkBridge(new Cocos2dxEvalBridge(), Cocos2dxActivity.class, "Cocos2dxJavascriptJavaBridge");
    }

    @Test
    public void cocosBridge() {
        checkBridge(new CocosEvalBridge(), CocosActivity.class, "CocosJavascriptJavaBridge");
    }
}
