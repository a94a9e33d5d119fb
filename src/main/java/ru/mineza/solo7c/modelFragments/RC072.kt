/*
 * Inflates this model's remote layout via the IrFragment constructor and, once the view is
 * created, passes the input, mute and power buttons to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class RC072 : IrFragment(R.layout.rc072) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.input_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.mute_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
    }

    override fun onDestroyView() {
        // This override only calls the parent, so its view teardown matches IrFragment's.
        super.onDestroyView()
    }
}
