/*
 * Unwraps a PropertyPresence with getOrNull and stores the result in FakeWindowManager's volatile
 * dock badge field, which DockBadgeGetter reads back.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

object DockBadgeSetter : (PropertyPresence<String>) -> Unit {
  override fun invoke(presence: PropertyPresence<String>) {
    FakeWindowManager.dockBadge = presence.getOrNull()
  }
}
