/*
 * Catalog of supported remote-control models, each paired with the speaker systems it serves and
 * the fully qualified name of its screen class. The companion builds the list once when it is
 * first touched, and getList hands out that same list on every call. getMicrolab builds a fresh
 * copy each time it runs. Entries carry ids 0 to 23 in list order, so an entry's id equals its
 * index.
 */
package ru.mineza.solo7c

import ru.mineza.solo7c.modelFragments.EG4808A2
import ru.mineza.solo7c.modelFragments.Lxi6325r
import ru.mineza.solo7c.modelFragments.M223C
import ru.mineza.solo7c.modelFragments.M700U_5_1
import ru.mineza.solo7c.modelFragments.MD331
import ru.mineza.solo7c.modelFragments.R3121_Black
import ru.mineza.solo7c.modelFragments.R3121_White
import ru.mineza.solo7c.modelFragments.R3122
import ru.mineza.solo7c.modelFragments.R3131
import ru.mineza.solo7c.modelFragments.R3141
import ru.mineza.solo7c.modelFragments.R3145
import ru.mineza.solo7c.modelFragments.R5161
import ru.mineza.solo7c.modelFragments.R5281
import ru.mineza.solo7c.modelFragments.R6261
import ru.mineza.solo7c.modelFragments.R6262
import ru.mineza.solo7c.modelFragments.R7102
import ru.mineza.solo7c.modelFragments.R8141
import ru.mineza.solo7c.modelFragments.R8221
import ru.mineza.solo7c.modelFragments.R8223
import ru.mineza.solo7c.modelFragments.R9111
import ru.mineza.solo7c.modelFragments.RA093
import ru.mineza.solo7c.modelFragments.RB141
import ru.mineza.solo7c.modelFragments.RC072
import ru.mineza.solo7c.modelFragments.Solo29

/**
 * Holds no instance state; all access goes through the companion.
 */
class RcList {
    /**
     * Companion state lives as long as the class is loaded, so the shared list is built at most
     * once per process.
     */
    companion object {
        /**
         * Filled eagerly by getMicrolab when the companion is initialized, so all 24 entries exist
         * before getList is first called.
         */
        private val list = getMicrolab()

        /**
         * Cache for getList. It only ever receives the value of list, so it is non-null after the
         * first call.
         */
        private var INSTANCE: List<RcModelInfo>? = null

        /**
         * Returns the same list object on every call. The !! cannot fail, because list is non-null
         * and is assigned just above on the first call. Two threads entering together would both
         * assign that same object.
         */
        fun getList(): List<RcModelInfo> {
            if (INSTANCE == null) {
                INSTANCE = list
            }
            return INSTANCE!!
        }

        /**
         * Builds a new list on each call. Each className comes from ::class.java.name, which gives
         * the JVM binary name of a modelFragments class as a string, so the entry holds no class
         * reference. Display names can differ from class names, as with "R3121 Black" versus
         * R3121_Black, so lookups by name and by className are not interchangeable.
         */
        fun getMicrolab(): List<RcModelInfo> {
            // Ids are assigned in list order, so id equals position; for example, "R5281" is id 4
            // and fifth in the list. Speaker strings are display text, not unique keys. "FC-730"
            // appears under both R3141 and R3145, and one string such as "(A)H500 / (A)H510 /
            // (A)H600" names several speakers. As a result, a search by speaker can match more
            // than one remote, and an exact match on a single speaker model misses grouped
            // strings.
            return listOf(
                RcModelInfo(
                    id = 0,
                    name = "R7102",
                    acousticSupportList = listOf("Solo Series (1C-19)"),
                    R7102::class.java.name
                ),
                RcModelInfo(
                    id = 1,
                    name = "RA093",
                    acousticSupportList = listOf("Solo 3C (gray)"),
                    RA093::class.java.name
                ),
                RcModelInfo(
                    id = 2,
                    name = "R3121 Black",
                    acousticSupportList = listOf("PRO 1-3 Black"),
                    R3121_Black::class.java.name
                ),
                RcModelInfo(
                    id = 3,
                    name = "R3141",
                    acousticSupportList = listOf(
                        "A-6661", "A-6662", "A-6663", "A-6664",
                        "FC-360 5.1", "FC-661", "FC-730", "X5", "X23"
                    ),
                    R3141::class.java.name
                ),
                RcModelInfo(
                    id = 4,
                    name = "R5281",
                    acousticSupportList = listOf("(A)H500 / (A)H510"),
                    R5281::class.java.name
                ),
                RcModelInfo(
                    id = 5,
                    name = "R8223",
                    acousticSupportList = listOf("FC-530u", "M700u"),
                    R8223::class.java.name
                ),
                RcModelInfo(
                    id = 6,
                    name = "R8141",
                    acousticSupportList = listOf("X13", "X16"),
                    R8141::class.java.name
                ),
                RcModelInfo(
                    id = 7,
                    name = "R5161",
                    acousticSupportList = listOf("H200", "H300"),
                    R5161::class.java.name
                ),
                RcModelInfo(
                    id = 8,
                    name = "R3145",
                    acousticSupportList = listOf("A-6324", "M930", "FC-730"),
                    R3145::class.java.name
                ),
                RcModelInfo(
                    id = 9,
                    name = "R3131",
                    acousticSupportList = listOf("M860", "M960"),
                    R3131::class.java.name
                ),
                RcModelInfo(
                    id = 10,
                    name = "R6261",
                    acousticSupportList = listOf("(A)H500 / (A)H510 / (A)H600"),
                    R6261::class.java.name
                ),
                RcModelInfo(
                    id = 11,
                    name = "MD331",
                    acousticSupportList = listOf("MD331"),
                    MD331::class.java.name
                ),
                RcModelInfo(
                    id = 12,
                    name = "R9111",
                    acousticSupportList = listOf(
                        "A-6324-R", "A-6380",
                        "FC-350", "FC-530", "FC-550", "FC-560"
                    ),
                    R9111::class.java.name
                ),
                RcModelInfo(
                    id = 13,
                    name = "M-700U 5.1",
                    acousticSupportList = listOf("M700U 5.1"),
                    M700U_5_1::class.java.name
                ),
                RcModelInfo(
                    id = 14,
                    name = "R8221",
                    acousticSupportList = listOf("X10", "X14", "X15"),
                    R8221::class.java.name
                ),
                RcModelInfo(
                    id = 15,
                    name = "RB141",
                    acousticSupportList = listOf("M500 5.1"),
                    RB141::class.java.name
                ),
                RcModelInfo(
                    id = 16,
                    name = "EG4808-A2",
                    acousticSupportList = listOf("X10-D", "X11-D"),
                    EG4808A2::class.java.name
                ),
                RcModelInfo(
                    id = 17,
                    name = "Solo 29",
                    acousticSupportList = listOf("Solo 26 / 29"),
                    Solo29::class.java.name
                ),
                RcModelInfo(
                    id = 18,
                    name = "RC072",
                    acousticSupportList = listOf("Solo 6C"),
                    RC072::class.java.name
                ),
                RcModelInfo(
                    id = 19,
                    name = "M-223C",
                    acousticSupportList = listOf("M-223C"),
                    M223C::class.java.name
                ),
                RcModelInfo(
                    id = 20,
                    name = "R3121 White",
                    acousticSupportList = listOf("PRO 1-3 White"),
                    R3121_White::class.java.name
                ),
                RcModelInfo(
                    id = 21,
                    name = "R6262",
                    acousticSupportList = listOf("H500D / H600D"),
                    R6262::class.java.name
                ),
                RcModelInfo(
                    id = 22,
                    name = "Lxi 6325r",
                    acousticSupportList = listOf("Lxi 6325r"),
                    Lxi6325r::class.java.name
                ),
                RcModelInfo(
                    id = 23,
                    name = "R3122",
                    acousticSupportList = listOf("M-1910"),
                    R3122::class.java.name
                ),
            )
        }
    }
}
