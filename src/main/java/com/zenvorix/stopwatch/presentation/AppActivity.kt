/*
 * Hosts the navigation graph and connects the launch view model to the screen. It blocks on the
 * view model's startup call to pick a theme, then inflates the layout and attaches a destination
 * listener. It also subscribes observers to both ad event streams and to theme changes.
 */
package com.zenvorix.stopwatch.presentation

import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController

import app.stopwatch.shared.applyTheme
import app.stopwatch.shared.ui.AppDestinationListener
import app.stopwatch.shared.ui.BaseActivity
import app.stopwatch.shared.ui.PrimaryAdObserver
import app.stopwatch.shared.ui.SecondaryAdObserver
import app.stopwatch.shared.ui.ThemeObserver
import app.stopwatch.shared.util.EventObserver

import com.google.ads.consent.ConsentForm
import com.zenvorix.stopwatch.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AppActivity : BaseActivity() {

    private val viewModel by viewModels<LaunchViewModel>()

    private lateinit var navController: NavController
    private var consentForm: ConsentForm? = null
    private var currentIndex: Int = -1

    init {
        // This runs at construction, before onCreate inflates any view; the flag is static, so it
        // stays set for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme has to be known before the layout is inflated.
        applyTheme(runBlocking { viewModel.startup() })
        setContentView(R.layout.activity_app)

        // The layout holding nav_host_fragment must already be set, so this lookup has to follow
        // setContentView.
        navController = findNavController(R.id.nav_host_fragment)
        navController.addOnDestinationChangedListener(AppDestinationListener(this))

        viewModel.run {
            primaryAdEvents.observe(this@AppActivity, EventObserver(PrimaryAdObserver(this@AppActivity)))
            secondaryAdEvents.observe(this@AppActivity, EventObserver(SecondaryAdObserver(this@AppActivity)))
            theme.observe(this@AppActivity, ThemeObserver(this@AppActivity))

            // A non-null bundle means the activity is being recreated, so ads are restored only
            // then, never on first launch.
            if (savedInstanceState != null) {
                viewModelScope.launch { restoreAds() }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
