package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsEnvironment
import elnovia.windowManagement.api.Screen

internal object ScreensProvider : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        val env = GraphicsEnvironment.getLocalGraphicsEnvironment()
        return env.screenDevices.map { screen ->
            AwtSkikoScreen({ screen.defaultConfiguration })
        }
    }
}
