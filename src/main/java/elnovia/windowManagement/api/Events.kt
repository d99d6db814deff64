package elnovia.windowManagement.api

/**
 * An event for the event loop's handler; what happened is told by the type of [data].
 */
class Event<T>(val data: T) {
  override fun toString() = "Event($data)"
}

enum class EventHandlerResult { Handled, Unhandled }

/**
 * Holds the window manager whose event loop runs, so UI work can be posted through its
 * invokeLater.
 */
object UiDispatcherFactory {
  @Volatile
  private var current: WindowManager? = null

  val windowManager: WindowManager? get() = current

  fun setWindowManager(windowManager: WindowManager) {
    current = windowManager
  }
}
