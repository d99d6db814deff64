/*
 * Supplies the keystrokes the system reserves, read through JdkEx. An empty result or any thrown
 * error falls back to the platform defaults, and the error is logged.
 */
package elnovia.windowManagement.impl.skiko.keyboard

import java.awt.AWTKeyStroke
import elnovia.windowManagement.impl.skiko.JdkEx

internal object SystemShortcutsLoader : () -> List<AWTKeyStroke> {
  override fun invoke(): List<AWTKeyStroke> =
    try {
      JdkEx.getSystemShortcuts().ifEmpty { null } ?: defaultSystemShortcuts()
    }
    catch (e: Throwable) {
      SystemShortcuts.logger.warn(e) { "Could not read system shortcuts - falling back to the default ones for the platform" }
      defaultSystemShortcuts()
    }
}
