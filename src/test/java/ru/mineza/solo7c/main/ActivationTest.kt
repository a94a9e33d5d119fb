/*
 * Drives key activation against a MockWebServer. The flow goes from the remote screen's
 * full-version menu item to the pay guide, then to the key screen. An accepted key clears the free
 * state and restarts through SplashActivity. Refusals only show a status line. The Retrofit client
 * is replaced before each test so the app's calls reach the local server.
 */
package ru.mineza.solo7c.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.mineza.solo7c.R
import ru.mineza.solo7c.SplashActivity
import ru.mineza.solo7c.TestApp
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.network.RetrofitClient

@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    private val server = MockWebServer()

    @Before
    fun pointTheAppAtTheTestServer() {
        // The server must be started before its url can be asked for.
        server.start()
        // RetrofitClient keeps the client it builds from BuildConfig.ACTIVATION_BASE_URL; this one
        // is built the same way on the test's server.
        RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(
            null,
            Retrofit.Builder().baseUrl(server.url("/billing/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create()).build()
        )
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    /**
     * The full-version item only shows while the app is free, which holds on a fresh install.
     */
    private fun openPayGuide(): PayGuideActivity {
        val main = TestApp.openRemote(0)
        shadowOf(main).clickMenuItem(R.id.action_full_version)
        return TestApp.followStarted(main) as PayGuideActivity
    }

    private fun openKeyScreen(): ActivateKeyActivity {
        val payGuide = openPayGuide()
        payGuide.findViewById<View>(R.id.btnActivate).performClick()
        return TestApp.followStarted(payGuide) as ActivateKeyActivity
    }

    /** Sends [key] and waits for the answer to show. */
    private fun activate(screen: ActivateKeyActivity, key: String): String {
        screen.findViewById<EditText>(R.id.editTextActivationKey).setText(key)
        val button = screen.findViewById<View>(R.id.btnTryActivate)
        // The answer is parsed by Gson into ActivationResp, whose code decides what the screen
        // does.
        button.performClick()
        // Runs the click's work up to the call, which disables the button until the answer.
        shadowOf(Looper.getMainLooper()).idle()
        val status = screen.findViewById<TextView>(R.id.textViewStatus)
        // Waiting for the button to be enabled again means the answer, or an error, has been
        // shown.
        TestApp.waitUntil { button.isEnabled }
        return status.text.toString()
    }

    private fun answer(code: Int, message: String) {
        // MockWebServer serves queued answers in order, one per request, so each activate call
        // needs one queued first.
        server.enqueue(MockResponse().setBody("""{"code":$code,"message":"$message"}"""))
    }

    @Test
    fun payGuideShowsTheLinkMailsForHelpAndOpensTheKeyScreen() {
        val payGuide = openPayGuide()
        // The guide's text must end with the app id that the payment link points to.
        assertTrue(payGuide.findViewById<TextView>(R.id.textViewPayGuide2).text.endsWith("id=ru.mineza.microlab"))

        payGuide.findViewById<View>(R.id.btnSendEmailHelp).performClick()
        // The help mail is wrapped in a chooser, with the mail intent in EXTRA_INTENT.
        val email = shadowOf(payGuide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(payGuide.getString(R.string.email_template_on_payment_problem)))

        payGuide.findViewById<View>(R.id.btnActivate).performClick()
        assertEquals(ActivateKeyActivity::class.java.name, shadowOf(payGuide).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAcceptedKeyIsStoredAndTheAppStartsAgainAsTheFullVersion() {
        val screen = openKeyScreen()
        answer(200, "OK")
        // An accepted key leaves the status line empty.
        assertEquals("", activate(screen, "KEY-1"))

        // ActivationAPI sends a form-url-encoded body, so the key shows up as the field key=KEY-1.
        assertTrue(server.takeRequest().body.readUtf8().contains("key=KEY-1"))
        assertFalse(PrefHelper(TestApp.context).isFree)
        // After acceptance the app starts over through SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val main = TestApp.launch()
        // MainActivity hides the full-version item once isFree is false, so a new launch must not
        // show it.
        assertFalse(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_full_version).isVisible)
    }

    @Test
    fun refusalsShowTheLimitTheServersMessageOrTheError() {
        val screen = openKeyScreen()
        answer(423, "Limit")
        // A 423 shows the limit text and the contact address joined by a space, not the server's
        // message.
        assertEquals(screen.getString(R.string.activation_limit_exceeded) + " " + screen.getString(R.string.contact_email), activate(screen, "KEY-2"))
        answer(403, "Key is not valid")
        // Any other refusal code shows the server's message as it is.
        assertEquals("Key is not valid", activate(screen, "KEY-3"))
        // With the server down the call itself fails, and the screen must still show some error
        // text.
        server.shutdown()
        assertTrue(activate(screen, "KEY-4").isNotEmpty())

        // None of the three refusals may clear the free state or restart the app.
        assertTrue(PrefHelper(TestApp.context).isFree)
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
