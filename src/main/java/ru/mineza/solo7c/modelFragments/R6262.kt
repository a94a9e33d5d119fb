/*
 * Inflates layout r6262 and passes five buttons to settingPremiumBtn: power, CD/aux, optical, and
 * subwoofer up and down. One switch shows or hides the otherGroup section.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R6262 : IrFragment(R.layout.r6262) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The order of these calls only sets the order in which the buttons are handed over. Each
		// button is found by its id in the inflated view.
		settingPremiumBtn(requireView().findViewById(R.id.pwr_button))
		settingPremiumBtn(requireView().findViewById(R.id.cd_aux_button))
		settingPremiumBtn(requireView().findViewById(R.id.optical_button))
		settingPremiumBtn(requireView().findViewById(R.id.sub_w_up_button))
		settingPremiumBtn(requireView().findViewById(R.id.sub_w_down_button))
		// Unchecked sets otherGroup to GONE and checked sets it to VISIBLE. The initial state
		// comes from the layout because the listener fires only on later changes.
		requireView().findViewById<SwitchCompat>(R.id.switchOtherGroup).setOnCheckedChangeListener { _, isChecked ->
			if (!isChecked) requireView().findViewById<ConstraintLayout>(R.id.otherGroup).visibility = View.GONE
			else requireView().findViewById<ConstraintLayout>(R.id.otherGroup).visibility = View.VISIBLE
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
