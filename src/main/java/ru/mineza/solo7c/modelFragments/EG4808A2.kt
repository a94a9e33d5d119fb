/*
 * Screen built on IrFragment with the eg4808_a2 layout id. Once the base setup has run, it hands
 * five IrButtonView buttons to settingPremiumBtn and wires a switch that shows or hides a position
 * block.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class EG4808A2 : IrFragment(R.layout.eg4808_a2) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call runs first, so the view exists when the lookups below call requireView().
        super.onViewCreated(view, savedInstanceState)

        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.pwr_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.cd_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.coaxial_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.optical_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.aux_button))


        // Unchecked sets the block to GONE, so it takes no space, and checked sets it to VISIBLE.
        // Until the switch first changes, the block keeps the visibility the layout gives it.
        requireView().findViewById<SwitchCompat>(R.id.switchPos).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only delegates to IrFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
