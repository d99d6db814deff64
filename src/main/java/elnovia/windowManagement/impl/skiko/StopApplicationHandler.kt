/*
 * Destroys every registered window, then completes the manager's stop signal so code waiting on
 * application shutdown can proceed.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.extensions.destroy
import elnovia.windowManagement.extensions.windows

internal object StopApplicationHandler : (Unit) -> Unit {
  override fun invoke(unit: Unit) {
    AwtSkikoWindowManager.windows.forEach { it.destroy() }
    AwtSkikoWindowManager.completeOnStopApplication.complete(Unit)
  }
}
