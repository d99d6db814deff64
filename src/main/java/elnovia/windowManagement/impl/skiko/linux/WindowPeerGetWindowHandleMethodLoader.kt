/*
 * Looks up getWindowHandle on the AWT WindowPeer interface by name alone, for reflective calls.
 * The annotation silences the warning about using an unexported JDK package.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package elnovia.windowManagement.impl.skiko.linux

import java.awt.peer.WindowPeer
import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodByNameOrNull

internal object WindowPeerGetWindowHandleMethodLoader : () -> Method? {
  override fun invoke(): Method? = findMethodByNameOrNull(WindowPeer::class, "getWindowHandle")
}
