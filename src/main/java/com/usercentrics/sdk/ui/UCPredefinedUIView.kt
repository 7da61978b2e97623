/*
 * Lets the bridge drive any view: the view takes a back-press handler and shows the layers it is
 * given.
 */
package com.usercentrics.sdk.ui

/**
 * What the bridge drives: the view that shows a layer.
 */
interface UCPredefinedUIView {
    /**
     * onBackPressed returns false when the press is refused.
     */
    fun bindBackButton(onBackPressed: () -> Boolean)
    fun bindLayer(layer: UCLayerPM)
    fun navigateForward(layer: UCLayerPM)
    fun navigateBack(layer: UCLayerPM)
}
