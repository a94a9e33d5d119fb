package ru.mineza.solo7c.service

import android.content.Context
import android.hardware.ConsumerIrManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.io.IOException

/**
 * Holds the emitter that the remotes send through: the phone's own, a USB one, or none.
 */
object IrServiceLocator {

    @Volatile
    private var instance: IrService? = null

    fun getInstance(): IrService? = instance

    /**
     * The phone's own emitter when it has one, else none.
     */
    fun setAsInternal(context: Context) {
        val irManager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
        instance = if (irManager?.hasIrEmitter() == true) InternalIrService(irManager) else null
    }

    /**
     * Opens the device and claims its interface; throws IOException when either fails.
     */
    fun setAsExternal(usbManager: UsbManager, usbDevice: UsbDevice) {
        val (usbInterface, endpoint) = UsbIrService.findBulkOut(usbDevice)
            ?: throw IOException("${usbDevice.deviceName} is not a compatible IR emitter")
        val connection = usbManager.openDevice(usbDevice)
            ?: throw IOException("Can't open ${usbDevice.deviceName}")
        if (!connection.claimInterface(usbInterface, true)) {
            connection.close()
            throw IOException("Can't claim the interface of ${usbDevice.deviceName}")
        }
        instance = UsbIrService(connection, endpoint)
    }

    /**
     * After a USB emitter is detached: back to what setAsInternal finds.
     */
    fun resetInstance(context: Context) {
        setAsInternal(context)
    }
}
