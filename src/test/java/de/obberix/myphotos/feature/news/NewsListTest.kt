package de.obberix.myphotos.feature.news

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import news.NewsViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/**
 * Job 82: the news list's view model, made by the app's factory after a login through the app (the
 * drawer's news item opens NewsFragment on it).
 */
@RunWith(ManifestStartRunner::class)
class NewsListTest {

    private val launcher = AppLauncher(onboarded = true)

    private fun logIn(login: String): MainActivity {
        server.addUser(login, "secret-password")
        val activity = launcher.launch().get()
        activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
            .findViewById<View>(R.id.loginButton).performClick()
        launcher.settle()
        activity.findViewById<EditText>(R.id.emailInput).setText(login)
        activity.findViewById<EditText>(R.id.passwordInput).setText("secret-password")
        activity.findViewById<View>(R.id.signInSecondaryButton).performClick()
        launcher.settle()
        return activity
    }

    private fun news(activity: MainActivity) = ViewModelProvider(activity, activity.viewModelFactory)[NewsViewModel::class.java]

    @Test
    fun theNewsOfTheUsersLanguageLoadNewestFirstAndOnlyOnce() {
        server.addNews("Older", "Printed books", tsPublished = 1_000L)
        server.addNews("Newer", "See https://shop.example/", tsPublished = 2_000L)
        server.addNews("Neuer", "Nur deutsch", language = "de")
        server.addNews("Draft", "Not yet", published = false)
        val viewModel = news(logIn("anna@mail.example"))

        viewModel.loadNewsIfNeeded()
        launcher.settle()
        viewModel.loadNewsIfNeeded()
        launcher.settle()

        assertEquals(listOf("Newer", "Older"), viewModel.newsState.value.news.map { it.title })
        assertEquals(1, server.calls.count { it.path == "news" })
    }

    companion object {
        private val server = PhotoCloudServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
