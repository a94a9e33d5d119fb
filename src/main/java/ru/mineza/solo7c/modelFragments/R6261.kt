/*
 * Inflates layout r6261, passes its power, aux and CD buttons to settingPremiumBtn, and binds two
 * switches. Each switch makes its section visible when checked and removes it from the layout when
 * unchecked.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R6261 : IrFragment(R.layout.r6261) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		settingPremiumBtn(requireView().findViewById(R.id.pwr_button))
		settingPremiumBtn(requireView().findViewById(R.id.aux_button))
		settingPremiumBtn(requireView().findViewById(R.id.cd_button))
		// Unchecked hides constraintLayoutEqualizer with GONE and checked makes it visible. Until
		// the user first flips the switch, the section keeps whatever visibility the XML gives it.
		requireView().findViewById<SwitchCompat>(R.id.switchEqualizer).setOnCheckedChangeListener { _, isChecked ->
			if (!isChecked) requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutEqualizer).visibility = View.GONE
			else requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutEqualizer).visibility = View.VISIBLE
		}
		// Same pattern for constraintLayoutPosition, and it works independently of the equalizer
		// switch.
		requireView().findViewById<SwitchCompat>(R.id.switchPos).setOnCheckedChangeListener { _, isChecked ->
			if (!isChecked) requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.GONE
			else requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.VISIBLE
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
