/*
 * Fills a clipboard command map with executors for writing content, reading content and building
 * custom byte formats, binding each command key to its implementation when invoked with the map.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.implement

internal object ClipboardCommandExecutor : (MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(propertyMap: MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any, Any>>) {

        propertyMap.implement(Clipboard.Command(ClipboardCommands.setContent), ClipboardSetContentExecutor)
        propertyMap.implement(Clipboard.Command(ClipboardCommands.getContent), ClipboardGetContentExecutor)
        // The custom-format executor keeps this same map, whose class loader later resolves the
        // DataFlavor of each new format.
        propertyMap.implement(
            Clipboard.Command(ClipboardCommands.getCustomFormat),
            ClipboardCustomFormatExecutor(propertyMap)
        )

    }
}
