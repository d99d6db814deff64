package elnovia.windowManagement.impl

/**
 * Accepts the pair and discards it.
 */
private val IgnoreStringPair: (Pair<String, String>) -> Unit = {}
