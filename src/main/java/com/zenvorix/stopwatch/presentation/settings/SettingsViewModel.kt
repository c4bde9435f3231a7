/*
 * Supplies the settings screen with theme and ads state taken from domain use cases. The theme
 * values are liveData builders, which run their use case when first observed and emit one value.
 * The two ads flags are filled once by viewModelScope coroutines launched in init, so they stay
 * unset until those calls finish. themeUpdateResult is exposed as MutableLiveData carrying
 * Event-wrapped updates for the fragment.
 */
package com.zenvorix.stopwatch.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zenvorix.stopwatch.domain.ads.AdsSettingsUseCase
import com.zenvorix.stopwatch.domain.ads.GetIsNeedShowAdsSettingsUseCase
import com.zenvorix.stopwatch.domain.ads.ObservePermissionToLoadAdUseCase
import com.zenvorix.stopwatch.domain.theme.GetAvailableThemesUseCase
import com.zenvorix.stopwatch.domain.theme.ObserveCurrentThemeUseCase
import com.zenvorix.stopwatch.domain.theme.SetThemeUseCase
import com.zenvorix.stopwatch.model.common.Event
import com.zenvorix.stopwatch.model.common.Result
import com.zenvorix.stopwatch.model.theme.ThemeItem
import com.zenvorix.stopwatch.successOr
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val setThemeUseCase: SetThemeUseCase,
    private val getAvailableThemesUseCase: GetAvailableThemesUseCase,
    private val observeCurrentThemeUseCase: ObserveCurrentThemeUseCase,
    private val getIsNeedShowAdsSettingsUseCase: GetIsNeedShowAdsSettingsUseCase,
    private val adsSettingsUseCase: AdsSettingsUseCase,
    private val observePermissionToLoadAdUseCase: ObservePermissionToLoadAdUseCase
) : ViewModel() {

    private var permissionJob: Job? = null

    val themeUpdateResult = MutableLiveData<Event<Unit>>()

    /**
     * A failed result becomes an empty list, so the screen gets no theme choices instead of an
     * error.
     */
    val availableThemes: LiveData<List<ThemeItem>> = liveData {
        emit(getAvailableThemesUseCase(Unit).successOr(emptyList()))
    }

    // Waits for the first successful theme result, SYSTEM otherwise
    val currentTheme: LiveData<ThemeItem> = liveData {
        val currentThemeResult = observeCurrentThemeUseCase(Unit).first { it is Result.Success }
        emit(currentThemeResult.successOr(ThemeItem.SYSTEM))
    }


    val needShowAdsSettings: MutableLiveData<Boolean> = MutableLiveData()

    val adsPermissionState: MutableLiveData<Boolean> = MutableLiveData()

    init {

        viewModelScope.launch {
            // A failed lookup falls back to false, so a failure counts as not needing the ads
            // settings.
            needShowAdsSettings.value = getIsNeedShowAdsSettingsUseCase(Unit).successOr(false)
        }
        permissionJob?.cancel()
        // This coroutine runs separately from the one above, so the two ads flags can be set in
        // either order.
        permissionJob = viewModelScope.launch {
            val isGranted = observePermissionToLoadAdUseCase()
            // Assigning value directly works here because viewModelScope dispatches on the main
            // thread.
            adsPermissionState.value = isGranted
        }

    }

}
