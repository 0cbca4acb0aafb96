/*
 * Makes an empty RelativeLayout the whole content view and hands it, with a listener, to
 * FuMiAd.showSplash, which fills it with the ad. Every callback logs under the "fumiad" tag. Show
 * and click only log, while error and close finish the activity.
 */
package com.obsalix.flutter_ad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import pro.dxys.fumiad.FuMiAd
import pro.dxys.fumiad.FumiSplashListener

/**
 * The splash screen that "showSplash" opens: a full-screen splash ad that finishes the activity
 * when it is closed or fails.
 */
class StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = RelativeLayout(this)
        setContentView(layout)
        FuMiAd.showSplash(this, layout, object : FumiSplashListener {
            override fun onAdShow() {
                Log.e("fumiad", "onAdShow")
            }

            override fun onError(error: String) {
                Log.e("fumiad", "onError:" + error)
                // Finishing here keeps a failed ad from leaving the empty layout on screen.
                finish()
            }

            override fun onAdClose() {
                Log.e("fumiad", "onAdClose")
                finish()
            }

            override fun onAdClick() {
                Log.e("fumiad", "onAdClick")
            }
        })
    }
}
