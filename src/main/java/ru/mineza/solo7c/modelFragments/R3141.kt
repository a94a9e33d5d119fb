/*
 * Inflates layout r3141 through the IrFragment constructor and, once the view exists, passes its
 * input and power buttons to settingPremiumBtn.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R3141 : IrFragment(R.layout.r3141) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// requireView returns the view passed in here, because the fragment's view is set before
		// this callback runs.
		settingPremiumBtn(requireView().findViewById(R.id.input_button))
		settingPremiumBtn(requireView().findViewById(R.id.pwr_button))
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
