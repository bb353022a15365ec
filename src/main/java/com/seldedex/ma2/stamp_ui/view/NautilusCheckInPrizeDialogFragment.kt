/*
 * Shows a dialog that the back button cannot cancel and that lists check-in prizes. newInstance
 * turns the list into a JSON string with Moshi and puts it in the fragment arguments.
 * onCreateDialog reads it back, so the list can be rebuilt when the fragment is recreated. The
 * host assigns listener: a tap on a prize passes that prize's id on, and closing the dialog calls
 * onCheckInSucceeded. onStart sets the dim on the dialog window once the window exists.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import coil.imageLoader

import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardCheckInPrizeBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.toPx
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class NautilusCheckInPrizeDialogFragment : DialogFragment() {

    interface CheckInPrizeListener {
        fun onPrizeClick(prizeId: Int)
        fun onCheckInSucceeded()
    }

    companion object {
        private const val ARG_PRIZE_LIST = "prizeList"

        fun newInstance(checkInPrizeList: List<NautilusCheckInPrizeForView>) =
            NautilusCheckInPrizeDialogFragment().apply {
                // This adapter must use the same parameterized List type as the one in
                // onCreateDialog, or the string cannot be read back into the same list.
                val adapter = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter<List<NautilusCheckInPrizeForView>>(
                        Types.newParameterizedType(
                            List::class.java, NautilusCheckInPrizeForView::class.java
                        )
                    )
                val params = adapter.toJson(checkInPrizeList)

                arguments = Bundle().apply {
                    putString(ARG_PRIZE_LIST, params)
                }
            }
    }

    var listener: CheckInPrizeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<NautilusCheckInPrizeForView>>(
                Types.newParameterizedType(
                    List::class.java, NautilusCheckInPrizeForView::class.java
                )
            )
        val params = arguments?.getString(ARG_PRIZE_LIST)
        // If the argument is missing or the JSON cannot be parsed, the result is null, which later
        // becomes an empty prize list instead of a crash.
        val checkInPrizeList = runCatching {
            params?.let { adapter.fromJson(it) }
        }.fold(
            onSuccess = { it },
            onFailure = { null },
        )
        // If no activity is attached, this branch is skipped and the plain Dialog from super is
        // returned with none of this content.
        activity?.let { activity ->
            val binding = FragmentStampCardCheckInPrizeBinding.inflate(layoutInflater)
            binding.root.setCardBackgroundColor(NautilusView.color.foundation)
            binding.imageButtonClose.run {
                setImageResource(R.drawable.ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_close_button)
                setOnClickListener {
                    dismiss()
                }
            }
            binding.textViewTitle.run {
                text =
                    NautilusStampCardUI.config.detailStampPrizeAutoExchangedDialogTitle
                setTextColor(NautilusView.color.onFoundation)
            }
            binding.divider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)
            // This shadows the Moshi adapter above. The click lambda reads listener when the tap
            // happens, so a listener assigned after the dialog is created is still used.
            val adapter =
                NautilusStampCheckInPrizeAdapter(checkInPrizeList ?: emptyList(), requireActivity().imageLoader) {
                    listener?.onPrizeClick(it)
                }
            val layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerPrize.run {
                this.adapter = adapter
                this.layoutManager = layoutManager
                val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
                dividerItemDecoration.setDrawable(
                    LayerDrawable(
                        arrayOf<Drawable>(
                            ShapeDrawable(RectShape()).apply {
                                // The divider's thickness is its intrinsic height, which is 1f
                                // passed through toPx and truncated to Int.
                                intrinsicHeight = toPx(1f, context).toInt()
                                paint.color = NautilusView.color.onFoundationModestSeparateThin
                            }
                        )
                    )
                )
                addItemDecoration(dividerItemDecoration)
            }
            return AlertDialog.Builder(activity).run {
                setView(binding.root)
                // Outside taps and the back button do not close the dialog, so the close button is
                // the only way out provided here.
                setCancelable(false)
                create()
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes?.run {
                // Reassigning attributes is needed because the window applies changes to its
                // layout params only when they are set again.
                dimAmount = NautilusColor.getDimAmount(NautilusView.color.overlayDeep)
                attributes = this
            }
        }
    }

    /**
     * Every close reports success once, including dismiss() from the close button; a cancel
     * (back button) also reaches onDismiss, so it is reported here only.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissDialog()
    }

    private fun onDismissDialog() {
        // If no listener is assigned, nothing is reported. The call happens on every dismissal,
        // whether or not a prize was tapped.
        listener?.onCheckInSucceeded()
    }
}
