/*
 * Lists one screen for each graphics device in the local environment.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsEnvironment
import elnovia.windowManagement.api.Screen

internal object ScreensProvider : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { screen ->
            AwtSkikoScreen({ screen.defaultConfiguration })
        }
    }
}
