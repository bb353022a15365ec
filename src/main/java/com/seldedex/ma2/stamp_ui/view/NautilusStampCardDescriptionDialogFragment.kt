/*
 * Shows a cancelable dialog with an optional title and an HTML message whose links are clickable.
 * newInstance stores the message in the fragment arguments, and onCreateDialog reads it back while
 * building an AlertDialog around the inflated layout. onStart then dims the screen behind the
 * dialog window.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardDescriptionBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.config.NautilusColor

internal class NautilusStampCardDescriptionDialogFragment: DialogFragment() {
    companion object {
        private const val ARG_MESSAGE = "message"

        /**
         * The message goes in the arguments Bundle rather than a constructor parameter, so it
         * survives when the system recreates the fragment and is read again in onCreateDialog.
         */
        internal fun newInstance(message: String)
                = NautilusStampCardDescriptionDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_MESSAGE, message)
                    }
                }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment has no activity, this yields null and the plain dialog from
        // super.onCreateDialog is returned instead, without this layout.
        val alertDialog = activity?.let { activity ->
            val binding = FragmentStampCardDescriptionBinding.inflate(layoutInflater)

            binding.constraint.setBackgroundColor(NautilusView.color.foundation)
            binding.imageButtonClose.apply {
                this.setOnClickListener { dismiss() }
                this.setImageResource(R.drawable.ma_stampcard_detail_description_dialog_close_button)
            }

            val title = NautilusStampCardUI.config.detailDescriptionDialogTitle
            if (title.isNotEmpty()) {
                binding.textViewTitle.apply {
                    text = title
                    setTextColor(NautilusView.color.onFoundation)
                    visibility = View.VISIBLE
                }
            } else {
                // INVISIBLE rather than GONE keeps the title's space in the layout, so the close
                // button and description keep their positions.
                binding.textViewTitle.visibility = View.INVISIBLE
            }

            // If no message argument is present, the description view keeps whatever text the
            // layout gives it.
            arguments?.getString(ARG_MESSAGE)?.let { message ->
                binding.textViewDescription.apply {
                    text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    // Links inside the Spanned only respond to taps once a movement method is set;
                    // this one opens them with the Chrome Custom Tabs browse type.
                    movementMethod = NautilusLinkMovementMethod(URLBrowseType.CHROME_CUSTOM_TABS)
                }
            }

            AlertDialog.Builder(activity).apply {
                setView(binding.root)
                setCancelable(true)
            }.create()
        }
        return alertDialog?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * The dim settings are applied here because the dialog's window exists by the time onStart
     * runs.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes?.run {
                dimAmount = NautilusColor.getDimAmount(NautilusView.color.overlayDeep)
                // Assigning the attributes back to the window is what makes it apply the changed
                // dim amount.
                this@apply.attributes = this
            }
        }
    }
}
