/*
 * Fetches the _NET_WM_STATE atom through X11.xAtomGetStaticMethod; null if that method is null.
 */
package elnovia.windowManagement.impl.skiko.linux

internal object NetWmStateAtomLoader : () -> Any? {
  override fun invoke(): Any? = X11.xAtomGetStaticMethod?.invoke(null, "_NET_WM_STATE")
}
