/*
 * Drives the remote screen's buttons and checks what reaches the emitter: the frame and carrier of
 * a tap, raw comma-separated codes, and repeats while a button is held. A final group covers the
 * USB path. It grants a fake vendor-specific bulk device through the permission broadcast, reads
 * back the bytes UsbIrService wrote, and detaches the device. The last test covers the screen that
 * opens when there is no emitter at all.
 */
package ru.mineza.solo7c.helper

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowUsbDeviceConnection
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.TestApp
import ru.mineza.solo7c.main.IrServiceNotFoundActivity
import ru.mineza.solo7c.main.MainActivity
import ru.mineza.solo7c.service.ACTION_USB_PERMISSION
import ru.mineza.solo7c.service.IrServiceLocator
import ru.mineza.solo7c.service.UsbIrService
import ru.mineza.solo7c.stubs.ShadowConsumerIrManager

@RunWith(RobolectricTestRunner::class)
class IrTransmitTest {

    /**
     * The expected durations of every transmission after the first while a button is held and
     * software repeat is off.
     */
    private val repeatFrame = listOf(8992, 2248, 562, 96102)

    /** The emitter's stand-in keeps its state across tests: each here starts and ends clean. */
    @Before
    @After
    fun builtInEmitter() {
        ShadowConsumerIrManager.reset()
    }

    /** The remote screen on R7102 (position 0), whose volume up sends the NEC code 10EF03FC. */
    private fun openRemote(): MainActivity = TestApp.openRemote(0)

    /**
     * Presses for the given time, then returns each transmission's durations once TestApp.settled
     * sees no new one for 300 ms.
     */
    private fun hold(view: View, millis: Long): List<List<Int>> {
        TestApp.touch(view, MotionEvent.ACTION_DOWN)
        Thread.sleep(millis)
        TestApp.touch(view, MotionEvent.ACTION_UP)
        return TestApp.settled().map { it.pattern.toList() }
    }

    @Test
    fun aTapSendsTheButtonsNecFrameOnceAt38kHzAndVibrates() {
        val volumeUp = openRemote().findViewById<IrButtonView>(R.id.vol_up_button)
        TestApp.tap(volumeUp)

        // A tap must produce exactly one transmission, and single() fails on zero or several.
        val transmission = TestApp.settled().single()
        assertEquals(38222, transmission.carrierFrequency)
        val frame = transmission.pattern.toList()
        assertEquals(68, frame.size)
        assertEquals(107904, frame.sum())
        // Header, then 0x10 MSB first: three zeros and a one.
        assertEquals(listOf(8992, 4496, 562, 562, 562, 562, 562, 562, 562, 1686), frame.take(10))
        val vibrator = TestApp.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Polled with waitUntil, since the send work finishes off the main thread and the
        // vibration may come after the tap returns.
        TestApp.waitUntil { shadowOf(vibrator).milliseconds == 40L }
    }

    @Test
    fun aRawCommaCodeIsSentAsItsDurations() {
        val volumeUp = openRemote().findViewById<IrButtonView>(R.id.vol_up_button)
        // A comma-separated code replaces the button's own code and is expected to go out as those
        // durations, with nothing added.
        volumeUp.code = "9000, 4500, 560"
        TestApp.tap(volumeUp)
        assertEquals(listOf(9000, 4500, 560), TestApp.settled().single().pattern.toList())
    }

    @Test
    fun holdingRepeatsUntilReleaseByRepeatFrameOrBySoftwareRepeat() {
        val volumeUp = openRemote().findViewById<IrButtonView>(R.id.vol_up_button)
        // The button's full frame, the same conversion the app applies, used as the expected first
        // transmission.
        val full = IrHelper.getIntArray(volumeUp.code).toList()

        val hardware = hold(volumeUp, 1000)
        assertEquals(full, hardware.first())
        // One second of holding must give the full frame plus at least two repeats.
        assertTrue(hardware.size >= 3)
        assertTrue(hardware.drop(1).all { it == repeatFrame })

        // apply() updates the in-memory preferences at once, so the next openRemote already reads
        // a 50 ms software repeat.
        TestApp.prefs.edit().putBoolean("pk_software_repeat", true)
            .putString("pk_software_repeat_delay", "50").apply()
        val software = hold(volumeUp, 1000)
        assertTrue(software.size >= 3)
        // With software repeat every transmission is the whole frame again, not the short repeat.
        assertTrue(software.all { it == full })
    }

    @Test
    fun withoutABuiltInEmitterAGrantedUsbEmitterSends() {
        // With no built-in emitter, IrServiceLocator.setAsInternal leaves the instance null, so
        // only the USB device can send.
        ShadowConsumerIrManager.hasEmitter = false
        // Address 0x01 has bit 7 clear, so its direction is USB_DIR_OUT. Together with the bulk
        // type and the vendor-specific interface, this is what UsbIrService.findBulkOut looks for.
        val endpoint = UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        val usbInterface = UsbInterface(0, 0, "ir", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0)
        usbInterface.setEndpoints(arrayOf(endpoint))
        val configuration = UsbConfiguration(0, "ir", 0, 0)
        configuration.setInterfaces(arrayOf(usbInterface))
        val device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "ir", "1.0",
            arrayOf(configuration), "1", false, false, false, false, false
        ).build(IUsbSerialReader.Default())
        val usbManager = TestApp.context.getSystemService(Context.USB_SERVICE) as UsbManager
        // Registered with permission already granted, so opening the device can succeed.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true)

        val main = openRemote()
        // Mimics the system's answer to requestUsbPermissionForCompatibleDev, carrying the device
        // and a granted flag.
        main.sendBroadcast(
            Intent(ACTION_USB_PERMISSION).setPackage(main.packageName)
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true)
        )
        // Runs the receiver on the main looper. Afterwards the locator must hold a UsbIrService,
        // and the cast fails otherwise.
        shadowOf(Looper.getMainLooper()).idle()
        val usb = IrServiceLocator.getInstance() as UsbIrService

        TestApp.tap(main.findViewById(R.id.vol_up_button))
        // One 4-byte word for the carrier plus 68 for the durations: 4 × 69 = 276 bytes, the
        // buffer size UsbIrService.transmit allocates for a 68-duration pattern.
        val data = ByteArray(4 * 69)
        Shadow.extract<ShadowUsbDeviceConnection>(usb.connection).readOutgoingData(data)
        val words = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
        assertEquals(38222, words.get(0))
        assertEquals(8992, words.get(1))
        assertEquals(107904, (1..68).sumOf { words.get(it) })

        // On detach the locator goes back to setAsInternal, which finds no emitter here, so the
        // expected instance is null.
        main.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, IrServiceLocator.getInstance())
    }

    @Test
    fun withNoEmitterAndNoDeviceTheNotFoundScreenOpensAndOkClosesIt() {
        ShadowConsumerIrManager.hasEmitter = false
        // With neither emitter, opening the remote screen starts IrServiceNotFoundActivity, which
        // is followed here.
        val notFound = TestApp.followStarted(openRemote()) as IrServiceNotFoundActivity
        notFound.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(notFound.isFinishing)
    }
}
