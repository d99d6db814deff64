/*
 * Beep request handler that takes Unit and does nothing at all.
 */
package elnovia.windowManagement.impl

internal val beepHandler: (Unit) -> Unit = {}
