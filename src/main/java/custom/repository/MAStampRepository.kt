/*
 * Reduces the stamp card count from NautilusStamp to a yes/no answer delivered through a callback.
 */
package custom.repository

import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.tools.logging.Plank

object MAStampRepository {
    fun getStampCardCount(callback: ((Boolean) -> Unit)) {
        NautilusStamp.getStampCardCount(null,
            object: NautilusStamp.ListCountResponseListener {
                override fun onApiProcessFailure(error: StampApiError) {
                    Plank.d("[checkStampCount] onApiProcessFailure :$error")
                    callback(false)
                }
                override fun onFailure(exception: Exception) {
                    Plank.d("[checkStampCount] onFailure :$exception")
                    callback(false)
                }
                override fun onSuccess(result: Int) {
                    Plank.d("[checkStampCount] onSuccess :$result")
                    // Only a positive count gives true. A count of 0 and both failure paths give
                    // false, so a caller cannot tell "no cards" from a failed request.
                    callback(result > 0)
                }
            }
        )
    }
}
