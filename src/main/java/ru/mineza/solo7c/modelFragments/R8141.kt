/*
 * Inflates layout r8141 and passes its power, aux and PC buttons to settingPremiumBtn. The switch
 * named switchEqualizer controls the constraintLayoutMediaBtns group, not an equalizer section.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R8141 : IrFragment(R.layout.r8141) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		settingPremiumBtn(requireView().findViewById(R.id.pwr_button))
		settingPremiumBtn(requireView().findViewById(R.id.aux_button))
		settingPremiumBtn(requireView().findViewById(R.id.pc_button))
		// Unchecked hides the media button group with GONE, and checked shows it again. The group
		// starts in the visibility set by the layout file.
		requireView().findViewById<SwitchCompat>(R.id.switchEqualizer).setOnCheckedChangeListener { _, isChecked ->
			if (!isChecked) requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility = View.GONE
			else requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility = View.VISIBLE
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
