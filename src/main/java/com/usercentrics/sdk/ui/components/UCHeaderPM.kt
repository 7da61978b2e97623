/*
 * Presentation models for the header and the footer. Each button is a label with a click action.
 * The header also carries the language choice, and the footer carries the opt-out switch.
 */
package com.usercentrics.sdk.ui.components

class UCButtonPM(val label: String, val onClick: () -> Unit)

/**
 * back shows on the second layer only, close when the caller asks for it.
 */
class UCHeaderPM(
    val title: String,
    val logoUrl: String?,
    val links: List<UCButtonPM>,
    val languages: List<String>,
    val selectedLanguage: String,
    val onSelectLanguage: (String, (Boolean) -> Unit) -> Unit,
    val back: UCButtonPM?,
    val close: UCButtonPM?
)

class UCFooterPM(
    val optOutLabel: String?,
    val onOptOutSwitchChanged: (Boolean) -> Unit,
    val buttons: List<UCButtonPM>,
    val links: List<UCButtonPM>
)
