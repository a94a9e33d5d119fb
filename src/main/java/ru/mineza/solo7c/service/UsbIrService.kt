package ru.mineza.solo7c.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

const val ACTION_USB_PERMISSION = "ru.mineza.solo7c.USB_PERMISSION"

/**
 * A USB emitter, reached through the bulk OUT endpoint of its vendor-specific interface.
 */
class UsbIrService(
    val connection: UsbDeviceConnection,
    private val endpoint: UsbEndpoint,
) : IrService {

    /**
     * Sends one bulk transfer: the carrier frequency in Hz, then each duration of the pattern in
     * microseconds, each a 32-bit little-endian integer.
     */
    override fun transmit(carrierFrequency: Int, pattern: IntArray) {
        val buffer = ByteBuffer.allocate(4 * (pattern.size + 1)).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(carrierFrequency)
        pattern.forEach { buffer.putInt(it) }
        val sent = connection.bulkTransfer(endpoint, buffer.array(), buffer.capacity(), TIMEOUT_MS)
        if (sent < 0) throw IOException("USB transfer failed")
    }

    companion object {
        private const val TIMEOUT_MS = 1000

        /**
         * The vendor-specific interface of a compatible device and its bulk OUT endpoint, or null.
         */
        fun findBulkOut(device: UsbDevice): Pair<UsbInterface, UsbEndpoint>? {
            for (i in 0 until device.interfaceCount) {
                val usbInterface = device.getInterface(i)
                if (usbInterface.interfaceClass != UsbConstants.USB_CLASS_VENDOR_SPEC) continue
                for (e in 0 until usbInterface.endpointCount) {
                    val endpoint = usbInterface.getEndpoint(e)
                    if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        endpoint.direction == UsbConstants.USB_DIR_OUT
                    ) return usbInterface to endpoint
                }
            }
            return null
        }
    }
}

/**
 * Asks for permission to use the first attached compatible device. The answer comes as the
 * broadcast ACTION_USB_PERMISSION, carrying the device and whether it was granted.
 */
fun requestUsbPermissionForCompatibleDev(activity: Activity, usbManager: UsbManager) {
    val device = usbManager.deviceList.values.firstOrNull { UsbIrService.findBulkOut(it) != null }
        ?: return
    // UsbManager fills in the answer's extras, so the intent must stay mutable.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
    val intent = Intent(ACTION_USB_PERMISSION).setPackage(activity.packageName)
    usbManager.requestPermission(device, PendingIntent.getBroadcast(activity, 0, intent, flags))
}
