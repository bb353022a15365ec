/*
 * A search bar built on MaterialToolbar. It inflates ShopSearchBarBinding into the toolbar, then
 * colours the editor box, hint and text from colour strings in NautilusShop.config. Callers drive
 * it through setters for text, hint, icons and listeners. Inside this class, the clear-word icon's
 * visibility is changed only by setEditorText, so text that the user types leaves that icon as it
 * was.
 */
package com.seldedex.ma2.shop.view.shop_search_bar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.view.isVisible

import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.ShopSearchBarBinding

class NautilusShopSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialToolbar(
    context, attrs
){
    /**
     * Assigned in init, before the colour and listener calls that go through it.
     */
    private val binding: ShopSearchBarBinding

    init {
        binding = ShopSearchBarBinding.inflate(LayoutInflater.from(context), this)
        binding.shopSearchBarEditor.apply {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A string it cannot
            // parse throws IllegalArgumentException, and the bar then fails to construct.
            setBoxBackgroundColor(Color.parseColor(NautilusShop.config.searchSearchWindowBackgroundColor))
        }
        binding.shopSearchBarEditorInput.apply {
            setHintTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowPlaceholderColor))
            setTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowTextColor))
        }
    }

    fun getEditorText(): String? {
        // Returns null only when the field has no Editable; an empty field gives an empty string.
        return binding.shopSearchBarEditorInput.text?.toString()
    }

    fun setClearWordIconOnClickListener(listener: OnClickListener?) {
        binding.shopSearchBarEditorEndIcon.setOnClickListener(listener)
    }

    fun setEditorHint(text: String?) {
        binding.shopSearchBarEditorInput.hint = text
    }

    /**
     * The parameters come end icon first, then start icon, which is the reverse of the order the
     * icons are applied below.
     */
    fun setEditorIcons(endIconResId: Int, startIconResId: Int) {
        // The start icon belongs to the text-input layout itself, while the end icon is a separate
        // image view that carries the clear-word listener.
        binding.shopSearchBarEditor.setStartIconDrawable(startIconResId)
        binding.shopSearchBarEditorEndIcon.setImageResource(endIconResId)
    }

    fun setEditorOnTouchListener(listener: OnTouchListener) {
        binding.shopSearchBarEditorInput.setOnTouchListener(listener)
    }

    fun setEditorText(text: String?) {
        binding.shopSearchBarEditorInput.setText(text)
        // Blank covers null, empty and whitespace-only text. For example, "  " hides the clear
        // icon and "shoes" shows it.
        binding.shopSearchBarEditorEndIcon.isVisible = !text.isNullOrBlank()
    }

    fun setFilterIcon(iconResId: Int) {
        binding.shopSearchBarFilterIcon.setImageResource(iconResId)
    }

    fun setFilterIconOnClickListener(listener: OnClickListener?) {
        // The click listener is set on the filter container, not on the icon view that
        // setFilterIcon changes, so the whole container area responds to taps.
        binding.shopSearchBarFilter.setOnClickListener(listener)
    }
}
