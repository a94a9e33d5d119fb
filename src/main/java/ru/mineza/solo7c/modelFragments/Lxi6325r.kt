/*
 * Screen built on IrFragment with the lxi_6325r layout id. Once the view is created, it passes its
 * power, mode and both sub_w buttons to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class Lxi6325r : IrFragment(R.layout.lxi_6325r) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // IrFragment's setup finishes before any button is configured.
        super.onViewCreated(view, savedInstanceState)
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.pwr_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.mode_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.sub_w_up_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.sub_w_down_button))
    }

    /**
     * Adds no cleanup of its own beyond the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
