/*
 * Hosts the shop search result list, backed by a ShopListViewModel scoped to the activity. The
 * fragment holds the mutable shopList given to the adapter, plus loadingState and behaviorState.
 * changeLoadingViewState turns those two fields into visibility for the state view, the
 * half-expanded loading view and the RecyclerView. While the view is at least STARTED, the view
 * model's onViewCreatedBlock receives this fragment. A row tap starts the shop detail screen from
 * the router. The nested dialog class finishes the host activity when it closes.
 */
package com.seldedex.ma2.shop.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import coil.Coil

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.config.ShopSearchListInitialState
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchResultListBinding
import com.seldedex.ma2.shop.viewmodel.ShopListViewModel
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView

import kotlinx.coroutines.launch

class NautilusShopSearchResultListFragment : Fragment() {
    private var _binding: FragmentNautilusShopSearchResultListBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val binding get() = _binding!!
    internal val viewModel : ShopListViewModel by activityViewModels()

    /**
     * Passed to the adapter when the view is created.
     */
    internal val shopList: MutableList<ShopForView> = mutableListOf()

    /**
     * Together with behaviorState, decides what changeLoadingViewState shows. It starts as
     * UNINITIALIZED, which hides the list.
     */
    internal var loadingState = ListLoadState.UNINITIALIZED

    internal var behaviorState : ShopSearchListInitialState = ShopSearchListInitialState.COLLAPSED

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var recyclerAdapter: NautilusShopSearchResultAdapter

    /**
     * A getter with no backing field, so NautilusShop.config is read on every access and never
     * cached.
     */
    internal val config get() = NautilusShop.config

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusShopSearchResultListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            root.setBackgroundColor(NautilusView.color.foundation)

            // Sets the loading, empty and error texts before any state change can display them.
            initListStateView()

            recyclerAdapter = NautilusShopSearchResultAdapter(
                config,
                imageLoader = Coil.imageLoader(requireActivity()),
                shopList = shopList
            ).apply {
                setItemClickListener(object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView>{
                    override fun onItemClick(view: View, data: ShopForView) {
                        startActivity(
                            NautilusShop.router.routeShopDetail(
                                requireActivity(),
                                NautilusShopDetailNavParams.createBundle(data.shopId)
                            )
                        )
                    }
                })
            }
            recycler.adapter = recyclerAdapter
            recycler.layoutManager = LinearLayoutManager(requireActivity())
            recycler.setupDivider(recycler.layoutManager,96)
        }
        // Launched in the view's scope, repeated on the fragment's own lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the lifecycle drops below STARTED and runs
            // it again on return, so onViewCreatedBlock can run several times for one view. The
            // whole coroutine ends when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.onViewCreatedBlock(this@NautilusShopSearchResultListFragment)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    private fun initListStateView() {
        binding.run {
            listStateView.run {
                loading(config.listLoadingText)
                empty(
                    config.searchListEmptyStateText,
                    config.listEmptyStateMessage,
                    config.listEmptyStateShowReloadButton,
                )
                error(
                    config.listLoadErrorTitle,
                    config.listLoadErrorMessage,
                )
            }
            // The compact loading indicator reuses the same loading text as the state view.
            halfExpandedLoadingView.loadingText = config.listLoadingText
        }
    }

    /**
     * Updates the loading views and the list visibility from [behaviorState] and [loadingState].
     */
    internal fun changeLoadingViewState(){
        // COLLAPSED and EXPANDED pass loadingState straight to the state view and hide the compact
        // indicator. In HALF_EXPANDED, LOADING is shown as LOADED in the state view, so no full
        // loading screen covers the list, and the compact indicator becomes visible. Example:
        // HALF_EXPANDED with LOADING gives a state view in LOADED and halfExpandedLoadingView
        // VISIBLE.
        when(behaviorState){
            ShopSearchListInitialState.COLLAPSED -> {
                binding.halfExpandedLoadingView.visibility = View.GONE
                binding.listStateView.state(loadingState)
            }
            ShopSearchListInitialState.HALF_EXPANDED -> {
                binding.listStateView.state(when(loadingState){
                    ListLoadState.LOADING -> ListLoadState.LOADED
                    else -> loadingState
                })
                binding.halfExpandedLoadingView.visibility = if(loadingState == ListLoadState.LOADING) View.VISIBLE else View.GONE
            }
            ShopSearchListInitialState.EXPANDED -> {
                binding.halfExpandedLoadingView.visibility = View.GONE
                binding.listStateView.state(loadingState)
            }
        }

        binding.run {
            recycler.visibility = when(loadingState){
                // During LOADING the list keeps showing if it already was, so results stay on
                // screen while reloading. On a first load it stays hidden, and INVISIBLE becomes
                // GONE.
                ListLoadState.LOADING -> if (recycler.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                ListLoadState.LOADED -> View.VISIBLE
                ListLoadState.RESTRICTED,ListLoadState.EMPTY, ListLoadState.ERROR,ListLoadState.UNINITIALIZED -> View.GONE
            }
        }
    }

    companion object {

        private const val TAG_DIALOG_SEARCH_MAP_ERROR = "TAG_DIALOG_SEARCH_MAP_ERROR"

        /**
         * Lets Java callers use newInstance as a static method.
         */
        @JvmStatic
        fun newInstance(): NautilusShopSearchResultListFragment {
            return NautilusShopSearchResultListFragment()
        }
    }

    /**
     * Closing the dialog by dismissing or cancelling it ends the host activity.
     */
    class ShopSearchResultListErrorDialogFragment : NautilusErrorDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            requireActivity().finish()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            requireActivity().finish()
        }
    }
}
