/*
 * Gets the dock menu manager instance inside a tracing span named for it.
 */
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span

internal object DockMenuManagerFactory : () -> DockMenuManager {
    override fun invoke(): DockMenuManager = span("dockMenuManager") {
        DockMenuManager.getInstance()
    }
}
