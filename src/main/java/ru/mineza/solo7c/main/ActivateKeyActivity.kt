/*
 * Lets the user enter an activation key and checks it against the remote API on the IO dispatcher.
 * The button is disabled while the request runs. Success stores the key, shows a toast and starts
 * SplashActivity with FLAG_ACTIVITY_CLEAR_TOP. Failure writes a status message, with a fixed limit
 * text for code 423.
 */
package ru.mineza.solo7c.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.mineza.solo7c.R
import ru.mineza.solo7c.SplashActivity
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.network.RetrofitClient
import ru.mineza.solo7c.network.api.ActivationResp

class ActivateKeyActivity : AppCompatActivity() {

    private lateinit var textViewStatus: TextView
    private lateinit var btnTryActivate: AppCompatButton
    private lateinit var editText: EditText

    /**
     * Created on first use with the application context, so it does not hold the activity.
     */
    internal val prefHelper: PrefHelper by lazy {
        PrefHelper(applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activate_key)

        val myToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        editText = findViewById(R.id.editTextActivationKey)
        textViewStatus = findViewById(R.id.textViewStatus)
        btnTryActivate = findViewById(R.id.btnTryActivate)
        btnTryActivate.setOnClickListener {
            tryActivation(editText.text.toString())
        }
    }

    private fun tryActivation(key: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            textViewStatus.text = ""
            // Disabling the button stops repeated taps from sending parallel requests; it is
            // re-enabled after the call, whatever the outcome.
            btnTryActivate.isEnabled = false
            val resp = withContext(Dispatchers.IO) {
                try {
                    // Sends a fixed package name, build number 87, the stored installation id, the
                    // typed key and "BRAND MODEL" as the device name.
                    RetrofitClient.getCloudRcAPI().activateKey(
                        "ru.mineza.solo7c",
                        87,
                        prefHelper.getInstallationId(),
                        key,
                        deviceName = "${Build.BRAND} ${Build.MODEL}",
                    )
                } catch (e: Exception) {
                    // Any exception, such as a network failure, becomes a synthetic response with
                    // code 400 and the exception message, so the failure path shows it like a
                    // server error.
                    ActivationResp(400, e.message ?: "Activation error")
                }
            }
            btnTryActivate.isEnabled = true
            // Only exactly 200 counts as success; any other code, 201 for example, goes to the
            // failure path.
            if (resp.code == 200) {
                onActivationSuccess(key)
            } else {
                onActivationFailed(resp)
            }
        }
    }

    private fun onActivationSuccess(key: String) {
        // The key is saved only after the server has accepted it.
        prefHelper.setActivationKey(key)
        Toast.makeText(this, getString(R.string.activation_success), Toast.LENGTH_LONG).show()
        Intent(this, SplashActivity::class.java).apply {
            // If SplashActivity is already in the task, the activities above it, this one
            // included, are closed; otherwise a new SplashActivity starts on top and this activity
            // stays.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.also {
            startActivity(it)
        }
    }

    private fun onActivationFailed(resp: ActivationResp) {
        // Code 423 shows the localized limit text followed by the contact email; every other code
        // shows the response message as it is.
        val status = if (resp.code == 423) {
            getString(R.string.activation_limit_exceeded) + " " + getString(R.string.contact_email)
        } else {
            resp.message
        }
        textViewStatus.text = status
    }
}
