/*
 * Registers a quit handler under its id, replacing any existing one, or removes the id's handler
 * when null is given.
 */
package elnovia.windowManagement.impl.skiko

internal object SetQuitHandler : (Pair<String, (() -> Boolean)?>) -> Unit {
  override fun invoke(pair: Pair<String, (() -> Boolean)?>) {
    val (id, quitHandler) = pair
    if (quitHandler == null) {
      AwtSkikoWindowManager.quitHandlers.remove(id)
    } else {
      AwtSkikoWindowManager.quitHandlers[id] = quitHandler
    }
  }
}
