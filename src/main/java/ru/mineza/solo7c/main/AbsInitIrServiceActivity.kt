/*
 * Sets up the IR service when a subclass activity is created. It first asks IrServiceLocator for
 * an internal service. If getInstance still returns null, it listens for USB attach, detach and
 * permission broadcasts and requests permission for a compatible device. A granted permission
 * hands the device to the locator as an external service, and a detach resets the locator. An
 * empty USB device list, or an IOException while opening the device, opens
 * IrServiceNotFoundActivity.
 */
package ru.mineza.solo7c.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import ru.mineza.solo7c.service.ACTION_USB_PERMISSION
import ru.mineza.solo7c.service.IrServiceLocator
import ru.mineza.solo7c.service.requestUsbPermissionForCompatibleDev

open class AbsInitIrServiceActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    private val usbManager: UsbManager by lazy {
        getSystemService(Context.USB_SERVICE) as UsbManager
    }

    /**
     * Assigned only when the internal service is missing; otherwise it stays null and onDestroy
     * has nothing to unregister.
     */
    private var usbBroadCastReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIrBlaster()
    }

    private fun initIrBlaster() {
        IrServiceLocator.setAsInternal(applicationContext)
        val irService = IrServiceLocator.getInstance()
        if (irService == null) {
            // The receiver is registered before the permission request so that the
            // ACTION_USB_PERMISSION reply can be caught.
            usbBroadCastReceiver = registerReceivers()

            val deviceList = usbManager.deviceList
            // Any attached device, compatible or not, leads to the permission helper; only an
            // empty list goes straight to the not-found screen.
            if (deviceList.isNotEmpty()) {
                requestUsbPermissionForCompatibleDev(this, usbManager)
            } else {
                startActivity(Intent(this, IrServiceNotFoundActivity::class.java))
            }
        }
    }

    private fun registerReceivers(): BroadcastReceiver {
        val receiver = getUsbBroadCastReceiver()
        val filters = arrayOf(
            IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED),
            IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED),
            IntentFilter(ACTION_USB_PERMISSION)
        )
        // The same receiver instance is registered once per filter, so the single
        // unregisterReceiver call in onDestroy removes it for all three actions.
        filters.forEach { registerReceiver(receiver, it) }
        return receiver
    }

    private fun getUsbBroadCastReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                ACTION_USB_PERMISSION -> {
                    // This locks the anonymous receiver object, not the activity.
                    synchronized(this) {
                        val usbDevice =
                            intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                        // Both the granted flag and a device extra are required; a denied
                        // permission is ignored and shows no not-found screen.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                            usbDevice != null
                        ) {
                            try {
                                IrServiceLocator.setAsExternal(usbManager, usbDevice)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // Only an IOException from setting up the external service leads
                                // here.
                                startActivity(
                                    Intent(this@AbsInitIrServiceActivity, IrServiceNotFoundActivity::class.java)
                                )
                            }
                        }
                    }
                }
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    // A newly attached device triggers another permission request, whose answer
                    // comes back to this receiver as ACTION_USB_PERMISSION.
                    requestUsbPermissionForCompatibleDev(this@AbsInitIrServiceActivity, usbManager)
                }
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    // Any detach resets the locator; the detached device is not checked against
                    // the one in use.
                    IrServiceLocator.resetInstance(applicationContext)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        usbBroadCastReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
