/*
 * Creates a DockMenuManager through its factory on every call.
 */
package elnovia.windowManagement.impl.skiko

internal object DockMenuManagerInstanceFactory : () -> DockMenuManager {
    override fun invoke(): DockMenuManager = DockMenuManager.createDockMenuManager()
}
