/*
 * Builds a FakeWindow with the next id from FakeWindowManager's counter and the given properties,
 * and records it by id before returning it.
 */
package elnovia.windowManagement.impl

import fleet.util.getAndIncrement
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Window

internal val createWindowHandler: (BoundedOpenPropertyMap<Window, Any?>) -> Window =
  { properties ->
    val window = FakeWindow(FakeWindowManager.nextWindowId.getAndIncrement(), properties)
    FakeWindowManager.windowById[window.windowId] = window
    window
  }
