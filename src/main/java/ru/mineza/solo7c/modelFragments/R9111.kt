/*
 * Displays this model's remote layout and passes the input and power buttons to settingPremiumBtn.
 * requireView can return the view here because onViewCreated is called once the view exists.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R9111 : IrFragment(R.layout.r9111) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.input_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
