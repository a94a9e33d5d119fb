/*
 * Base fragment that attaches one shared touch listener to every IrButtonView in its layout and
 * turns presses into IR transmissions. On touch down the button's code is parsed into a pulse
 * pattern and a send is launched behind a 150 ms hold delay. A release or any other action clears
 * the shared isPressed flag and cancels the jobs, and a release under 150 ms sends the pattern
 * once. A mutex runs sends one after another, and while isPressed stays true the send coroutine
 * repeats, with a parallel vibration coroutine pulsing until release. Subclasses call
 * settingPremiumBtn to lock buttons for free users once a day has passed.
 */
package ru.mineza.solo7c.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.service.IrService
import ru.mineza.solo7c.service.IrServiceLocator

open class IrFragment(
    private val layoutId: Int,
) : Fragment(layoutId) {

    /**
     * Volatile because it is written by touch handling on the main thread and read by IO
     * coroutines; it is the stop signal for both the repeat loop and the vibration loop.
     */
    @Volatile
    private var isPressed: Boolean = false
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to tell a short tap under 150 ms from a hold.
     */
    private var onActionDownTime: Long = 0

    // vibration
    private val vibrator: Vibrator by lazy {
        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // prefs for timingns
    private val prefs by lazy {
        PrefHelper(requireContext())
    }
    /**
     * Holds only the most recently launched send, so stopTransmit cancels just that one.
     */
    private var transmitJob: Job? = null

    // ir
    private val irService: IrService? by lazy { IrServiceLocator.getInstance() }
    /**
     * Makes a new send wait until the one in progress finishes, so two sends never overlap.
     */
    private val mutex = Mutex()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("IrFragment", "onCreate")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnTouchListenerAllIrButton(view)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Returns false for unlocked buttons, so the view's own touch handling still runs; for locked
     * buttons it returns true, consuming the event without sending.
     */
    private val onTouchListener = object : View.OnTouchListener {

        private lateinit var intPattern: IntArray

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(anyView: View, motionEvent: MotionEvent): Boolean {

            if (anyView !is IrButtonView) return false

            if (anyView.isLocked) return true

            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    intPattern = codeToIntArray(anyView.code)
                    onActionDownTime = System.currentTimeMillis()

                    // Sending waits 150 ms, so only a hold reaches the repeat loop; an earlier
                    // release cancels this job through stopTransmit.
                    transmit(intPattern, 150)
                }

                MotionEvent.ACTION_MOVE -> {}
                MotionEvent.ACTION_UP -> {

                    stopTransmit()

                    val pushTime = System.currentTimeMillis() - onActionDownTime
                    intPattern = codeToIntArray(anyView.code)

                    // Example: released after 80 ms, the delayed job is already cancelled and
                    // isPressed is false, so the pattern goes out once with no repeats; released
                    // after 400 ms, nothing more is sent.
                    if (pushTime < 150) transmit(intPattern)
                }

                else -> {
                    // ACTION_CANCEL and other actions stop like a release but never send the
                    // short-tap pattern.
                    stopTransmit()
                }
            }

            return false
        }
    }

    /**
     * Fails fast with a RuntimeException naming the view and layout when any IrButtonView has an
     * empty code.
     */
    private fun setOnTouchListenerAllIrButton(view: View) {
        val allViews = getAllChildrenFromView(view)
        for (anyView: View in allViews) {
            if (anyView !is IrButtonView) continue

            if (anyView.code.isEmpty()) {
                val id = resources.getResourceEntryName(anyView.id)
                val layoutId = resources.getResourceEntryName(layoutId)
                throw RuntimeException("View $id in layout $layoutId code is NULL or EMPTY")
            }

            anyView.setOnTouchListener(onTouchListener)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    protected fun settingPremiumBtn(view: IrButtonView) {
        // Must run after super.onViewCreated for the listener removal to stick; even if the
        // listener is attached again, onTouch consumes events of locked buttons. Example:
        // 86,400,000 ms is 24 hours after the first-run timestamp.
        if (prefs.isFree) {
            view.isPremium = true

            // Суточная блокировка
            val finishTimeStamp = prefs.getFirstRunTimeStamp() + 86_400_000L
            val currentTimeStamp = System.currentTimeMillis()

            if (currentTimeStamp > finishTimeStamp) {
                view.isLocked = true
                view.setOnTouchListener(null)
            }
        }
    }

    /**
     * Depth-first walk that returns only leaf views; a ViewGroup itself is never in the result,
     * only its descendants.
     */
    private fun getAllChildrenFromView(v: View): List<View> {
        if (v !is ViewGroup) {
            return mutableListOf(v)
        }

        val viewArrayList: MutableList<View> = mutableListOf()

        for (index in 0 until v.childCount) {
            val childAt: View = v.getChildAt(index)
            viewArrayList.addAll(getAllChildrenFromView(childAt))
        }

        return viewArrayList
    }

    private fun transmit(pattern: IntArray, delayBeforeStart: Long = 0) {

        transmitJob = lifecycleScope.launch(Dispatchers.IO) {

            // Передачи выполняются по очереди
            mutex.withLock {
                if (delayBeforeStart > 0L) {
                    isPressed = true

                    // если отпустили кнопку до конца долгого нажатия, то isPressed станет false
                    delay(delayBeforeStart)

                    // Set false by stopTransmit during the wait, so a released press exits here
                    // without sending.
                    if (!isPressed) return@launch
                }

                // With hardware repeat, the full pattern is followed by the short repeat frame
                // with no added delay; with software repeat, the full pattern is resent after the
                // configured delay.
                val isHardwareRepeat = !prefs.getIsSoftwareRepeat()
                val repeatDelay: Long = if (isHardwareRepeat) 0 else prefs.getSoftwareRepeatDelay().toLong()
                val repeatPattern =
                    if (isHardwareRepeat) IrHelper.getRepeatPattern() else pattern

                // Vibration starts just before the first send and stops on its own once isPressed
                // turns false.
                vibrationJob = getVibrationJob()

                try {
                    irService!!.transmit(38222, pattern)

                    while (isPressed) {
                        irService!!.transmit(38222, repeatPattern)
                        delay(repeatDelay)
                    }
                } catch (ignore: CancellationException) {
                } catch (ex: NullPointerException) {
                    Log.e("IrFragment", "Transmitter not set")
                    ex.printStackTrace()
                } catch (ex: Exception) {
                    Log.e("IrFragment", "transmit failed")
                    ex.printStackTrace()
                }
            }
        }

    }

    private var vibrationJob: Job? = null

    /**
     * The pulse interval is never below 100 ms: a software repeat delay of 40 gives 100, hardware
     * repeat gives 200.
     */
    private fun getVibrationJob(): Job {
        return lifecycleScope.launch(Dispatchers.IO) {
            val delay = 100L
            val vibTime = prefs.getVibrationTime()
            var softDel = if (prefs.getIsSoftwareRepeat()) prefs.getSoftwareRepeatDelay().toLong() else 200L
            if (softDel < delay) softDel = delay

            while (isActive) {
                vibrate(vibTime)
                delay(softDel)

                // Если отпустили кнопку, то onTouchListener вызовет stopTransmit,
                // и вибрация прекратится
                if (!isPressed) break
            }
        }
    }

    /**
     * A code with commas is read as decimal durations, so "9000, 4500, 560" gives [9000, 4500,
     * 560] and a non-numeric entry throws NumberFormatException; any other code goes to the hex
     * conversion.
     */
    private fun codeToIntArray(code: String): IntArray {
        if (!code.contains(",")) {
            Log.d("IrFragment", "HexCode codeToIntArray")
            return IrHelper.getIntArray(code)
        }

        Log.d("IrFragment", "RAW codeToIntArray")

        return code.split(",")
            .map { it.trim().toInt() }
            .toIntArray()
    }

    /**
     * Zero or negative durations skip vibration; API 26 and above use a one-shot effect at default
     * amplitude.
     */
    private fun vibrate(milliseconds: Long) {
        if (milliseconds > 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        milliseconds,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                vibrator.vibrate(milliseconds)
            }
        }
    }

    /**
     * The flag is cleared before cancelling, so a send still in its hold delay returns and both
     * loops end even before cancellation takes effect.
     */
    private fun stopTransmit() {
        isPressed = false

        // будет остановлен в любом случае через корутинный скоуп, но это ускоряет прекращение вибры
        vibrationJob?.cancel()
        transmitJob?.cancel()
    }

    /**
     * Stops sending and vibration when the fragment leaves the foreground while a button is held.
     */
    override fun onPause() {
        super.onPause()
        stopTransmit()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("IrFragment", "onDestroy")
        lifecycleScope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
