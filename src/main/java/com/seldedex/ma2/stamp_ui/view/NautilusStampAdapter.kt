/*
 * Draws one slot of a stamp card in Compose, with either a collected or a not-yet-collected look.
 * Stamp compares the slot's zero-based position with the number of stamps earned, looks up a
 * matching remote image for that state, and passes it to one of two private renderers. Each
 * renderer loads the image with Coil when one was found. Otherwise it falls back to a bundled
 * drawable, with a separate drawable for the card's final slot.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampImage
import com.seldedex.ma2.stamp.StampImageType
import com.seldedex.ma2.stamp_ui.R

@Composable
internal fun Stamp(stampCard: StampCard, stampPosition: Int) {
    val numberOfStamps = stampCard.numberOfStamps
    val numberOfCurrentStamps = stampCard.numberOfCurrentStamps
    // A null count of current stamps becomes 0, so every slot then takes the non-collected branch.
    val currentStampsInt = numberOfCurrentStamps ?: 0
    // Cards with four or fewer stamps get 8dp side padding and 16dp top padding. Larger cards get
    // 5dp and 10dp, and each slot is capped at 72dp square.
    val surroundingPadding = if (numberOfStamps <= 4) 8.dp else 5.dp
    Box(
        modifier = Modifier
            .padding(
                start = surroundingPadding,
                top = surroundingPadding * 2,
                end = surroundingPadding,
                bottom = 0.dp,
            )
            .sizeIn(
                minWidth = 0.dp,
                minHeight = 0.dp,
                maxWidth = 72.dp,
                maxHeight = 72.dp
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Positions are zero-based, so with 3 stamps earned, positions 0, 1 and 2 are drawn as
        // collected and position 3 onward as not collected.
        if (stampPosition < currentStampsInt) {
            // Only an entry for this exact position and the after-checkin type with a non-null URL
            // counts. If none exists, null is passed on and the drawable fallback is used.
            val stampImage = stampCard.stampCardImageList.firstOrNull {
                it.position == stampPosition &&
                    it.imageType == StampImageType.AFTER_CHECKIN &&
                    it.imageUrl != null
            }
            CollectedStamp(
                stampImage = stampImage,
                stampPosition = stampPosition,
                numberOfStamps = numberOfStamps,
            )
        } else {
            // Same lookup as the collected branch, but for the before-checkin image type.
            val stampImage = stampCard.stampCardImageList.firstOrNull {
                it.position == stampPosition &&
                    it.imageType == StampImageType.BEFORE_CHECKIN &&
                    it.imageUrl != null
            }
            NonCollectedStamp(
                stampImage = stampImage,
                stampPosition = stampPosition,
                numberOfStamps = numberOfStamps,
            )
        }
    }
}

@Composable
private fun CollectedStamp(
    stampImage: StampImage?,
    stampPosition: Int,
    numberOfStamps: Int,
) {
    // The `!!` on imageUrl below depends on Stamp having already excluded entries whose URL is
    // null.
    if (stampImage != null) {
        val context = LocalContext.current
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(stampImage.imageUrl!!.toString())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f),
        )
    } else {
        // The final slot is numberOfStamps - 1. With 5 stamps, position 4 gets the "last" drawable
        // and positions 0 to 3 get the normal one.
        if (stampPosition == numberOfStamps - 1) {
            Image(
                painter = painterResource(R.drawable.ma_stampcard_detail_collected_stamp_last),
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f),
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ma_stampcard_detail_collected_stamp_normal),
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f),
            )
        }
    }
}

@Composable
private fun NonCollectedStamp(
    stampImage: StampImage?,
    stampPosition: Int,
    numberOfStamps: Int,
) {
    // Mirrors CollectedStamp, with the non-collected drawables as the fallback.
    if (stampImage != null) {
        val context = LocalContext.current
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(stampImage.imageUrl!!.toString())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f),
        )
    } else {
        // Same last-slot test as in CollectedStamp: with 5 stamps, only position 4 matches.
        if (stampPosition == numberOfStamps - 1) {
            Image(
                painter = painterResource(R.drawable.ma_stampcard_detail_non_collected_stamp_last),
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f),
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ma_stampcard_detail_non_collected_stamp_normal),
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f),
            )
        }
    }
}

/**
 * The previews pass a null image, so they render the bundled drawables without any network load.
 */
@Preview
@Composable
private fun CollectedStampEnd() {
    CollectedStamp(
        stampImage = null,
        stampPosition = 5,
        numberOfStamps = 5,
    )
}

@Preview
@Composable
private fun CollectedStampNotEnd() {
    CollectedStamp(
        stampImage = null,
        stampPosition = 4,
        numberOfStamps = 5,
    )
}

@Preview
@Composable
private fun NonCollectedStampEnd() {
    NonCollectedStamp(
        stampImage = null,
        stampPosition = 5,
        numberOfStamps = 5,
    )
}

@Preview
@Composable
private fun NonCollectedStampNotEnd() {
    NonCollectedStamp(
        stampImage = null,
        stampPosition = 4,
        numberOfStamps = 5,
    )
}
