/*
 * On macOS, sets the given lambda as the desktop Preferences handler, or removes it when null; on
 * other systems it does nothing.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os
import java.awt.Desktop
import java.awt.desktop.PreferencesHandler

internal object MacPreferencesHandlerInstaller : (((() -> Unit)?)) -> Unit {
    override fun invoke(preferencesHandler: (() -> Unit)?) {
        if (Os.isMac()) {
            Desktop.getDesktop().setPreferencesHandler(preferencesHandler?.let { handler -> PreferencesHandler { handler() } })
        }
    }

}
