/*
 * Gives the launch screen the current theme and one-shot ad triggers. The theme LiveData starts
 * collecting when it gains an active observer. At construction, one coroutine turns each
 * successful ad command into a fresh Event on the primary or secondary stream, and another runs
 * the ad restarts. Both end when viewModelScope is cancelled.
 */
package com.zenvorix.stopwatch.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import app.stopwatch.shared.cancelIfActive
import app.stopwatch.shared.domain.ads.InitAdUseCase
import app.stopwatch.shared.domain.ads.ObserveAdCommandsUseCase
import app.stopwatch.shared.domain.ads.RestartAdUseCase
import app.stopwatch.shared.domain.ads.SetAdsInitedUseCase
import app.stopwatch.shared.domain.ads.SetNewConsentStatusUseCase
import app.stopwatch.shared.domain.theme.ObserveCurrentThemeUseCase
import app.stopwatch.shared.model.ads.AdCommand
import app.stopwatch.shared.model.common.Event
import app.stopwatch.shared.model.common.Result
import app.stopwatch.shared.model.theme.Theme
import app.stopwatch.shared.successOr

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LaunchViewModel(

      private val observeCurrentThemeUseCase: ObserveCurrentThemeUseCase,
      private val initAdUseCase: InitAdUseCase,
      private val restartAdUseCase: RestartAdUseCase,
      private val setNewConsentStatusUseCase: SetNewConsentStatusUseCase,
      private val observeAdCommandsUseCase: ObserveAdCommandsUseCase,
      private val setAdsInitedUseCase: SetAdsInitedUseCase

) : ViewModel() {

    /**
     * Keeps the ad-command collector so it can be cancelled before a new one is launched.
     */
    private var adCommandJob: Job? = null
    val theme: LiveData<Theme> = liveData {
        // Non-success results are skipped, so observers keep the last theme emitted.
        observeCurrentThemeUseCase(Unit).collect { result ->
            if (result is Result.Success) emit(result.successOr(Theme.SYSTEM))
        }
    }
    val primaryAdEvents = MutableLiveData<Event<Unit>>()
    val secondaryAdEvents = MutableLiveData<Event<Unit>>()

    init {
        adCommandJob.cancelIfActive()
        adCommandJob = viewModelScope.launch {
            observeAdCommandsUseCase(Unit).collect { result ->
                if (result is Result.Success) {
                    // Setting value must happen on the main thread; viewModelScope dispatches on
                    // Dispatchers.Main.immediate by default.
                    when (result.data) {
                        is AdCommand.Primary -> primaryAdEvents.value = Event(Unit)
                        is AdCommand.Secondary -> secondaryAdEvents.value = Event(Unit)
                    }
                }
            }
        }
        // This is launched separately, so restarts run alongside the collector and adCommandJob
        // does not track them.
        viewModelScope.launch {
            startAdRestarts()
        }
    }
}
