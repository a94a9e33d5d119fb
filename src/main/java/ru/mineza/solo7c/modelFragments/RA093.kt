/*
 * Inflates its layout through the IrFragment constructor and, in onViewCreated, hands the power,
 * input and mute buttons to settingPremiumBtn one at a time.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class RA093 : IrFragment(R.layout.ra093) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.input_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.mute_button).let { settingPremiumBtn(it) }
    }

    /**
     * This override only delegates to IrFragment and adds no teardown of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
