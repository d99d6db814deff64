package elnovia.windowManagement.impl

import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor

/**
 * An object responsible for creating and setting up a command executor
 * for the fallback implementation of [WindowManager] implementation.
 */
internal object FakeWindowManagerCommandExecutorProvider:
  () -> FleetUtilCommandExecutor<WindowManager>
{
  /**
   * Builds a new executor on every call. The registration object is passed rather than invoked, so
   * filling the handler map is left to the executor.
   */
  override fun invoke(): FleetUtilCommandExecutor<WindowManager> {
    return FleetUtilCommandExecutor(FakeWindowManagerCommandRegistration)
  }
}
