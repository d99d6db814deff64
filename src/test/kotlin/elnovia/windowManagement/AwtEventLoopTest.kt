/*
 * Tests the AWT window manager's event loop, which AwtLoop runs on a thread of its own, starting
 * it before each test and stopping it after. Commands go through wm.execute and throw when they
 * fail. dispatch sends an event through the loop and waits up to five seconds for the handler's
 * answer. Each event the loop gets is recorded, so tests wait for them in order with awaitEvent.
 * The theme test changes GNOME settings through gsettings and restores the default afterwards.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult.Handled
import elnovia.windowManagement.api.EventHandlerResult.Unhandled
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.EventsCleared
import elnovia.windowManagement.extensions.ThemeChanged
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowClosed
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands as C
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys as K
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.windows
import elnovia.windowManagement.impl.skiko.AwtSkikoWindowManager
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class AwtEventLoopTest {
  private val wm = AwtLoop.manager

  @BeforeEach fun start() = AwtLoop.start()

  @AfterEach fun stop() = AwtLoop.stop()

  /**
   * getOrThrow turns a failed command Result into the test's exception.
   */
  private fun <P, R> run(command: Command<P, R, WindowManager>, argument: P): R = wm.execute(command, argument).getOrThrow()

  /**
   * runCatching keeps a handler's exception or a timeout as a failed Result, so tests can check
   * its message.
   */
  private fun dispatch(data: Any) = runCatching { runBlocking { withTimeout(5000) { run(C.dispatchEvent, Event(data)).await() } } }

  /**
   * Asserting exit code 0 makes a failed gsettings call fail the test at once.
   */
  private fun gsettings(scheme: String) =
    assertEquals(0, ProcessBuilder("gsettings", "set", "org.gnome.desktop.interface", "color-scheme", scheme).inheritIO().start().waitFor())

  @Test
  fun `stopApplication closes every window and ends the loop, while a second loop is refused`() {
    // Creates two windows titled w0 and w1.
    val ids = List(2) { AwtLoop.createWindow(WindowPropertyKeys.title to "w$it").windowId }
    // A loop is already running, so a second runEventLoop must fail. The preemptive timeout turns
    // a blocking call into a failure.
    assertTrue(assertTimeoutPreemptively<Boolean>(Duration.ofSeconds(5)) { wm.execute(C.runEventLoop) { Handled }.isFailure })
    AwtLoop.handler = { Unhandled }
    // The first loop still answers, now with the replaced handler.
    assertEquals(Unhandled, dispatch("still the first loop's").getOrThrow())
    // AfterEach calls stop again, so a second stopApplication must also succeed.
    AwtLoop.stop()
    assertFalse(AwtLoop.loop!!.isAlive)
    // Each window must have produced a WindowClosed event with its id.
    assertTrue(AwtLoop.events.containsAll(ids.map(::WindowClosed)))
    assertEquals(emptyList<Any>(), wm.windows)
  }

  @Test
  fun `UI tasks run in order on the EDT, a failing one is logged, then eventsCleared, and dispatchEvent answers as the handler`() {
    val log = mutableListOf<LogRecord>()
    // Records are appended under a lock because they may be logged from the EDT while the test
    // thread reads them.
    val logHandler = object : Handler() {
      override fun publish(record: LogRecord) = synchronized(log) { log += record }
      override fun flush() {}
      override fun close() {}
    }
    // Catches records logged under the manager class's name.
    val logger = Logger.getLogger(AwtSkikoWindowManager::class.java.name).apply { addHandler(logHandler) }
    val ran = mutableListOf<Any>()
    try {
      // The tasks are queued from the EDT. The first records isDispatchThread (true), the second
      // throws, and the third must still run, giving [true, "after"].
      AwtLoop.onEdt {
        run(C.invokeLater) { ran += run(C.isDispatchThread, Unit) }
        run(C.invokeLater) { error("task failed") }
        run(C.invokeLaterAssert) { ran += "after" }
      }
      // eventsCleared arrives only after the queued tasks have run.
      AwtLoop.awaitEvent { it == EventsCleared }
      assertEquals(listOf(true, "after"), ran)
    } finally {
      logger.removeHandler(logHandler)
    }
    assertTrue(synchronized(log) { log.any { it.thrown?.message == "task failed" } })
    // The test thread itself is not the dispatch thread.
    assertFalse(run(C.isDispatchThread, Unit))
    // The answer depends on the data: "no" is Unhandled, "fail" throws, and anything else is
    // Handled.
    AwtLoop.handler = { if (it.data == "fail") error("handler failed") else if (it.data == "no") Unhandled else Handled }
    assertEquals(Unhandled, dispatch("no").getOrThrow())
    assertEquals(Handled, dispatch("yes").getOrThrow())
    assertEquals("handler failed", dispatch("fail").exceptionOrNull()?.message)
  }

  @Test
  fun `canQuitSafe asks every handler even after a no, and a null handler removes one`() {
    val asked = mutableListOf<String>()
    // A null answer passes a null lambda, which removes the handler with that id; otherwise the
    // lambda records its id, then returns the answer.
    fun put(id: String, answer: Boolean?) = run(C.putQuitHandler, id to answer?.let { { asked += id; it } })
    put("a", false)
    put("b", true)
    // One false answer makes the result false, yet both handlers are still asked.
    assertFalse(run(C.canQuitSafe, Unit))
    assertEquals(setOf("a", "b"), asked.toSet())
    asked.clear()
    put("a", null)
    assertTrue(run(C.canQuitSafe, Unit))
    assertEquals(listOf("b"), asked)
    // Removes the last handler so later tests start with none.
    put("b", null)
  }

  @Test
  fun `a change of the desktop's theme emits themeChanged then eventsCleared`() {
    while (AwtSkikoWindowManager.preparedWindowReference.get() == null) Thread.sleep(10)
    try {
      // prefer-dark makes the detector report dark, and the loop then emits ThemeChanged.
      gsettings("prefer-dark")
      AwtLoop.awaitEvent { it == ThemeChanged(Themes.dark) }
      AwtLoop.awaitEvent { it == EventsCleared }
      assertTrue(run(C.isOsThemeSyncSupported, Unit))
      assertEquals(Themes.dark, run(C.getSystemTheme, Unit))
    } finally {
      // Runs even when an assertion fails. Going back to the default gives the light theme awaited
      // next.
      gsettings("default")
    }
    AwtLoop.awaitEvent { it == ThemeChanged(Themes.light) }
    assertEquals(Themes.light, run(C.getSystemTheme, Unit))
  }

  @Test
  fun `the menu builds the window's menu bar whose item runs its handler until terminated`() {
    val frame = AwtLoop.createWindow().jFrame
    var clicks = 0
    // The returned callback's id links the menu item to this handler.
    val callback = run(C.registerMenuHandler) { clicks++ }
    wm.set(K.menu, PropertyPresence.Present(ApplicationMenu(listOf(ApplicationMenu.Item("Run", callback.id))))).getOrThrow()
    // Swing components are read and clicked on the EDT.
    val item = AwtLoop.onEdt { frame.jMenuBar.getMenu(0).getItem(0) }
    assertEquals("Run", item.text)
    AwtLoop.onEdt { item.doClick() }
    assertEquals(1, clicks)
    // Once the lambda is terminated, clicks no longer reach it, so the count stays 1.
    callback.terminateLambda()
    AwtLoop.onEdt { item.doClick() }
    assertEquals(1, clicks)
    wm.set(K.menu, PropertyPresence.Absent).getOrThrow()
    // An Absent menu removes the frame's menu bar.
    assertNull(AwtLoop.onEdt { frame.jMenuBar })
  }

  @Test
  fun `manager properties answer, and only unhandled window events ask whether to beep`() {
    assertTrue(wm.get(K.multiClickInterval)!! > 0)
    assertNotNull(wm.get(K.Name))
    // Both values are set and read back, so a stored default cannot pass by chance.
    for (value in listOf(true, false)) {
      wm.set(K.useKeyCodesFromModifierLayers, value).getOrThrow()
      assertEquals(value, wm.get(K.useKeyCodesFromModifierLayers))
    }
    val asked = mutableListOf<Any>()
    val shouldBeep: (Event<out WindowEvent>) -> Boolean = { asked += it.data; true }
    wm.set(K.shouldBeepForUnhandledEvent, shouldBeep).getOrThrow()
    assertSame(shouldBeep, wm.get(K.shouldBeepForUnhandledEvent))
    // Window event for window 1, which the handler below leaves Unhandled.
    val unhandled = WindowEvent.FullScreenChanged(1, true)
    AwtLoop.handler = { if (it.data == unhandled || it.data == "other") Unhandled else Handled }
    try {
      assertEquals(Unhandled, dispatch(unhandled).getOrThrow())
      assertEquals(Handled, dispatch(WindowEvent.FullScreenChanged(2, true)).getOrThrow())
      assertEquals(Unhandled, dispatch("other").getOrThrow())
      // Only the unhandled window event was asked about. The handled FullScreenChanged(2, …) and
      // the non-window "other" were not.
      assertEquals(listOf<Any>(unhandled), asked)
    } finally {
      // Leaves a predicate that never beeps for the tests that follow.
      wm.set(K.shouldBeepForUnhandledEvent) { false }
    }
  }
}
