/*
 * Shows a confirmation dialog that offers navigation to one stamp rally spot in the Google Maps
 * app. newInstance stores the spot id, name and coordinates in the fragment arguments, and
 * onCreateDialog reads them back when it builds the dialog. Titles, message and button texts come
 * from NautilusStampRallyUI.config. The positive button starts a google.navigation view intent
 * built from the coordinates, sends a TapStampRallySpotMapApp analytics event and dismisses the
 * dialog, while the negative button only dismisses it.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI

class NautilusStampRallySpotListMapIntentDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The defaults 0 and 0.0 apply only when a key is absent; if there is no arguments Bundle
        // at all, each of these four values is null.
        val spotId = arguments?.getInt(ARG_SPOT_ID, 0)
        val spotName = arguments?.getString(ARG_SPOT_NAME)
        val lat = arguments?.getDouble(ARG_LAT, 0.0)
        val lon = arguments?.getDouble(ARG_LON, 0.0)
        // While the fragment is not attached, activity is null, no AlertDialog is built, and the
        // return falls back to the superclass's plain Dialog.
        val alertDialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(NautilusStampRallyUI.config.spotRouteDialogTitle)
            builder.setMessage(NautilusStampRallyUI.config.spotRouteDialogMessage)
            builder.setCancelable(true)
                .setPositiveButton(NautilusStampRallyUI.config.spotRouteDialogMoveButtonText) { dialog, id ->
                    val intentUri =
                        Uri.parse("google.navigation:q=$lat,$lon&mode=w")
                    val intent =
                        Intent(Intent.ACTION_VIEW, intentUri).apply {
                            // Setting the package limits the intent to the Maps app instead of
                            // letting any app that handles the URI answer it.
                            setPackage("com.google.android.apps.maps")
                        }
                    startActivity(intent)
                    // The event is sent only after startActivity returns, and spotName is passed
                    // through even when it is null.
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStampRallySpotMapApp(
                        spotId, spotName))
                    dismiss()
                }
                .setNegativeButton(NautilusStampRallyUI.config.spotRouteDialogCancelButtonText) { dialog, id ->
                    dismiss()
                }
            builder.create()
        }
        return alertDialog ?: super.onCreateDialog(savedInstanceState)
    }

    companion object {
        private const val ARG_SPOT_ID = "spotId"
        private const val ARG_SPOT_NAME = "spotName"
        private const val ARG_LAT = "lat"
        private const val ARG_LON = "lon"
        /**
         * Arguments put in a Bundle are restored when the system recreates the fragment, and the
         * private keys mean only this factory fills them.
         */
        fun newInstance(spotId: Int, spotName: String, latitude: Double, longitude: Double) =
            NautilusStampRallySpotListMapIntentDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SPOT_ID, spotId)
                    putString(ARG_SPOT_NAME, spotName)
                    putDouble(ARG_LAT, latitude)
                    putDouble(ARG_LON, longitude)
                }
            }
    }
}
