/*
 * Shows payment instructions with the full-version market link and offers two buttons: one opens
 * ActivateKeyActivity, the other composes a help email. The email body adds fixed flavor and
 * version lines and whether IrServiceLocator currently returns an instance.
 */
package ru.mineza.solo7c.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.UrlAppHelper
import ru.mineza.solo7c.service.IrServiceLocator

class PayGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_guide)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.textViewPayGuide2).let {
            it.text = UrlAppHelper.getFullVersionAppMarketLink()
        }
        findViewById<AppCompatButton>(R.id.btnSendEmailHelp).let {
            it.setOnClickListener {
                val emailText = getString(R.string.email_template_on_payment_problem)
                callEmailActivity(this, emailText)
                }
        }

        findViewById<AppCompatButton>(R.id.btnActivate).setOnClickListener {
           startActivity(Intent(this, ActivateKeyActivity::class.java))
        }
    }

    /**
     * suffix becomes the email subject, and emails defaults to the single contact address
     * resource.
     */
    private fun callEmailActivity(
        activity: Activity,
        emailText: String,
        suffix: String = "vendorSolo7cTypeSolo7c",
        emails: Array<String> = arrayOf(activity.resources.getString(R.string.contact_email))
    ) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        // True only when the locator currently returns an instance at the moment the button is
        // tapped.
        val hasInfraRedEmitter = IrServiceLocator.getInstance() != null
        Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, emails)
            putExtra(Intent.EXTRA_SUBJECT, suffix)
            putExtra(
                Intent.EXTRA_TEXT,
                emailText + "\n\n\n" +
                        "\n___________________" +
                        "\nFlavor vendorSolo7cTypeSolo7c" +
                        "\nVersion 4.1.0 build 87" +
                        "\nHasIrEmitter $hasInfraRedEmitter"
            )
            // The ACTION_SENDTO mailto: intent acts as the selector, so only email apps are
            // offered, while this ACTION_SEND intent carries the address, subject and body.
            selector = intent
        }.also {
            try {
                // The chooser has an empty title; if no app can handle it, the exception is only
                // logged.
                activity.startActivity(Intent.createChooser(it, ""))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
