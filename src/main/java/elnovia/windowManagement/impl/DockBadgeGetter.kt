/*
 * Reads FakeWindowManager's dock badge field on each call and wraps its possibly null value in a
 * PropertyPresence via ofNullable.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

object DockBadgeGetter : () -> PropertyPresence<String> {
  override fun invoke(): PropertyPresence<String> = PropertyPresence.ofNullable(FakeWindowManager.dockBadge)
}
