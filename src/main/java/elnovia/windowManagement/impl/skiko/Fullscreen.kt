/*
 * Registers callbacks that run when a window finishes entering or leaving macOS full screen; on
 * other systems nothing is registered, so the callbacks never run.
 */
package elnovia.windowManagement.impl.skiko

import com.apple.eawt.FullScreenListener
import com.apple.eawt.event.FullScreenEvent
import fleet.util.os.Os
import java.awt.Window

fun onFullScreenChanged(window: Window, onEnter: () -> Unit, onLeave: () -> Unit) {
  if (Os.isMac)
    com.apple.eawt.FullScreenUtilities.addFullScreenListenerTo(window, object : FullScreenListener {
      // Transition starts are ignored; only completed changes reach the callbacks.
      override fun windowEnteringFullScreen(e: FullScreenEvent?) {
      }

      override fun windowExitingFullScreen(e: FullScreenEvent?) {
      }

      override fun windowEnteredFullScreen(e: FullScreenEvent?) {
        onEnter()
      }

      override fun windowExitedFullScreen(e: FullScreenEvent?) {
        onLeave()
      }
    })
}
