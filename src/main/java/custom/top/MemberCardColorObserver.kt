/*
 * Routes the view model's member card color flow into MemberCardColorCollector, suspending while
 * collecting.
 */
package custom.top

class MemberCardColorObserver(
    private val model: CustomTopViewModel,
    private val fragment: CustomTopFragment
) {
    suspend fun observe() {
        model.memberCardColor.collect(MemberCardColorCollector(fragment))
    }
}
