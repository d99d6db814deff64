/*
 * Asks Skiko to bring up the emoji and symbols popup; takes no input.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skiko.orderEmojiAndSymbolsPopup

internal object OrderEmojiPopup : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    orderEmojiAndSymbolsPopup()
  }
}
