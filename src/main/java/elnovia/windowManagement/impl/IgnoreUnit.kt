package elnovia.windowManagement.impl

/**
 * Accepts the value and does nothing.
 */
private val IgnoreUnit: (Unit) -> Unit = {}
