package com.zenvorix.stopwatch.ui.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompat base of MainActivity and SettingsActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
