package elnovia.windowManagement.impl

/**
 * Ignores its input.
 */
private val AlwaysTrue: (Unit) -> Boolean = { true }
