package elnovia.windowManagement.impl

import fleet.util.getAndIncrement
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Window

private val CreateFakeWindow: (BoundedOpenPropertyMap<Window, Any?>) -> Window =
  { properties ->
    val window = FakeWindow(FakeWindowManager.nextWindowId.getAndIncrement(), properties)
    FakeWindowManager.windowById[window.windowId] = window
    window
  }
