/*
 * Supplies FakeWindowManager's property holder by passing the
 * FakeWindowManagerPropertyImplementations binding table to FleetUtilPropertyHolder.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder

object FakeWindowManagerPropertyHolderFactory : () -> FleetUtilPropertyHolder<WindowManager> {
  override fun invoke(): FleetUtilPropertyHolder<WindowManager> = FleetUtilPropertyHolder(FakeWindowManagerPropertyImplementations)
}
