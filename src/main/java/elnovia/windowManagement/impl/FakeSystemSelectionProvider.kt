package elnovia.windowManagement.impl

import elnovia.windowManagement.api.SystemSelection

/**
 * Always returns the same instance and never null.
 */
private val FakeSystemSelectionProvider: (Unit) -> SystemSelection? = { FakeSystemSelectionImpl }
