/*
 * On macOS, installs the given lambda as the desktop About handler, and null clears it; on other
 * systems the call does nothing.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os
import java.awt.Desktop
import java.awt.desktop.AboutHandler

internal object MacAboutHandlerInstaller : (((() -> Unit)?)) -> Unit {
  override fun invoke(aboutHandler: (() -> Unit)?) {
    if (Os.isMac()) {
      Desktop.getDesktop().setAboutHandler(aboutHandler?.let { handler ->
        AboutHandler { handler() }
      })
    }
  }
}
