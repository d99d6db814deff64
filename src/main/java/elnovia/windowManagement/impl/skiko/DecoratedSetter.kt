/*
 * Sets window decoration, flipping the frame's inverse isUndecorated flag only when it disagrees
 * with the request.
 */
package elnovia.windowManagement.impl.skiko

internal class DecoratedSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it == window.jFrame.isUndecorated)
            window.jFrame.isUndecorated = !it

        window.decorated = it
    }
}
