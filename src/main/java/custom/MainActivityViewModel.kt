/*
 * Holds the outcome of the location permission check as a read-only state flow starting at
 * NO_CHECK, together with the location handed over when permission was granted.
 */
package custom

import android.location.Location
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MainActivityViewModel : ViewModel() {

    enum class LocationCheckState {
        NO_CHECK,
        PERMITTED,
        DENIED,
    }

    private val _locationCheckState: MutableStateFlow<LocationCheckState> = MutableStateFlow(LocationCheckState.NO_CHECK)
    val locationCheckState: StateFlow<LocationCheckState> = _locationCheckState.asStateFlow()

    var location: Location? = null

    fun notifyLocationDenied() {
        _locationCheckState.value = LocationCheckState.DENIED
    }

    /**
     * The location is stored before the state turns PERMITTED, so collectors reacting to PERMITTED
     * can already read it.
     */
    fun notifyLocationPermitted(location: Location) {
        this.location = location
        _locationCheckState.value = LocationCheckState.PERMITTED
    }

}
