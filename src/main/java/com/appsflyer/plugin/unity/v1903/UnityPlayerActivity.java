/*
 * Hosts a Unity player as the whole content view of an Android activity and forwards lifecycle,
 * memory, configuration, focus, intent and input events to it. onCreate builds the player once,
 * after passing the command-line extra through an overridable hook. It then initialises the plugin
 * core singleton with this activity, a new PluginBridge and the player, and the lifecycle
 * callbacks that follow report to that same singleton. When onCreate finishes early the player is
 * never built, so most forwarders check mUnityPlayer for null first.
 */
package com.appsflyer.plugin.unity.v1903;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import bridge.PluginBridge;
import strings.StringDecoder;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

/**
 * Implements IUnityPlayerLifecycleEvents so the player can call back into this activity on unload
 * and on quit.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Assigned only in onCreate, and left null when onCreate finishes the activity early.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Hook that lets a subclass rewrite the command-line string before the player is created; this
     * version returns its input as is, including null when the extra is absent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before any content view is set, so it comes before the
        // player is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // If the activity was brought back to the top, we don't need another Unity.
        if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // finish and return skip player creation, so mUnityPlayer stays null for the rest of
            // this instance's life.
            finish();
            return;
        }

        // The extra is read, passed through the hook and written back under the same key, so the
        // intent holds the updated value before the player is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, "")));
        getIntent().putExtra(StringDecoder.decode(new byte[]{}, ""), cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so key events are delivered to it.
        mUnityPlayer.requestFocus();
        // The plugin core is initialised only after the player exists, because init receives it,
        // and onActivityCreated is reported after init.
        AppsFlyerPluginCore.getInstance().init(this,new PluginBridge(),mUnityPlayer);
        AppsFlyerPluginCore.getInstance().onActivityCreated(this,savedInstanceState);

    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // On unload the task is moved to the back instead of finishing, so the activity stays
        // alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted()
    {
        // Quitting kills the whole process, not only this activity.
        Process.killProcess(Process.myPid());
    }

    // Keep the latest intent so that getIntent() returns it, and pass it on to Unity.
    @Override protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        if (mUnityPlayer != null) {
            mUnityPlayer.newIntent(intent);
        }
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The outer catch swallows any exception from teardown, including one from
        // super.onDestroy, which would then skip the plugin callback below.
        try {
            if (mUnityPlayer != null) {
                try {
                    // If destroy throws, quit is tried as a fallback, and a failure there is
                    // ignored too.
                    mUnityPlayer.destroy();
                } catch (Exception e) {
                    try {
                        mUnityPlayer.quit();
                    } catch (Exception ex) {
                    }
                }
            }
            super.onDestroy();
            AppsFlyerPluginCore.getInstance().onActivityDestroyed(this);
        }catch (Exception e){}
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
        AppsFlyerPluginCore.getInstance().onActivityPaused(this);
    }

     @Override protected void onStart()
    {
        super.onStart();
        AppsFlyerPluginCore.getInstance().onActivityStarted(this);
    }

    @Override protected void onStop()
    {
        super.onStop();
        AppsFlyerPluginCore.getInstance().onActivityStopped(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
        AppsFlyerPluginCore.getInstance().onActivityResumed(this);
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        if (mUnityPlayer != null)mUnityPlayer.lowMemory();
    }

    // TrimMemory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player; any other level, for example
        // TRIM_MEMORY_RUNNING_LOW, goes only to the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Forward configuration changes to Unity.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Multiple key events are injected into Unity directly.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events skip normal view dispatch and go straight to the player; all
        // other key events take the normal path, which can end in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * The injectEvent result is returned as the handled flag for each of these input callbacks.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

}
