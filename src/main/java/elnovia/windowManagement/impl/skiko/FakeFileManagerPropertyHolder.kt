/*
 * Builds a property holder for a file manager whose only registered property is a fixed display
 * name, creating the holder inside a tracing span.
 */
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span

import elnovia.windowManagement.api.FileManager
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.FileManagerPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.implement

internal object FakeFileManagerPropertyHolder : () -> FleetUtilPropertyHolder<FileManager> {
    override fun invoke(): FleetUtilPropertyHolder<FileManager> {
        return span("fileManager propertyHolder") {
            // The lambda fills the property map it receives; displayName resolves to the same
            // constant string each time it is asked for.
            FleetUtilPropertyHolder({ map: MutableBoundedOpenPropertyMap<FileManager, PropertyImplementation<Any>> ->
                map.implement(FileManagerPropertyKeys.displayName) {
                    "Fake File Manager"
                }
            })
        }
    }
}
