/*
 * Screen built on IrFragment with the r3121_black layout id. After the base onViewCreated runs, it
 * passes its input and power buttons to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R3121_Black : IrFragment(R.layout.r3121_black) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.input_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.pwr_button))
    }

    /**
     * Delegates straight to IrFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
