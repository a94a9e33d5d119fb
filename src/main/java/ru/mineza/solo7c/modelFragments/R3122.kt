/*
 * Screen built on IrFragment with the r3122 layout id. Once the base setup has run, it passes the
 * input button and both sw up and sw down buttons to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R3122 : IrFragment(R.layout.r3122) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.input_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.sw_up_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.sw_down_button))
    }

    /**
     * Only the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
