/*
 * Shows a service's storage information in a platform alert dialog, titled with the service, with
 * one entry per line.
 */
package com.usercentrics.sdk.ui.components.cookie

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A service's storage information: what it stores on the device.
 */
class UCCookiesDialogPM(val title: String, val storageInformation: List<String>)

class UCCookiesDialog : DialogFragment() {
    lateinit var model: UCCookiesDialogPM
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(model.title)
        .setMessage(model.storageInformation.joinToString("\n"))
        .create()

    companion object {
        // The model is set right after construction, before the dialog is shown and onCreateDialog
        // reads it.
        fun newInstance(model: UCCookiesDialogPM) = UCCookiesDialog().also { it.model = model }
    }
}
