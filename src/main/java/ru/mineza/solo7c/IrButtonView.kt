/*
 * Button for one remote key whose circular background shows two flags: locked takes precedence
 * over premium, and premium over the plain circle. Each setter calls invalidate and requestLayout,
 * and the overridden invalidate reapplies the drawable, so the look follows every state change.
 */
package ru.mineza.solo7c

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

class IrButtonView(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    var isPremium = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    var isLocked = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    var code = ""
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    /**
     * Reads the key code from layout XML. A missing attribute becomes an empty string, and recycle
     * sits in finally so the typed array is released even if reading throws.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.IrButtonView,
            0, 0
        ).apply {

            try {
                code = getString(R.styleable.IrButtonView_code).orEmpty()
            } finally {
                recycle()
            }
        }
    }

    override fun invalidate() {

        if (isLocked) {
            // Only the locked branch sets a text color, using the platform dark gray.
            val color = ResourcesCompat.getColor(resources, android.R.color.darker_gray, null)
            setTextColor(color)
            background = ResourcesCompat.getDrawable(resources, R.drawable.ic_circle_locked, null)
        } else {
            if (isPremium) {
                background =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_circle_premium, null)
            } else {
                background = ResourcesCompat.getDrawable(resources, R.drawable.ic_circle, null)
            }

        }
        super.invalidate()
    }
}
