/*
 * Presents check-in prizes in a dialog. newInstance stores the list in the fragment arguments as a
 * Parcelable array. onCreateDialog reads it back, styles the layout, fills the list and wraps the
 * view in an AlertDialog. Tapping a prize writes its id into selectedPrizeId on a view model
 * shared with the host activity, so the activity reacts to the choice. onStart dims the window
 * behind the dialog, and any dismissal posts an empty result under KEY_RESULT so a listener learns
 * the dialog closed.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.FragmentStampRallyCheckInPrizeBinding
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyCheckInPrizeDialogViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.toPx

internal class NautilusStampRallyCheckInPrizeDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "NautilusStampRallyCheckInPrizeDialogFragment"
        const val KEY_RESULT = "KEY_RESULT"
        private const val ARG_PRIZE_LIST = "prizeList"
        /**
         * Create the fragment only through this method. onCreateDialog calls requireArguments,
         * which throws if no arguments were set, and arguments survive fragment recreation.
         */
        fun newInstance(checkInPrizeList: List<NautilusStampRallyCheckInPrize>) = NautilusStampRallyCheckInPrizeDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArray(ARG_PRIZE_LIST, checkInPrizeList.toTypedArray())
            }
        }
    }

    /**
     * Scoped to the activity, so the activity and this dialog see the same selectedPrizeId.
     */
    private val viewModel: NautilusStampRallyCheckInPrizeDialogViewModel by activityViewModels()

    /**
     * The binding is configured inside apply, then let turns its root into the content view of a
     * new AlertDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FragmentStampRallyCheckInPrizeBinding.inflate(layoutInflater).apply {
        root.setBackgroundColor(NautilusView.color.foundation)
        imageButtonClose.run {
            setOnClickListener {
                dismiss()
            }
            setImageResource(R.drawable.ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_close_button)
        }
        textViewTitle.run {
            setTextColor(NautilusView.color.onFoundation)
            text = NautilusStampRallyUI.config.detailPrizeStampAutoExchangedDialogTitle
        }
        divider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)

        // API 33 and later use the typed getter, and older versions use the deprecated untyped
        // one. The safe cast drops any element that is not a prize, and a missing array yields an
        // empty list instead of a crash.
        val checkInPrizeList: List<NautilusStampRallyCheckInPrize> = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelableArray(ARG_PRIZE_LIST, NautilusStampRallyCheckInPrize::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelableArray(ARG_PRIZE_LIST)
        })?.mapNotNull { it as? NautilusStampRallyCheckInPrize } ?: emptyList()

        val adapter = NautilusStampRallyCheckInPrizeAdapter(checkInPrizeList, ImagingUtil.getImageLoader(requireContext())) { prizeId ->
            viewModel.selectedPrizeId.value = prizeId
        }
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerPrize.run {
            this.adapter = adapter
            this.layoutManager = layoutManager
            // The divider follows the layout manager's orientation, vertical by default here. Its
            // line is a rectangle with a height of 1 converted by toPx for this context and
            // truncated to whole pixels, in the thin separator color.
            addItemDecoration(DividerItemDecoration(context, layoutManager.orientation).apply {
                setDrawable(LayerDrawable(arrayOf(ShapeDrawable(RectShape()).apply {
                    intrinsicHeight = 1f.toPx(this@run.context).toInt()
                    paint.color = NautilusView.color.onFoundationModestSeparateThin
                })))
            })
        }

    }.let { AlertDialog.Builder(requireContext()).setView(it.root).create() }

    /**
     * The dialog's window exists by onStart, so the flags and attributes are set here rather than
     * in onCreateDialog.
     */
    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            @Suppress("DEPRECATION")
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Attributes are copied, changed and assigned back, because changing the copy alone
            // does not reach the window.
            attributes?.let {
                // The dim strength comes from the overlayDeep theme color through
                // NautilusColor.getDimAmount.
                it.dimAmount = NautilusColor.getDimAmount(NautilusView.color.overlayDeep)
                attributes = it
            }
        }
    }

    /**
     * This runs for the close button and for any other dismissal. The result bundle is empty,
     * because the chosen prize travels through the view model, not this result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        setFragmentResult(KEY_RESULT, bundleOf())
    }
}
