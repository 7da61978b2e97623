/*
 * Puts UCPredefinedUILayout, built from ConsentFixture's holder, into a bare FragmentActivity
 * under Robolectric. It prints the first layer's texts through the findAll walk, clicks the view
 * reading "Accept all" and prints the recorded handler calls. Nothing is asserted.
 */
package com.usercentrics.sdk.ui

import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Shows the banner of two layers in an activity, clicks "Accept all" and prints what the caller's
 * handlers received.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentBannerExample {
    @Test
    fun show() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fixture = ConsentFixture()
        val view = UCPredefinedUILayout(activity, fixture.holder)
        activity.setContentView(view)
        println("first layer: ${view.findAll().map { it.text }}")
        view.find("Accept all").performClick()
        println("handlers received: ${fixture.calls}")
    }
}
