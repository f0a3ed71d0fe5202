package base

import dagger.android.support.DaggerAppCompatActivity

/**
 * Base of the app's activities: dagger-android injects their fields in onCreate.
 */
abstract class BaseActivity : DaggerAppCompatActivity()
