/*
 * Shows a keyword search screen: a text field prefilled from the navigation arguments and a list
 * of past search words kept in an activity-scoped ShopSearchHistoryViewModel. Submitting the IME
 * search action or tapping a history entry puts the word into a result Intent and finishes the
 * host activity with RESULT_OK. ShopSearchWordResultContract turns that back into a result code
 * and word for the caller. Deleting an entry sends an analytics event and asks the view model to
 * remove it. The history flow then refreshes the list while the view is at least STARTED.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchWordBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchHistoryViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 店舗Word検索画面
 */
class NautilusShopSearchWordFragment : Fragment(),
    NautilusShopSearchWordListAdapter.OnShopSearchWordHistoryClickListener {
    companion object {
        /**
         * The extra key written by returnShopSearchWordResult and read by parseResult; both sides
         * must use this same key.
         */
        private const val RESULT_SEARCH_WORD = "resultSearchWord"

        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopSearchWordFragment().also {
            it.arguments = bundle
        }

        /**
         * At DeprecationLevel.ERROR, any call to this overload fails to compile, and ReplaceWith
         * points callers to the Bundle overload.
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopSearchWordNavParams.createBundle(searchWord = searchWord))"),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun newInstance(searchWord: String?): NautilusShopSearchWordFragment =
            newInstance(NautilusShopSearchWordNavParams.createBundle(searchWord))
    }

    /**
     * 店舗Word検索結果を受信するContract
     */
    class ShopSearchWordResultContract : ActivityResultContract<Intent, Pair<Int, String?>>() {
        /**
         * The caller builds the Intent itself, so it is passed through unchanged.
         */
        override fun createIntent(context: Context, input: Intent) = input

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, String?> {
            Plank.dd("ShopSearchWordResultContract.parseResult resultCode:$resultCode")

            // The word is read only when the code is RESULT_OK and an Intent is present; otherwise
            // the pair holds the code with null, e.g. a cancel gives (RESULT_CANCELED, null).
            return resultCode to if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra(RESULT_SEARCH_WORD)
            } else {
                null
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentNautilusShopSearchWordBinding get() = _binding!!
    private val config: NautilusShopConfig get() = NautilusShop.config
    private var _binding: FragmentNautilusShopSearchWordBinding? = null
    private val viewModel: ShopSearchHistoryViewModel by activityViewModels()

    /**
     * Lazy, so parsing happens on first use in onViewCreated, after newInstance has attached the
     * arguments; requireArguments throws if none were set.
     */
    private val navParams: NautilusShopSearchWordNavParams by lazy {
        NautilusShopSearchWordNavParams.parse(requireArguments())
    }

    /**
     * The adapter holds this exact list object and it is changed in place, so it must never be
     * reassigned.
     */
    private val wordHistoryList: MutableList<String> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusShopSearchWordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = NautilusShopSearchWordListAdapter(wordHistoryList).apply {
            setOnShopSearchWordHistoryClickListener(this@NautilusShopSearchWordFragment)
        }
        val layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(requireContext(), layoutManager.orientation)
        binding.apply {
            toolbar.apply {
                // toolbarのtextは手動で非表示
                title = null
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }

            textInputSearch.apply {
                // Color.parseColor throws IllegalArgumentException if the config string is not a
                // valid color.
                boxBackgroundColor =
                    Color.parseColor(config.searchSearchWindowBackgroundColor)
            }

            textInputEditSearch.apply {
                setHintTextColor(Color.parseColor(config.searchSearchWindowPlaceholderColor))
                hint = config.searchKeywordTextfieldPlaceholderText
                setOnEditorActionListener { textView, actionId, _ ->
                    Plank.dd("setOnEditorActionListener actionId:$actionId")
                    // Only the search action submits the text; returning false for any other
                    // action leaves it to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        returnShopSearchWordResult(textView.text.toString())
                        true
                    } else {
                        false
                    }
                }
                setTextColor(Color.parseColor(config.searchSearchWindowTextColor))
                // A null searchWord (missing or blank argument) leaves the field empty.
                setText(navParams.searchWord)
            }

            buttonCancel.apply {
                text = config.searchKeywordCancelButtonTitle
                setTextColor(NautilusView.color.onTopBar)
                setOnClickListener {
                    // Finishes without setResult, so the caller receives RESULT_CANCELED and a
                    // null word.
                    requireActivity().finish()
                }
            }

            textViewTitle.text = config.searchKeywordTableHeaderText

            recycler.apply {
                adapter = listAdapter
                this.layoutManager = layoutManager
                addItemDecoration(dividerItemDecoration)
            }
        }

        // Collects only while the view is at least STARTED and stops with the view's scope, so the
        // adapter is not updated after onDestroyView.
        viewModel.wordHistoryList
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { wordHistoryList ->
                this.wordHistoryList.clear()
                // Cleared and refilled in place so the adapter's reference stays valid;
                // notifyDataSetChanged then redraws every row.
                this.wordHistoryList.addAll(wordHistoryList)
                Plank.dd("update wordHistoryList:${this.wordHistoryList}")
                listAdapter.notifyDataSetChanged()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onBodyClick(word: String) {
        returnShopSearchWordResult(word)
    }

    override fun onDeleteButtonClick(word: String) {
        // The event is sent before deletion; the list refreshes only when the view model's flow
        // emits the new history.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreKeywordSearchHistoryDelete(word))
        viewModel.deleteShopSearchWordFromHistory(word)
    }

    private fun returnShopSearchWordResult(word: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_SEARCH_WORD, word)
        // Setting the result before finish lets the caller's
        // ShopSearchWordResultContract.parseResult receive RESULT_OK with this word.
        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        requireActivity().finish()
    }
}
