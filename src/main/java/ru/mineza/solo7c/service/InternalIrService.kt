/*
 * Sends each pattern unchanged through the given ConsumerIrManager, the emitter IrServiceLocator
 * picks when the phone has one.
 */
package ru.mineza.solo7c.service

import android.hardware.ConsumerIrManager

/**
 * The phone's own emitter.
 */
class InternalIrService(private val irManager: ConsumerIrManager) : IrService {
    override fun transmit(carrierFrequency: Int, pattern: IntArray) {
        irManager.transmit(carrierFrequency, pattern)
    }
}
