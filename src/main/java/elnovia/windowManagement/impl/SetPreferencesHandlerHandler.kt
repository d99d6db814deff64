/*
 * Accepts an optional preferences callback, or null, and discards it.
 */
package elnovia.windowManagement.impl

internal val setPreferencesHandlerHandler: (((() -> Unit)?)) -> Unit = {}
