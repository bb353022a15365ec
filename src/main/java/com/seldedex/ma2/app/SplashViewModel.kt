package com.seldedex.ma2.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The launch screen's state: an error of the update check (true and its message) until the
 * screen has shown it and calls [fixed].
 */
class SplashViewModel : ViewModel() {

    private val _errorState = MutableLiveData<Pair<Boolean, String?>?>(null)
    val errorState: LiveData<Pair<Boolean, String?>?> = _errorState

    fun fixed() {
        _errorState.value = null
    }
}
