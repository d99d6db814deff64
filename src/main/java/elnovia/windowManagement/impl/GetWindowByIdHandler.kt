package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Window

/**
 * Only finds windows that createWindowHandler registered; unknown ids yield null.
 */
internal val getWindowByIdHandler: (Long) -> Window? = { windowId -> FakeWindowManager.windowById[windowId] }
