/*
 * Sounds the default AWT toolkit beep; the Unit argument is unused.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit

internal object BeepHandler : (Unit) -> Unit {
  override fun invoke(unit: Unit) {
    Toolkit.getDefaultToolkit().beep()
  }
}
