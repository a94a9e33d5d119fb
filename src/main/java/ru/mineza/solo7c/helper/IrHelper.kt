/*
 * Turns a hex code into a pulse-length array: an 8992/4496 header, then a 562 mark followed by a
 * 562 or 1686 space for each binary digit, a trailing 562 mark and a final gap bringing the total
 * to 107904; a 32-bit code gives 68 entries.
 */
package ru.mineza.solo7c.helper

import android.util.Log

class IrHelper {
    companion object {
        fun getIntArray(hexcode: String): IntArray {
            val binPattern: String = getBinPattern(hexcode)

            val intPattern = ArrayList<Int>()
            intPattern.add(8992)
            intPattern.add(4496)

            for (i in 0 until binPattern.length) {
                val c: Char = binPattern[i]
                intPattern.add(562)
                intPattern.add(if (c == '0') 562 else 1686)
            }

            intPattern.add(562)
            intPattern.add(107904 - intPattern.sum())

            return intPattern.toIntArray()
        }

        fun getRepeatPattern(): IntArray = intArrayOf(8992, 2248, 562, 96102)


        /**
         * Pads to at least 32 digits, so "FF" becomes 24 zeros then eight ones; non-hex input
         * throws NumberFormatException.
         */
        private fun getBinPattern(hc: String): String {
            // todo exception замерить проверить
            return hc.toLong(16)
                .toString(2)
                .padStart(32, '0')
                .also {
                    Log.d("IrConvertHelper", "$hc toBinary result:$it")
                }
        }
    }
}
