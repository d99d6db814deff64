/*
 * Lists the key strokes the desktop reserves. One source is a fixed default list per platform. The
 * other is what the running JDK reports through a reflective method, which is empty when that
 * method is missing. Both give AWTKeyStroke values built from a key code and DOWN_MASK modifier
 * bits.
 */
package elnovia.windowManagement.impl.skiko.keyboard

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.os.Os
import java.awt.AWTKeyStroke
import java.awt.event.InputEvent.ALT_DOWN_MASK
import java.awt.event.InputEvent.CTRL_DOWN_MASK
import java.awt.event.InputEvent.META_DOWN_MASK
import java.awt.event.InputEvent.SHIFT_DOWN_MASK
import java.awt.event.KeyEvent
import elnovia.windowManagement.impl.skiko.JbrMethods
import elnovia.windowManagement.impl.skiko.JdkEx

internal object SystemShortcuts {
  val logger: KLogger = KLoggers.logger(SystemShortcuts::class)
}

/**
 * The shortcuts the platform's desktop usually keeps for itself.
 */
internal fun defaultSystemShortcuts(): List<AWTKeyStroke> {
  // getAWTKeyStroke hands out cached instances, so equal strokes from either list compare equal.
  fun key(keyCode: Int, modifiers: Int) = AWTKeyStroke.getAWTKeyStroke(keyCode, modifiers)
  return when {
    // macOS uses Command (META) where other systems use Alt or Ctrl. Every non-Mac system, Linux
    // and Windows alike, gets the second list.
    Os.isMac -> listOf(
      key(KeyEvent.VK_TAB, META_DOWN_MASK),
      key(KeyEvent.VK_TAB, META_DOWN_MASK or SHIFT_DOWN_MASK),
      key(KeyEvent.VK_SPACE, META_DOWN_MASK),
      key(KeyEvent.VK_Q, META_DOWN_MASK),
      key(KeyEvent.VK_H, META_DOWN_MASK),
      key(KeyEvent.VK_M, META_DOWN_MASK),
    )
    else -> listOf(
      key(KeyEvent.VK_F4, ALT_DOWN_MASK),
      key(KeyEvent.VK_TAB, ALT_DOWN_MASK),
      key(KeyEvent.VK_TAB, ALT_DOWN_MASK or SHIFT_DOWN_MASK),
      key(KeyEvent.VK_DELETE, CTRL_DOWN_MASK or ALT_DOWN_MASK),
    )
  }
}

/**
 * Empty where the running JDK cannot report them, as stock JDK 17 cannot.
 */
internal fun JdkEx.getSystemShortcuts(): List<AWTKeyStroke> =
  (JbrMethods.GET_SYSTEM_SHORTCUTS?.invoke(null) as? Collection<*>)?.filterIsInstance<AWTKeyStroke>().orEmpty()
