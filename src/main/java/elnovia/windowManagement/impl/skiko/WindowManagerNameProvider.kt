/*
 * Reports the window manager name from JdkEx, or absent when that name is null.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

internal object WindowManagerNameProvider : () -> PropertyPresence<String> {
    override fun invoke(): PropertyPresence<String> = PropertyPresence.ofNullable(JdkEx.windowManagerName)
}
