/*
 * Shows the solo_29 remote layout and, after the view is created, runs settingPremiumBtn on its
 * aux, bluetooth and power buttons.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class Solo29 : IrFragment(R.layout.solo_29) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each id is looked up with requireView, which throws IllegalStateException if the
        // fragment has no view.
        requireView().findViewById<IrButtonView>(R.id.aux_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.bluetooth_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
