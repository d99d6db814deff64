/*
 * Binds the clipboard's text, HTML and files format properties to their getter objects when
 * invoked on a property map, in the same shape FakeClipboardCommandExecutor uses for commands. No
 * other clipboard property keys are registered here.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.implement

internal object FakeClipboardPropertyConfig : (MutableBoundedOpenPropertyMap<Clipboard, PropertyImplementation<Any?>>) -> Unit {
  override fun invoke(properties: MutableBoundedOpenPropertyMap<Clipboard, PropertyImplementation<Any?>>) {
    properties.implement(ClipboardPropertyKeys.textFormat, FakeClipboardTextFormatGetter)
    properties.implement(ClipboardPropertyKeys.htmlFormat, FakeClipboardHtmlFormatGetter)
    properties.implement(ClipboardPropertyKeys.filesFormat, FakeClipboardFilesFormatGetter)
  }
}
