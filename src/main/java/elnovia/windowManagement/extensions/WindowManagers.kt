/*
 * Shortcuts over a window manager and its windows, each a single get or execute call.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager

/**
 * A snapshot: destroying windows while walking it is safe.
 */
@get:JvmName("windowsOf")
val WindowManager.windows: List<Window> get() = getWindows(this)

/**
 * A manager without the windows property gives an empty list; toList copies, which makes the
 * snapshot.
 */
fun getWindows(windowManager: WindowManager): List<Window> =
  windowManager.get(WindowManagerPropertyKeys.windows)?.toList().orEmpty()

fun Window.destroy() {
  execute(WindowCommands.destroy, Unit).getOrThrow()
}

val Window.title: String? get() = get(WindowPropertyKeys.title)

val WindowManager.dockProgress: Double? get() = get(WindowManagerPropertyKeys.dockProgress)?.getOrNull()
