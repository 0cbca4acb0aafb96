/*
 * Starts FuMiAd and keeps process-wide references that the ad views read: the application context
 * and the latest started activity. The activity is tracked through lifecycle callbacks, which are
 * registered before super.onCreate runs.
 */
package com.obsalix.flutter_ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import io.flutter.app.FlutterApplication
import pro.dxys.fumiad.FuMiAd

class MyAppliction : FlutterApplication() {
    companion object {
        var context: Context? = null
        var sActivity: Activity? = null
    }

    override fun onCreate() {
        //在FlutterApplication 中对activity 进行监听
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                Log.d("aaaa", "${activity}onActivityCreated")
            }

            override fun onActivityStarted(activity: Activity) {
                Log.d("aaaa", "${activity}onActivityStarted")
                // Keeps the most recently started activity until that one is destroyed; it can
                // still point at one that has stopped.
                sActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {            }
            override fun onActivityPaused(activity: Activity) {            }
            override fun onActivityStopped(activity: Activity) {            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {            }
            // Clears only when the stored activity itself is destroyed: with A then B started,
            // destroying A leaves sActivity as B.
            override fun onActivityDestroyed(activity: Activity) { if (sActivity === activity) sActivity = null }
        })
        super.onCreate()
        // context is filled after super.onCreate, and the SDK is initialized last, with this
        // application.
        context = applicationContext
        FuMiAd.init(this, "YOUR_FUMI_APP_ID")
    }
}
