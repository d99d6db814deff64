/*
 * Opens a URL externally: on Linux only http and https links are passed to xdg-open, and elsewhere
 * AWT Desktop browses it if supported; any exception is logged as a warning, not thrown.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os

import java.awt.Desktop
import java.net.URI
import java.util.Locale

internal object OpenUrlInBrowser : (String) -> Unit {
  override fun invoke(url: String) {
    try {
      val uri = URI(url)
      when {
        Os.isLinux() -> {
          // only web links are handed over to xdg-open
          val scheme = uri.scheme.lowercase(Locale.ROOT)
          if (scheme == "http" || scheme == "https") {
            Runtime.getRuntime().exec(arrayOf("xdg-open", url))
          }
        }
        // Not reached on Linux, even for other schemes.
        Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) -> {
          Desktop.getDesktop().browse(uri)
        }
      }
    } catch (e: Exception) {
      AwtSkikoWindowManager.logger.warn(e)
    }
  }
}
