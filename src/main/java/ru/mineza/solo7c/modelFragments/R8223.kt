/*
 * Shows one model's remote layout and passes its pwr, usb_sd, aux and pc buttons to the inherited
 * settingPremiumBtn. It also links a switch to a panel of media buttons, so those controls can be
 * collapsed out of the screen.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class R8223 : IrFragment(R.layout.r8223) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IrButtonView>(R.id.pwr_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.usb_sd_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.aux_button).let { settingPremiumBtn(it) }
        requireView().findViewById<IrButtonView>(R.id.pc_button).let { settingPremiumBtn(it) }

        val switchMb = requireView().findViewById<SwitchCompat>(R.id.switchMediaBtns)
        // The panel is looked up again on every toggle. Because the listener fires only when the
        // switch changes, the panel keeps its layout-file visibility until the user first flips
        // the switch.
        switchMb.setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility =
                        View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility =
                        View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
