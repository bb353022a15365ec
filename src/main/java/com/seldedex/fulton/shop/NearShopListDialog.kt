/*
 * Lists the given shops in a dialog sized to a share of the screen, and turns each user choice
 * into a callback call followed by dismiss(). The binding exists only from onCreateView to
 * onDestroyView. onViewCreated wires the title, the adapter and the two buttons, and onStart sizes
 * the window after the dialog exists.
 */
package com.seldedex.fulton.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.seldedex.fultontest.R
import com.seldedex.fultontest.databinding.FultonNearShopListDialogBinding

/**
 * The shops and the callback are held only by this instance; one that the fragment manager
 * re-creates (rotation, process restore) has neither and closes.
 */
class NearShopListDialog(
    private val shopList: List<FultonShop> = emptyList(),
    private val title: String? = null,
    private val callback: FultonNearShopCallback? = null
) : DialogFragment() {

    private var _binding: FultonNearShopListDialogBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView span, where _binding is null.
     */
    private val binding: FultonNearShopListDialogBinding get() { return _binding!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FultonNearShopListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            //  Dialog 背景クリア
            setBackgroundDrawable(null)
            // 画面サイズの一定割合にサイズを指定
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            // A 1080x2400 screen gives a window of 972x1680 pixels.
            val height = (resources.displayMetrics.heightPixels * 0.7).toInt()
            setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no callback, no choice could be reported, so the dialog closes before any view is
        // wired.
        if (callback == null) return dismiss()

        with(binding) {
            // A null title falls back to the default title string resource.
            textDialogTitle.text = title ?: this@NearShopListDialog.getString(R.string.fulton_near_shop_dialog_title)
            // Each handler below calls the callback first and then dismiss().
            recycler.adapter = NearShopListAdapter(shopList) {
                callback.onSelectedShop(it)
                dismiss()
            }
            buttonCancel.setOnClickListener {
                callback.onCanceled()
                dismiss()
            }
            buttonOther.setOnClickListener {
                callback.onOtherShops()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view be freed while the fragment object may still live,
        // and any later use of binding throws.
        _binding = null
    }
}
