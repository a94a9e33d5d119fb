/*
 * Shows one model's remote layout and sends its aux, pc and mute buttons through the inherited
 * settingPremiumBtn. It then ties a switch to the position panel, so that panel can be collapsed
 * or shown without leaving the screen.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class RB141 : IrFragment(R.layout.rb141) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.aux_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pc_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.mute_button).let { settingPremiumBtn(it) }

        val switchPosition = requireView().findViewById<SwitchCompat>(R.id.switchPos)
        // Unchecked collapses the panel with GONE, so it takes no space; checked shows it again.
        // Before the first toggle, the panel keeps whatever visibility the layout file declares.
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
