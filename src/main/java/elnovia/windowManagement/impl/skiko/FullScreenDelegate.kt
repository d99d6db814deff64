/*
 * Backs a Boolean window property that reports and toggles full screen for an AwtSkikoWindow. The
 * delegate keeps a private FullScreenState. Reads are true while the state is Entered or Exiting.
 * Writes call enterFullScreen or exitFullScreen only when the state differs from the request. On
 * non-Mac systems the switch goes through the screen device, and the state is set right away. On
 * macOS only a system toggle is requested, and the state then follows the native listener
 * callbacks registered in init. Each state change is published later on the Swing event thread as
 * a property invalidation plus a fullScreenChanged event.
 */
package elnovia.windowManagement.impl.skiko

import com.apple.eawt.FullScreenListener
import com.apple.eawt.FullScreenUtilities
import com.apple.eawt.event.FullScreenEvent
import fleet.util.os.Os
import javax.swing.SwingUtilities
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys

class FullScreenDelegate(val thisRef: AwtSkikoWindow) :
  ReadWriteProperty<AwtSkikoWindow, Boolean> {

  /**
   * Starts as NotEntered. Entered carries the frame state captured before entry, so that exit can
   * restore it.
   */
  private var state: FullScreenState = FullScreenState.NotEntered

  init {
    if (Os.isMac)
      FullScreenUtilities.addFullScreenListenerTo(
        thisRef.jFrame,
        object : FullScreenListener {
          override fun windowEnteringFullScreen(e: FullScreenEvent?) {
            setState(FullScreenState.Entering)
          }

          override fun windowExitingFullScreen(e: FullScreenEvent?) {
            setState(FullScreenState.Exiting)
          }

          override fun windowEnteredFullScreen(e: FullScreenEvent?) {
            // Both completion callbacks also invalidate the custom title bar insets, not just the
            // fullScreen property.
            setState(FullScreenState.Entered(thisRef.jFrame.currentState()))
            thisRef.invalidate(WindowPropertyKeys.customTitleBarInsets)
          }

          override fun windowExitedFullScreen(e: FullScreenEvent?) {
            setState(FullScreenState.NotEntered)
            thisRef.invalidate(WindowPropertyKeys.customTitleBarInsets)
          }
        },
      )
  }

  /**
   * The field changes immediately, so getValue sees the new value before listeners are notified
   * later on the Swing event thread.
   */
  private fun setState(value: FullScreenState) {
    state = value
    SwingUtilities.invokeLater {
      thisRef.invalidate(WindowPropertyKeys.fullScreen)
      thisRef.emitEvent(WindowEvent.fullScreenChanged(thisRef.windowId, stateAsBoolean()))
    }
  }

  /**
   * Exiting still counts as full screen and Entering does not, so the value turns true only when
   * entry completes and false only when exit completes.
   */
  private fun stateAsBoolean(): Boolean =
    state is FullScreenState.Entered || state == FullScreenState.Exiting

  override fun getValue(thisRef: AwtSkikoWindow, property: KProperty<*>): Boolean {
    return stateAsBoolean()
  }

  override fun setValue(thisRef: AwtSkikoWindow, property: KProperty<*>, value: Boolean) {
    // Setting true is ignored only when already Entered, and setting false only when NotEntered,
    // so repeating the current value does nothing.
    if (state !is FullScreenState.Entered && value) {
      enterFullScreen(thisRef)
    }

    if (state != FullScreenState.NotEntered && !value) {
      exitFullScreen(thisRef)
    }
  }

  private fun enterFullScreen(window: AwtSkikoWindow) {
    when (Os.type) {
      Os.Type.Windows -> {
        // The frame is disposed before its decoration is changed; its visibility is restored once it is in full screen.
        val previousJFrameState = window.jFrame.currentState()
        // Decoration cannot be changed on a displayable frame, so a decorated frame is disposed
        // first; an undecorated one is left as it is.
        if (!window.jFrame.isUndecorated) {
          window.jFrame.dispose()
          window.jFrame.isUndecorated = true
        }
        val screen = window.jFrame.graphicsConfiguration.device
        window.jFrame.bounds = screen.defaultConfiguration.bounds
        screen.fullScreenWindow = window.jFrame
        window.jFrame.isVisible = previousJFrameState.isVisible
        setState(FullScreenState.Entered(previousJFrameState))
      }

      Os.Type.MacOS -> com.apple.eawt.Application.getApplication()
        .requestToggleFullScreen(window.jFrame)

      else -> {
        val previousJFrameState = window.jFrame.currentState()
        val screen = window.jFrame.graphicsConfiguration.device
        window.jFrame.bounds = screen.defaultConfiguration.bounds
        screen.fullScreenWindow = window.jFrame
        setState(FullScreenState.Entered(previousJFrameState))
      }
    }
  }

  private fun exitFullScreen(window: AwtSkikoWindow) {
    when (Os.type) {
      Os.Type.Windows -> {
        // Exit needs the state saved on entry; any other state raises IllegalArgumentException.
        val previousJFrameState = (state as? FullScreenState.Entered)?.previousJFrameState
          ?: throw IllegalArgumentException("Cannot exit full screen state with current state $state")
        // This mirrors entry: the frame is disposed only when it was decorated before entering,
        // the case where entry removed its decoration.
        if (!previousJFrameState.isUndecorated) {
          window.jFrame.dispose()
        }
        val screen = window.jFrame.graphicsConfiguration.device
        screen.fullScreenWindow = null
        window.restoreState(previousJFrameState)
        setState(FullScreenState.NotEntered)
      }

      Os.Type.MacOS -> com.apple.eawt.Application.getApplication()
        .requestToggleFullScreen(window.jFrame)

      else -> {
        val previousJFrameState = (state as? FullScreenState.Entered)?.previousJFrameState
          ?: throw IllegalArgumentException("Cannot exit full screen state with current state $state")
        val screen = window.jFrame.graphicsConfiguration.device
        screen.fullScreenWindow = null
        // Decoration was never changed on these systems, so restoring the saved bounds and
        // visibility is enough.
        window.jFrame.bounds = previousJFrameState.bounds
        window.jFrame.isVisible = previousJFrameState.isVisible
        setState(FullScreenState.NotEntered)
      }
    }
  }
}
