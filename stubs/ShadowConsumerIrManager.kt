// Device stand-in (stubs/, test class path only): Robolectric has no shadow for the phone's IR
// emitter, android.hardware.ConsumerIrManager. This one reports an emitter (unless a test says the
// phone has none), takes as long as the pattern lasts, as the hardware does, and keeps what was sent.
package ru.mineza.solo7c.stubs

import android.content.Context
import android.hardware.ConsumerIrManager
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(ConsumerIrManager::class)
class ShadowConsumerIrManager {

    @Implementation
    protected fun __constructor__(context: Context) {
    }

    @Implementation
    protected fun hasIrEmitter(): Boolean = hasEmitter

    @Implementation
    protected fun transmit(carrierFrequency: Int, pattern: IntArray) {
        Thread.sleep(pattern.sum() / 1000L)
        transmitted.add(Transmission(carrierFrequency, pattern.copyOf()))
    }

    class Transmission(val carrierFrequency: Int, val pattern: IntArray)

    companion object {
        @JvmStatic
        var hasEmitter = true

        @JvmStatic
        val transmitted = CopyOnWriteArrayList<Transmission>()

        /** Robolectric resets only its own shadows between tests: tests call this. */
        @JvmStatic
        fun reset() {
            hasEmitter = true
            transmitted.clear()
        }
    }
}
