/*
 * Feeds the activity's location check state into LocationCheckStateCollector, suspending until
 * collection ends.
 */
package custom.top

class LocationCheckStateObserver(private val fragment: CustomTopFragment) {
    suspend fun observe() {
        fragment.activityViewModel.locationCheckState
            .collect(LocationCheckStateCollector(fragment))
    }
}
