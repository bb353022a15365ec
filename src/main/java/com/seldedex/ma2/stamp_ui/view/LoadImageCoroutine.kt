package com.seldedex.ma2.stamp_ui.view

import coil.request.ImageRequest
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.util.imaging.ImagingUtil

/**
 * Loads the header image into the detail screen; a failed load shows the no-image drawable.
 */
internal suspend fun loadImageCoroutine(fragment: NautilusStampCardDetailViewFragment, request: ImageRequest) {
    val drawable = ImagingUtil.getImageLoader(fragment.requireContext()).execute(request).drawable
    val imageView = fragment.binding.imageViewHeader
    if (drawable != null) {
        imageView.setImageDrawable(drawable)
    } else {
        imageView.setImageResource(R.drawable.ma_stampcard_detail_no_header_image)
    }
}

/**
 * Reloads the stamp card after a check-in; the reloaded card shows the complete dialog when the
 * card has been completed.
 */
internal fun updateStampCardAndCheckComplete(fragment: NautilusStampCardDetailViewFragment, stampCardId: Int) {
    fragment.isCheckInUpdate = true
    fragment.viewModel.fetchStampCard(stampCardId)
}
