/*
 * Always returns the shared FakeSystemSelectionImpl object, never null despite the nullable type.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.SystemSelection

internal val getSystemSelectionHandler: (Unit) -> SystemSelection? = { FakeSystemSelectionImpl }
