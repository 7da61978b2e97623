/*
 * Redraws every layer from scratch into one vertical LinearLayout inside a ScrollView. show clears
 * the root, then adds the header buttons, a row of tab buttons, the chosen tab's cards as
 * switches, and finally the footer. Navigating forward and back both simply redraw, so there is no
 * stack of views. Each switch is wired both ways through its card's toggle holder. All views take
 * their font and toggle colour from UCTheme.
 */
package com.usercentrics.sdk.ui

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.ui.bridge.UCPredefinedUIBridge
import com.usercentrics.sdk.ui.components.UCButtonPM
import com.usercentrics.sdk.ui.theme.UCTheme

/**
 * The banner: the caller puts it on screen in its activity. It creates the bridge and shows each
 * layer the bridge builds, the header, one tab of the content and the footer, in plain views.
 */
class UCPredefinedUILayout(
    private val activity: FragmentActivity,
    uiHolder: UCUIHolder
) : ScrollView(activity), UCPredefinedUIView {
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(root)
        // root is added first, so a layer bound during this call already has a place to draw.
        UCPredefinedUIBridge(activity, uiHolder).bindView(this)
    }

    override fun bindBackButton(onBackPressed: () -> Boolean) {
        // The press is always taken here: one that the bridge refuses leaves the banner showing.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }

    /**
     * A layer always opens on its initial tab. The tab chosen earlier is not kept when the layer
     * changes.
     */
    override fun bindLayer(layer: UCLayerPM) = show(layer, layer.content.initialTabIndex)

    override fun navigateForward(layer: UCLayerPM) = bindLayer(layer)

    override fun navigateBack(layer: UCLayerPM) = bindLayer(layer)

    private fun show(layer: UCLayerPM, tabIndex: Int) {
        root.removeAllViews()
        val header = layer.header
        header.back?.let(::button)
        text(header.title, 20f)
        header.links.forEach(::button)
        // Language buttons appear only when there is more than one language. The selected
        // language's button is disabled. The result callback passed to onSelectLanguage is empty,
        // so success or failure shows nothing here.
        if (header.languages.size > 1) {
            header.languages.forEach { language ->
                button(UCButtonPM(language) { header.onSelectLanguage(language) {} }).isEnabled =
                    language != header.selectedLanguage
            }
        }
        header.close?.let(::button)

        val tabs = layer.content.tabs
        // A tab button redraws the whole layer with the tapped index, and the current tab's button
        // is disabled. For example, three tabs with tabIndex 1 give buttons that are enabled,
        // disabled and enabled.
        tabs.forEachIndexed { index, tab ->
            button(UCButtonPM(tab.title) { show(layer, index) }).isEnabled = index != tabIndex
        }
        tabs.getOrNull(tabIndex)?.content?.forEach { section ->
            section.sectionTitle?.let { text(it, 16f) }
            section.cards.forEach { card ->
                val toggle = switch(card.title) { card.mainToggle.toggle(it) }
                card.mainToggle.bind { toggle.isChecked = it }
                card.links.forEach(::button)
            }
            section.controllerID?.let {
                text("${it.title}: ${it.id}")
                button(UCButtonPM("Copy", it.onCopyControllerId))
            }
        }

        val footer = layer.footer
        footer.optOutLabel?.let { switch(it, footer.onOptOutSwitchChanged) }
        footer.links.forEach(::button)
        footer.buttons.forEach(::button)
    }

    /**
     * Each helper creates a view, styles it and appends it to root, so the order of calls in show
     * is the order on screen.
     */
    private fun text(value: String, size: Float = 14f) = TextView(context).apply {
        text = value
        textSize = size
        typeface = UCTheme.font
        root.addView(this)
    }

    private fun button(model: UCButtonPM) = Button(context).apply {
        text = model.label
        typeface = UCTheme.font
        setOnClickListener { model.onClick() }
        root.addView(this)
    }

    private fun switch(label: String, onChange: (Boolean) -> Unit) = Switch(context).apply {
        text = label
        typeface = UCTheme.font
        // Only the thumb is tinted, so the track keeps the platform colour.
        thumbTintList = ColorStateList.valueOf(UCTheme.toggleColor)
        setOnCheckedChangeListener { _, checked -> onChange(checked) }
        root.addView(this)
    }
}
