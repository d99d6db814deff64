/*
 * Hands a requested title bar height, or null when absent, to updateCustomTitleBar together with a
 * caller-supplied flag recording whether the custom-decoration warning was logged.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.jvm.internal.Ref

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

internal class CustomTitleBarHeightSetter(
    private val customDecorationWarningLogged: Ref.BooleanRef,
    private val window: AwtSkikoWindow
) : (PropertyPresence<Float>) -> Unit {
    override fun invoke(it: PropertyPresence<Float>) {
        updateCustomTitleBar(customDecorationWarningLogged, window,
            it.getOrNull())
    }
}
