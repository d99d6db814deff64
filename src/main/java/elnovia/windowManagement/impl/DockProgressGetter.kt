/*
 * Reads FakeWindowManager's dock progress value on each call and wraps the possibly null Double in
 * a PropertyPresence via ofNullable.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

object DockProgressGetter : () -> PropertyPresence<Double> {
  override fun invoke(): PropertyPresence<Double> = PropertyPresence.ofNullable(FakeWindowManager.dockProgress)
}
