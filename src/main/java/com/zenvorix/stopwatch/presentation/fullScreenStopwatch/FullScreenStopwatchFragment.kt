/*
 * Hosts the full-screen stopwatch screen, which shows an anchored adaptive banner and wires the
 * stopwatch view model to the UI. Each time the view is created, onViewCreated replaces any
 * earlier AdView and sizes the new one in dp from the container width, or the screen width. It
 * then attaches the banner and starts a coroutine and three LiveData observers bound to the view
 * lifecycle. The pause, resume and destroy overrides pass through to the AdView only once it
 * exists, so they do nothing before the first view is created.
 */
package com.zenvorix.stopwatch.presentation.fullScreenStopwatch

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvorix.stopwatch.R
import com.zenvorix.stopwatch.presentation.stopwatch.StopwatchViewModel
import com.zenvorix.stopwatch.utils.EventObserver

class FullScreenStopwatchFragment :
    BaseFullScreenStopwatchFragment(R.layout.fragment_full_screen_stopwatch) {

    /**
     * Scoped to this fragment through viewModels(), so the same instance is kept across
     * configuration changes.
     */
    val viewModel: StopwatchViewModel by viewModels()

    private lateinit var adView: AdView

    /**
     * The banner is paused before the base class pauses, and the isInitialized check covers a
     * pause that arrives before onViewCreated has run.
     */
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
        val adViewId = "FULL_SCREEN_AD_UNIT_ID"
        // When the view is recreated, the fragment instance and this field remain, so the previous
        // banner is destroyed before a new one replaces it.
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

        // AdSize takes a width in dp, so pixels are divided by density and truncated, for example
        // 1080 px at density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            requireActivity(),
            adWidth
        )
        adView.setAdSize(adSize)

        val adContainerView = this.view?.findViewById<FrameLayout>(R.id.ad_view_container)!!
        adContainerView.addView(adView)
        // Tied to the view's lifecycle, like the observers below.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated(ObserveAdsCoroutine(this, null))

        viewModel.serviceActionEvent.observe(
            viewLifecycleOwner,
            EventObserver(ServiceActionEventHandler(this))
        )
        viewModel.formattedTime.observe(
            viewLifecycleOwner,
            FormattedTimeObserver(this)
        )
        viewModel.resetEnabled.observe(
            viewLifecycleOwner,
            ResetEnabledObserver(this)
        )
    }

}
