package elnovia.windowManagement.impl

/**
 * Accepts the string and discards it.
 */
private val IgnoreString: (String) -> Unit = {}
