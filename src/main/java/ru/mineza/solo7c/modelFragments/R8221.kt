/*
 * Shows one model's remote-control layout, which the IrFragment constructor receives as a layout
 * id. In onViewCreated, four IR buttons go to the inherited settingPremiumBtn, and then a switch
 * is wired to show or hide a position panel. The listener reacts only to later toggles, so the
 * panel's starting visibility comes from the layout file and not from the switch's initial state.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R8221 : IrFragment(R.layout.r8221) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.input_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.mode_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.mute_button).let { settingPremiumBtn(it) }

        val switchPosition = requireView().findViewById<SwitchCompat>(R.id.switchPos)
        // Unchecked sets GONE, which removes the panel from layout so the views below move up
        // instead of leaving a gap. Checked restores it with VISIBLE.
        switchPosition.setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility =
                        View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPosition).visibility =
                        View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
