/*
 * Presents an AWT graphics configuration as a window-management Screen by answering each screen
 * property from that configuration. Screen's property lookups are delegated to the property holder
 * built here, and commands go to an executor given an empty block.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsConfiguration

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.implement

/**
 * The configuration arrives as a function, so each property reader calls it afresh rather than
 * holding one snapshot.
 */
internal class AwtSkikoScreen(
  graphicsConfiguration: () -> GraphicsConfiguration,
  val propertyHolder: FleetUtilPropertyHolder<Screen> = FleetUtilPropertyHolder {
    implement(ScreenPropertyKeys.name) { graphicsConfiguration().device.iDstring }
    implement(ScreenPropertyKeys.size) { graphicsConfiguration().bounds.size.toWindowManagementSize() }
    implement(ScreenPropertyKeys.position) { graphicsConfiguration().bounds.location.toWindowManagementPoint() }
    implement(ScreenPropertyKeys.refreshRate) { graphicsConfiguration().device.displayMode.refreshRate }
    /**
     * The horizontal scale of the default transform serves as the pixel ratio, e.g. 2.0 on a
     * display scaled to 200%.
     */
    implement(ScreenPropertyKeys.devicePixelRatio) { graphicsConfiguration().defaultTransform.scaleX }
  },
) : Screen, CommandExecutor<Screen> by FleetUtilCommandExecutor({ }),
    PropertyHolder<Screen> by propertyHolder {
  // Drops the cached screen properties so they are read again from the graphics configuration.
  fun invalidate() {
    // These five keys match the five implemented above; a property added there needs its own line
    // here.
    propertyHolder.invalidate(ScreenPropertyKeys.name)
    propertyHolder.invalidate(ScreenPropertyKeys.size)
    propertyHolder.invalidate(ScreenPropertyKeys.position)
    propertyHolder.invalidate(ScreenPropertyKeys.refreshRate)
    propertyHolder.invalidate(ScreenPropertyKeys.devicePixelRatio)
  }
}
