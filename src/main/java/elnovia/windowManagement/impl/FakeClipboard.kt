package elnovia.windowManagement.impl

import java.io.File
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder

object FakeClipboard : Clipboard,
  PropertyHolder<Clipboard> by FleetUtilPropertyHolder(FakeClipboardPropertyConfig),
  CommandExecutor<Clipboard> by FleetUtilCommandExecutor(FakeClipboardCommandExecutor) {
  @Volatile
  var content: Map<ClipboardFormat<*>, ClipboardEntry<*>> = emptyMap()
}

/**
 * Null while the clipboard is empty; otherwise a view of the content at the time of the call.
 */
internal object FakeClipboardGetContent : (Unit) -> ClipboardContent? {
  override fun invoke(unit: Unit): ClipboardContent? {
    val content = FakeClipboard.content
    return if (content.isEmpty()) null else object : ClipboardContent {
      @Suppress("UNCHECKED_CAST")
      override fun <T> get(format: ClipboardFormat<T>): T? = content[format]?.value as T?
    }
  }
}

/**
 * Formats are equal by MIME type, so a format made again finds the content stored under it.
 */
data class FakeClipboardFormat<T>(val mimeType: String) : ClipboardFormat<T>

internal val FakeClipboardTextFormatGetter: () -> ClipboardFormat<String> = { FakeClipboardFormat("text/plain") }
internal val FakeClipboardHtmlFormatGetter: () -> ClipboardFormat<String> = { FakeClipboardFormat("text/html") }
internal val FakeClipboardFilesFormatGetter: () -> ClipboardFormat<List<File>> = { FakeClipboardFormat("text/uri-list") }
