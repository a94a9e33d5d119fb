/*
 * Screen built on IrFragment with the md331 layout id. It passes its power and input buttons to
 * settingPremiumBtn and lets a switch show or hide the block of media buttons.
 */
package ru.mineza.solo7c.modelFragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.IrFragment

class MD331 : IrFragment(R.layout.md331) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.pwr_button))
        settingPremiumBtn(requireView().findViewById<IrButtonView>(R.id.input_button))

        //Переключатель показывает или скрывает блок медиа-кнопок
        requireView().findViewById<SwitchCompat>(R.id.switchMediaBtns).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // GONE rather than INVISIBLE, so the hidden media block takes no room in the
                // layout.
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutMediaBtns).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only calls IrFragment's version.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
