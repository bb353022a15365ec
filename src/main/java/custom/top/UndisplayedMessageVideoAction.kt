package custom.top

/**
 * Plays the ad video of [CustomTopFragment] for an undisplayed in-app message.
 */
internal class UndisplayedMessageVideoAction(private val fragment: CustomTopFragment) : () -> Unit {
    override fun invoke() {
        // Reads arutanaAdManager on each call, not at construction.
        fragment.arutanaAdManager.showVideo()
    }
}
