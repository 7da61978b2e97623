/*
 * Holds the font and toggle colour that all banner views read. init sets both from the settings
 * and the caller's overrides; until init runs, the defaults apply.
 */
package com.usercentrics.sdk.ui.theme

import android.graphics.Color
import android.graphics.Typeface
import com.usercentrics.sdk.models.settings.UCViewSettings

object UCTheme {
    var font: Typeface = Typeface.DEFAULT
        private set
    var toggleColor: Int = Color.GRAY
        private set

    fun init(settings: UCViewSettings, customFont: Typeface?, toggleBaseColorOverride: String?) {
        font = customFont ?: Typeface.DEFAULT
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. A null
        // override falls back to the primary colour.
        toggleColor = Color.parseColor(toggleBaseColorOverride ?: settings.customization.color.primary)
    }
}
