/*
 * Holds the state of the stopwatch screen. Five coroutines started in init run collector functions
 * over the use-case streams and publish the results through the public fields the fragment
 * observes. collectStopwatchState receives both the state and the laps use cases, and each other
 * collector receives one. toggleService turns the current stopwatch state into a service action
 * string wrapped in an Event. The coroutines run in viewModelScope, so they last until the view
 * model is cleared.
 */
package com.zenvorix.stopwatch.presentation.stopwatch

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.stopwatch.core.domain.ads.ObservePermissionToLoadAdUseCase
import app.stopwatch.core.domain.stopwatch.LapUseCase
import app.stopwatch.core.domain.stopwatch.ObserveLapsUseCase
import app.stopwatch.core.domain.stopwatch.ObserveStopwatchElapsedTimeSecondsUseCase
import app.stopwatch.core.domain.stopwatch.ObserveStopwatchElapsedTimeUseCase
import app.stopwatch.core.domain.stopwatch.ObserveStopwatchStateUseCase
import app.stopwatch.core.model.event.Event
import app.stopwatch.core.model.state.StopwatchState
import app.stopwatch.core.presentation.stopwatch.collectElapsedTime
import app.stopwatch.core.presentation.stopwatch.collectElapsedTimeSeconds
import app.stopwatch.core.presentation.stopwatch.collectLaps
import app.stopwatch.core.presentation.stopwatch.collectPermission
import app.stopwatch.core.presentation.stopwatch.collectStopwatchState
import f.p.b0
import f.p.k0
import j.i_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StopwatchViewModel(
    val lapUseCase: LapUseCase,
    val observeStopwatchStateUseCase: ObserveStopwatchStateUseCase,
    val observeStopwatchElapsedTimeUseCase: ObserveStopwatchElapsedTimeUseCase,
    val observeStopwatchElapsedTimeSecondsUseCase: ObserveStopwatchElapsedTimeSecondsUseCase,
    val observeLapsUseCase: ObserveLapsUseCase,
    val observePermissionToLoadAdUseCase: ObservePermissionToLoadAdUseCase
) : k0() {

    val permissionEvent = b0<Event<i_2>>()
    val adEvent = b0<Event<i_2>>()
    val serviceActionEvent = b0<Event<String>>()
    val stopwatchState = b0<StopwatchState>()
    val formattedTime = b0<String>()
    val formattedSeconds = b0<String>()
    val showAd = b0<Boolean>()
    /**
     * _laps is the writable holder, and laps exposes the same object typed as LiveData, so
     * observers cannot write through it.
     */
    val _laps = b0<List<Any>>()
    val laps: LiveData<List<Any>> = _laps
    val resetEnabled = b0<Boolean>()

    /**
     * Each Job is kept so its collection can be cancelled and relaunched; during init the fields
     * are still null, so the cancel call before each launch has nothing to stop.
     */
    var stateJob: Job? = null
    var elapsedTimeJob: Job? = null
    var secondsJob: Job? = null
    var lapsJob: Job? = null
    var permissionJob: Job? = null

    init {
        stateJob?.cancel()
        // The five launches run concurrently; the order of launching does not decide which
        // collector delivers a value first.
        stateJob = viewModelScope.launch {
            collectStopwatchState(observeStopwatchStateUseCase, observeLapsUseCase)
        }

        elapsedTimeJob?.cancel()
        elapsedTimeJob = viewModelScope.launch {
            collectElapsedTime(observeStopwatchElapsedTimeUseCase)
        }

        secondsJob?.cancel()
        secondsJob = viewModelScope.launch {
            collectElapsedTimeSeconds(observeStopwatchElapsedTimeSecondsUseCase)
        }

        lapsJob?.cancel()
        lapsJob = viewModelScope.launch {
            collectLaps(observeLapsUseCase)
        }

        permissionJob?.cancel()
        permissionJob = viewModelScope.launch {
            collectPermission(observePermissionToLoadAdUseCase)
        }
    }

    fun toggleService() {
        // Only an exact match with Running sends the pause action; any other state, or a null
        // result, sends start-or-resume.
        if (stopwatchState.d() == StopwatchState.Running) {
            serviceActionEvent.k(Event("ACTION_PAUSE_SERVICE"))
        } else {
            serviceActionEvent.k(Event("ACTION_START_OR_RESUME_SERVICE"))
        }
    }
}
