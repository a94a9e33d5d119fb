/*
 * Screen built on IrFragment with the m700u5_1 layout id. It hands its input, usb_sd and mute
 * buttons to settingPremiumBtn and wires a switch that shows or hides a position block.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class M700U_5_1 : IrFragment(R.layout.m700u5_1) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.input_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.usb_sd_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.mute_button))


        // The block is looked up again on each toggle. Unchecked gives GONE, which removes it from
        // layout space, and checked gives VISIBLE.
        requireView().findViewById<SwitchCompat>(R.id.switchPos).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Nothing beyond the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
