/*
 * Registers the clipboard commands: setting content stores the entries on FakeClipboard.content
 * keyed by their format, reading content goes to FakeClipboardGetContent, and custom formats are
 * made from a MIME type.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.implement

internal object FakeClipboardCommandExecutor : (MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any?, Any?>>) -> Unit {
  override fun invoke(commands: MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any?, Any?>>) {
    // Entries are keyed by their format, so a later entry replaces an earlier one of the same format
    commands.implement(ClipboardCommands.setContent) { content ->
      FakeClipboard.content = content.associateBy { it.clipboardFormat }
    }
    commands.implement(ClipboardCommands.getContent, FakeClipboardGetContent)
    // Each call builds a new FakeClipboardFormat, so no registry of custom formats is kept here.
    commands.implement(ClipboardCommands.getCustomFormat) { mimeType ->
      FakeClipboardFormat(mimeType)
    }
  }
}
