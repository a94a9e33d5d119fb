/*
 * Shows a screen saying that no IR service was found, in the saved screen orientation; its OK
 * button just closes it.
 */
package ru.mineza.solo7c.main

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.PrefHelper

class IrServiceNotFoundActivity : AppCompatActivity(R.layout.activity_ir_service_not_found) {

    private val prefHelper by lazy {
        PrefHelper(applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The orientation comes from the stored preference, not from the device.
        requestedOrientation = prefHelper.getScreenOrientation()


        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        findViewById<Button>(R.id.btnOk).setOnClickListener {
            finish()
        }
    }
}
