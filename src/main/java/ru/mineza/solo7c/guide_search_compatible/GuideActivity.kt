/*
 * Shows the guide layout and, when its only button is tapped, opens the main screen through
 * SplashActivity with -1 and finishes itself so it leaves the back stack.
 */
package ru.mineza.solo7c.guide_search_compatible

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ru.mineza.solo7c.R
import ru.mineza.solo7c.SplashActivity

class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        findViewById<Button>(R.id.understandably).setOnClickListener {
            SplashActivity.startMainActivity(this, -1)
            finish()
        }
    }
}
