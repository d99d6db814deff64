/*
 * Writes the requested always-on-top flag straight onto the window's JFrame.
 */
package elnovia.windowManagement.impl.skiko

internal class AlwaysOnTopSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.jFrame.isAlwaysOnTop = it
    }
}
