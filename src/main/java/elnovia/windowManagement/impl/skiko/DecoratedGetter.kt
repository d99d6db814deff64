/*
 * Returns the decorated flag that DecoratedSetter records on the window.
 */
package elnovia.windowManagement.impl.skiko

internal class DecoratedGetter(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.decorated
}
