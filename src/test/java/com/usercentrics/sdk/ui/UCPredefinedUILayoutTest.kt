/*
 * Drives UCPredefinedUILayout in a Robolectric FragmentActivity by the texts it shows. show sets a
 * layout built from a new ConsentFixture as the content view, replacing the earlier layout and its
 * recorded calls. Tests then click views or flip Switches found by text, and compare the fixture's
 * calls or what the activity started, logged or showed.
 */
package com.usercentrics.sdk.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.provider.Browser
import android.util.Log
import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UCPredefinedUILayoutTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private var fixture = ConsentFixture()
    private lateinit var view: UCPredefinedUILayout

    /**
     * Must run before click, switch or texts, since view is lateinit.
     */
    private fun show(fixture: ConsentFixture) {
        this.fixture = fixture
        view = UCPredefinedUILayout(activity, fixture.holder)
        activity.setContentView(view)
    }

    private fun click(text: String) = view.find(text).performClick()

    /**
     * Throws ClassCastException if the text is not on a Switch.
     */
    private fun switch(text: String) = view.find(text) as Switch

    private fun texts() = view.findAll().map { it.text.toString() }

    @Test
    fun firstLayerShowsHeaderContentAndFooter() {
        show(ConsentFixture())
        // Pins the header, then the content, then the footer, each in view order.
        assertEquals(
            listOf("Privacy settings", "Privacy policy", "More", "en", "de", "Categories", "Purposes", "Marketing",
                "Imprint", "Accept all", "Deny all", "Manage settings"),
            texts()
        )
        assertTrue(switch("Marketing").isChecked)
        // The current language is shown disabled.
        assertFalse(view.find("en").isEnabled)
        assertTrue(view.findAll().all { it.typeface == Typeface.MONOSPACE })
        assertEquals(Color.parseColor("#2E7D32"), switch("Marketing").thumbTintList!!.defaultColor)
    }

    @Test
    fun acceptAndDenyAllDecideOnTheFirstLayer() {
        show(ConsentFixture())
        // Each first-layer decision names FIRST_LAYER with a null opt-out, then dismisses.
        click("Accept all")
        click("Deny all")
        assertEquals(
            listOf("acceptAllServices FIRST_LAYER null", "dismissView", "denyAllServices FIRST_LAYER null", "dismissView"),
            fixture.calls
        )
    }

    @Test
    fun saveSendsEachServiceKeptInStepWithItsCategory() {
        show(ConsentFixture())
        click("Manage settings")
        switch("Marketing").isChecked = false
        click("Services")
        // Switching Marketing off switched both of its services off.
        assertFalse(switch("Analytics").isChecked || switch("Pixel").isChecked)
        switch("Analytics").isChecked = true
        click("Categories")
        // Turning one service back on shows the category as on again.
        assertTrue(switch("Marketing").isChecked)
        click("Save")
        // Save sends one decision per service, then dismisses.
        assertEquals(
            listOf(
                "updateServices SECOND_LAYER [UserDecision(serviceId=ga, consent=true), UserDecision(serviceId=px, consent=false)]",
                "dismissView"
            ),
            fixture.calls
        )
    }

    @Test
    fun optOutNoticeOkDeniesOnlyWhenOptedOut() {
        show(ConsentFixture(optOutNotice = true))
        // OK without the opt-out switch accepts with optedOut false; with the switch on, OK denies
        // with true. Neither names a layer.
        click("OK")
        assertEquals(listOf("acceptAllServices null false", "dismissView"), fixture.calls)
        // A new fixture starts with no calls.
        show(ConsentFixture(optOutNotice = true))
        switch("Do not sell my data").isChecked = true
        click("OK")
        assertEquals(listOf("denyAllServices null true", "dismissView"), fixture.calls)
    }

    @Test
    fun manageSettingsOpensTheSecondLayerAndBackReturns() {
        show(ConsentFixture())
        click("Manage settings")
        // The second layer opens with Back, its title and both tabs.
        assertEquals(listOf("Back", "Settings", "Categories", "Services"), texts().take(4))
        click("Back")
        assertEquals("Privacy settings", texts()[0])
        // The MANAGE_SETTINGS link opens the second layer too; its title follows Back.
        click("More")
        assertEquals("Settings", texts()[1])
        // System back returns to the first layer, and no navigation calls a handler.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Privacy settings", texts()[0])
        assertEquals(emptyList<String>(), fixture.calls)
    }

    @Test
    fun backPressOnTheFirstLayer() {
        show(ConsentFixture(optOutNotice = true))
        switch("Do not sell my data").isChecked = true
        // With the opt-out switch on, back acts like OK and denies.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("denyAllServices null true", "dismissView"), fixture.calls)

        show(ConsentFixture(showCloseButton = true))
        // Close dismisses, and a back press afterwards dismisses again.
        click("Close")
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("dismissView", "dismissView"), fixture.calls)

        show(ConsentFixture())
        // With plain buttons, back decides nothing: a toast shows and the activity stays open.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("⛔️", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), fixture.calls)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun languageChoiceRebuildsTheLayerOnSuccessOnly() {
        show(ConsentFixture())
        // With no languageResult, the change fails and the title stays.
        click("de")
        assertEquals("Privacy settings", texts()[0])
        fixture.languageResult = fixture.data("Datenschutz")
        click("de")
        assertEquals("Datenschutz", texts()[0])
    }

    @Test
    fun linksOpenTheirUrlAndBlankOnesAreLogged() {
        show(ConsentFixture())
        click("Privacy policy")
        // The scheme-less URL opens as https, with the app's package as the browser application
        // id.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/privacy", intent.dataString)
        assertEquals(activity.packageName, intent.getStringExtra(Browser.EXTRA_APPLICATION_ID))

        click("Imprint")
        // The blank URL opens nothing; single() fails unless exactly one line was logged under the
        // tag.
        val log = ShadowLog.getLogsForTag("Usercentrics").single()
        assertEquals(Log.ERROR, log.type)
        assertEquals("Error when opening URL< >", log.msg)
    }

    @Test
    fun storageInformationOpensTheCookiesDialog() {
        show(ConsentFixture())
        click("Manage settings")
        click("Services")
        click("Storage information")
        // Runs pending main-looper work so the dialog fragment's transaction is committed before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("UCCookiesDialog") as UCCookiesDialog
        assertEquals("Analytics", dialog.model.title)
        assertEquals(listOf("_ga: 2 years"), dialog.model.storageInformation)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun controllerIdIsCopied() {
        show(ConsentFixture())
        click("Manage settings")
        click("Services")
        // Copies the controller id, labelled with the Controller ID label.
        click("Copy")
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Controller ID", clip.description.label)
        assertEquals("ctrl-123", clip.getItemAt(0).text)
    }
}
