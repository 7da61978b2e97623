/*
 * A card's title, its main toggle holder and its link buttons, plus the controller ID row with its
 * copy action.
 */
package com.usercentrics.sdk.ui.components.cards

import com.usercentrics.sdk.ui.components.UCButtonPM
import com.usercentrics.sdk.ui.mediators.UCToggleBinderHolder

class UCCardPM(val title: String, val mainToggle: UCToggleBinderHolder, val links: List<UCButtonPM> = emptyList())

class UCControllerIdPM(val title: String, val id: String, val onCopyControllerId: () -> Unit)
