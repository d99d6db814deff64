/*
 * Wraps a menu lambda in a Callback with id 0 and the shared no-op terminator.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Callback

internal val registerMenuHandlerHandler: (() -> Unit) -> Callback = {
  Callback(0L).apply {
    this.lambda = it
    this.terminateLambda = CallbackTerminateLambda
  }
}
