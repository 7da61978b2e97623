/*
 * Gets the application Robolectric created and builds MainActivity through setup. It then prints
 * the class names and what the app's start left in OneSignal's static fields: the log level, the
 * app id and both notification handlers. Nothing is asserted.
 */
package com.misalia.messefrankfurt

import com.misalia.messefrankfurt.ui.activity.MainActivity
import com.onesignal.OneSignal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as its host would: the application, then MainActivity. Prints what the start set going.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // setup runs create, start and resume in order.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("application: ${app.javaClass.name}, activity: ${activity.javaClass.name} resumed")
        println("push SDK: log level ${OneSignal.logLevel}, app id ${OneSignal.appId}")
        println("opened handler: ${OneSignal.notificationOpenedHandler}")
        println("foreground handler: ${OneSignal.notificationWillShowInForegroundHandler}")
    }
}
