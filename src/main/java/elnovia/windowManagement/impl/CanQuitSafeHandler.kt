/*
 * Quit-safety check that returns true on every call, whatever the state.
 */
package elnovia.windowManagement.impl

internal val canQuitSafeHandler: (Unit) -> Boolean = { true }
