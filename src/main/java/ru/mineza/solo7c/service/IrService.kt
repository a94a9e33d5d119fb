package ru.mineza.solo7c.service

/**
 * An IR emitter. The pattern alternates on and off durations in microseconds, starting with on.
 */
interface IrService {
    fun transmit(carrierFrequency: Int, pattern: IntArray)
}
