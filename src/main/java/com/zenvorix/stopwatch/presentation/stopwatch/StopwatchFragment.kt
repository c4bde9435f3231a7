/*
 * Builds the stopwatch screen: when the view is created it sizes and attaches an adView to the ad
 * container, installs a LapsAdapter on the laps list, and subscribes observer objects to the view
 * model's streams and events. The view model is created lazily on first access and supplies every
 * value the screen shows. The fragment itself holds only the adView and the adapter. Three
 * overridden callbacks work with adView only once it has been created, and each of them sets Q.
 */
package com.zenvorix.stopwatch.presentation.stopwatch

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.stopwatch.core.presentation.stopwatch.BaseFragment
import app.stopwatch.core.presentation.stopwatch.FormattedSecondsObserver
import app.stopwatch.core.presentation.stopwatch.FormattedTimeObserver
import app.stopwatch.core.presentation.stopwatch.LapsAdapter
import app.stopwatch.core.presentation.stopwatch.LapsAdapterObserver
import app.stopwatch.core.presentation.stopwatch.LapsObserver
import app.stopwatch.core.presentation.stopwatch.ResetEnabledObserver
import app.stopwatch.core.presentation.stopwatch.ServiceActionHandler
import app.stopwatch.core.presentation.stopwatch.ShowAdObserver
import app.stopwatch.core.presentation.stopwatch.StateObserver
import app.stopwatch.core.presentation.stopwatch.collectPermissionToLoadAd
import app.stopwatch.core.util.EventObserver
import com.zenvorix.stopwatch.R
import g.b.b.b.a.f_2
import g.b.b.b.a.h_2
import unnamed.EventHandler

class StopwatchFragment : BaseFragment(R.layout.fragment_stopwatch) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel: StopwatchViewModel by viewModels()
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lapsAdapter: LapsAdapter
	lateinit var adView: h_2

	/**
	 * U, c0 and g0 follow one pattern: call adView only if onViewCreated has already assigned it,
	 * and set Q; g0 sets Q before the adView call, the other two after it.
	 */
	override fun U() {
		if (::adView.isInitialized) {
			adView.a()
		}
		Q = true
	}

	override fun c0() {
		if (::adView.isInitialized) {
			adView.c()
		}
		Q = true
	}

	override fun g0() {
		Q = true
		if (::adView.isInitialized) {
			adView.d()
		}
	}

	override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
		// If an adView is left from an earlier view of this fragment, a() is called on it before
		// the field is replaced with a new instance.
		if (::adView.isInitialized) {
			adView.a()
		}
		adView = h_2(q0())
		adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"

		val display = h()?.windowManager?.defaultDisplay
		val outMetrics = DisplayMetrics()
		display?.getMetrics(outMetrics)
		// Density converts the pixel width into density-independent units for the size lookup
		// below.
		val density = outMetrics.density

		// Falls back to the screen width while the container has not been measured yet
		var adViewWidthPixels = (S?.findViewById<View>(R.id.ad_view_container) as FrameLayout).width.toFloat()
		if (adViewWidthPixels == 0f) {
			adViewWidthPixels = outMetrics.widthPixels.toFloat()
		}
		// For example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to
		// 392.
		val adWidth = (adViewWidthPixels / density).toInt()

		// The width and q0() go to f_2.a, and the result is set as adSize before adView is added
		// to the container.
		val adSize = f_2.a(q0(), adWidth)
		adView.adSize = adSize

		(S?.findViewById<View>(R.id.ad_view_container) as FrameLayout).addView(adView)

		// The data observer is registered before the adapter is attached to the RecyclerView, so
		// it also sees the first list that is submitted.
		lapsAdapter = LapsAdapter().also { adapter ->
            adapter.registerAdapterDataObserver(LapsAdapterObserver(this))
        }

        (S?.findViewById<View>(R.id.laps_list) as RecyclerView)
				.adapter = lapsAdapter

        f.p.s.a(G()).i { collectPermissionToLoadAd(this@StopwatchFragment) }
        // Every subscription uses G() as its owner; the two EventHandler instances differ only in
        // their first argument: 0 for permission events and 1 for ad events.
        viewModel.permissionEvent.e(G(), EventObserver(EventHandler(0, this)))
        viewModel.adEvent.e(G(), EventObserver(EventHandler(1, this)))
        viewModel.serviceActionEvent.e(G(), EventObserver(ServiceActionHandler(this)))
        viewModel.stopwatchState.e(G(), StateObserver(this))
        viewModel.formattedTime.e(G(), FormattedTimeObserver(this))
        viewModel.formattedSeconds.e(G(), FormattedSecondsObserver(this))
        viewModel.laps.e(G(), LapsObserver(this))
        viewModel.showAd.e(G(), ShowAdObserver(this))
        viewModel.resetEnabled.e(G(), ResetEnabledObserver(this))
    }
}
