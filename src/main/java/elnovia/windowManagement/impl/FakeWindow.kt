/*
 * Turns a fixed property map into a Window: reads go to the map, while subscriptions, writes and
 * commands are delegated to holders built with empty setup blocks.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder

/**
 * Answers reads from the properties it was created with; it has no commands.
 */
class FakeWindow(
  val windowId: Long,
  val properties: BoundedOpenPropertyMap<Window, Any?>,
) : Window, PropertyHolder<Window> by FleetUtilPropertyHolder<Window>({ }),
    CommandExecutor<Window> by FleetUtilCommandExecutor<Window>({ }) {
  // Only get is overridden, so only reads consult the map given at construction, and they return
  // whatever it holds for the key.
  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Window>): ValueType? = properties.get(propertyKey)
}
