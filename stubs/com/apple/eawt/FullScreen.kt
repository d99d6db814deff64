// Compile-time stand-ins for the macOS-only com.apple.eawt classes. On macOS the JDK's own classes
// load instead; elsewhere the code never reaches them.
package com.apple.eawt

import com.apple.eawt.event.FullScreenEvent
import java.awt.Window

interface FullScreenListener {
  fun windowEnteringFullScreen(e: FullScreenEvent?)
  fun windowEnteredFullScreen(e: FullScreenEvent?)
  fun windowExitingFullScreen(e: FullScreenEvent?)
  fun windowExitedFullScreen(e: FullScreenEvent?)
}

object FullScreenUtilities {
  @JvmStatic
  fun addFullScreenListenerTo(window: Window, listener: FullScreenListener): Unit =
    throw UnsupportedOperationException("macOS only")
}

object Application {
  @JvmStatic
  fun getApplication(): Application = throw UnsupportedOperationException("macOS only")

  fun requestToggleFullScreen(window: Window): Unit = throw UnsupportedOperationException("macOS only")
}
