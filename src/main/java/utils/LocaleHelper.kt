/*
 * Sets the default locale and rewrites the configuration of both this context's and the
 * application's resources, so later resource lookups and newly created activities use that
 * language.
 */
package utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Switches the app's language: activities created afterwards use the given locale.
 */
object LocaleHelper {
    @Suppress("DEPRECATION")
    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
