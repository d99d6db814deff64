/*
 * Emoji popup request handler with an empty body, so it does nothing.
 */
package elnovia.windowManagement.impl

internal val showEmojiPopupHandler: (Unit) -> Unit = {}
