/*
 * Wraps a menu handler in a Callback with a fresh cookie id, registers the handler under that id
 * and attaches a terminator for it.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Callback

internal object MenuCallbackFactory : ((() -> Unit)) -> Callback {
  override fun invoke(menuHandler: () -> Unit):  Callback {
    val cbId = AwtSkikoWindowManager.nextCookie.incrementAndGet()
    val callback = Callback(cbId)
    callback.lambda = menuHandler
    callback.terminateLambda = MenuCallbackTerminator(cbId)
    AwtSkikoWindowManager.menuCallbacks[cbId] = menuHandler
    return callback
  }
}
