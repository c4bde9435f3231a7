/*
 * Shows the settings screen with an anchored adaptive banner and connects it to theme and
 * ads-consent state from SettingsViewModel. onViewCreated repeats the stopwatch screen's ad setup:
 * it destroys any old AdView, sizes a new one in dp from the container or screen width, and
 * attaches it. It then starts a view-scoped coroutine and three observers. The lifecycle callbacks
 * pass pause, resume and destroy to the banner only after it has been created.
 */
package com.zenvorix.stopwatch.presentation.settings

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvorix.stopwatch.R
import com.zenvorix.stopwatch.utils.EventObserver

class SettingsFragment : BaseSettingsFragment(R.layout.fragment_settings) {

    private lateinit var adView: AdView
    val viewModel: SettingsViewModel by viewModels()

    override fun onPause() {
        if (::adView.isInitialized) adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::adView.isInitialized) adView.resume()
    }

    override fun onDestroy() {
        if (::adView.isInitialized) adView.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adViewId = "SETTINGS_AD_UNIT_ID"
        // Stops a second banner being added on top of the first when the view is recreated while
        // the fragment instance survives.
        if (::adView.isInitialized) adView.destroy()
        adView = AdView(requireActivity())
        adView.adUnitId = adViewId
        val display = activity?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // Falls back to the screen width while the container has not been laid out yet
        var adWidthPixels = this.view?.findViewById<FrameLayout>(R.id.ad_view_container)!!.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }

        // Converts pixels to dp by dividing by density and truncating toward zero, for example 720
        // px at density 2.0 gives 360.
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            requireActivity(),
            adWidth
        )
        adView.setAdSize(adSize)

        val adContainerView = this.view?.findViewById<FrameLayout>(R.id.ad_view_container)!!
        adContainerView.addView(adView)
        viewLifecycleOwner.lifecycleScope.launchWhenCreated(ObserveSettingsCoroutine(this, null))

        // Theme results come wrapped in Event and are passed to the handler through EventObserver.
        viewModel.themeUpdateResult.observe(viewLifecycleOwner, EventObserver(ThemeUpdateResultHandler(this)))
        // These two are plain LiveData, so a recreated view receives the latest value again as
        // soon as it observes.
        viewModel.needShowAdsSettings.observe(viewLifecycleOwner, NeedShowAdsSettingsObserver(this))
        viewModel.adsPermissionState.observe(viewLifecycleOwner, AdsPermissionStateObserver(this))
    }

}
