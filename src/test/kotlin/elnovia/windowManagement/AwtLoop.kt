package elnovia.windowManagement

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.EventLoopStarted
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.impl.skiko.AwtSkikoWindow
import elnovia.windowManagement.impl.skiko.AwtSkikoWindowManager
import java.awt.EventQueue
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The AWT window manager's event loop on a thread of its own, recording the data of each event its handler gets. */
object AwtLoop {
  val manager = AwtSkikoWindowManager
  val events = LinkedBlockingQueue<Any?>()
  @Volatile var handler: (Event<*>) -> EventHandlerResult = { EventHandlerResult.Handled }
  var loop: Thread? = null

  fun start() {
    events.clear()
    loop = thread { manager.execute(WindowManagerCommands.runEventLoop) { events += it.data; handler(it) }.getOrThrow() }
    awaitEvent { it == EventLoopStarted }
  }

  fun stop() {
    manager.execute(WindowManagerCommands.stopApplication, Unit).getOrThrow()
    loop?.join(10_000)
    handler = { EventHandlerResult.Handled }
  }

  /** The first recorded event that matches, dropping those before it; fails after ten seconds. */
  fun awaitEvent(predicate: (Any?) -> Boolean): Any? {
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (true) {
      val event = events.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS) ?: throw AssertionError("No matching event")
      if (predicate(event)) return event
    }
  }

  fun <T> onEdt(f: () -> T): T {
    var result: Result<T>? = null
    EventQueue.invokeAndWait { result = runCatching(f) }
    return result!!.getOrThrow()
  }

  fun createWindow(vararg properties: Pair<PropertyKey<*, Window>, Any>): AwtSkikoWindow = onEdt {
    val map = MutableBoundedOpenPropertyMap<Window, Any>().apply { properties.forEach { (key, value) -> put(key, value) } }
    manager.execute(WindowManagerCommands.createWindow, map).getOrThrow() as AwtSkikoWindow
  }

  /** The tests' own home, which the build points HOME, XDG's folders and gsettings at. */
  val home = File(System.getenv("HOME"))
}
