/*
 * Takes a pair of notification strings and drops them without acting.
 */
package elnovia.windowManagement.impl

internal val showNotificationHandler: (Pair<String, String>) -> Unit = {}
