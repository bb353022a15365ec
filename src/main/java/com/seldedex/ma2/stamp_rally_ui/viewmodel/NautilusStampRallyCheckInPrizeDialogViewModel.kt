package com.seldedex.ma2.stamp_rally_ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The prize tapped in the check-in prize dialog, shared with the detail screen.
 */
internal class NautilusStampRallyCheckInPrizeDialogViewModel : ViewModel() {
    internal val selectedPrizeId = MutableLiveData<Int?>(null)
}
