/*
 * Registers the three read-only format properties of a clipboard (text, HTML and file list), each
 * bound to a provider object that builds its ClipboardFormat when called.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.implement

internal object ClipboardPropertyHolderSetup :
    (MutableBoundedOpenPropertyMap<Clipboard, PropertyImplementation<Any>>) -> Unit {

    override fun invoke(propertyMap: MutableBoundedOpenPropertyMap<Clipboard, PropertyImplementation<Any>>) {
        // Each provider creates a new ClipboardFormatImpl on every call, unlike custom formats,
        // which are interned.
        propertyMap.implement(Clipboard.ReadonlyPropertyKey(ClipboardPropertyKeys.textFormat), ClipboardTextFormatProvider)
        propertyMap.implement(Clipboard.ReadonlyPropertyKey(ClipboardPropertyKeys.htmlFormat), ClipboardHtmlFormatProvider)
        propertyMap.implement(Clipboard.ReadonlyPropertyKey(ClipboardPropertyKeys.filesFormat), ClipboardFilesFormatProvider)
    }

}
