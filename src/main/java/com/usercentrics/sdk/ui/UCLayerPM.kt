/*
 * Presentation models for one layer as the layout draws it. A layer has a header, a footer and
 * tabs. Each tab is a list of card sections, and each section may have a title and a controller ID
 * row.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.ui.components.UCFooterPM
import com.usercentrics.sdk.ui.components.UCHeaderPM
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM

class UCLayerPM(val header: UCHeaderPM, val footer: UCFooterPM, val content: UCLayerContentPM)

class UCLayerContentPM(val initialTabIndex: Int, val tabs: List<UCLayerTabPM>)

class UCLayerTabPM(val title: String, val content: List<UCCardsContentPM>)

class UCCardsContentPM(val sectionTitle: String?, val cards: List<UCCardPM>, val controllerID: UCControllerIdPM?)
