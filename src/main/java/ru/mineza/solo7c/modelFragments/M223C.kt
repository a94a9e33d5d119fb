/*
 * Screen built on IrFragment with the m223c layout id. Once the view exists, it passes only its
 * mute button to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class M223C : IrFragment(R.layout.m223c) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.mute_button))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
