/*
 * Checks FakeWindowManager through the generic command and property API: the ordering and shutdown
 * of its event loop, loop commands failing with no loop, window creation and lookup, property
 * round trips, the clipboard and the remaining fallback commands. The manager is a single object
 * shared by all tests, so state set in one test stays visible to the next. exec unwraps command
 * results with getOrThrow, and failure awaits a deferred handler result and returns the message of
 * the IllegalStateException it must throw.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.*
import elnovia.windowManagement.api.PropertyPresence.Absent
import elnovia.windowManagement.api.PropertyPresence.Present
import elnovia.windowManagement.extensions.*
import elnovia.windowManagement.extensions.ClipboardCommands as CC
import elnovia.windowManagement.extensions.WindowManagerCommands as C
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys as K
import elnovia.windowManagement.impl.FakeScreen
import elnovia.windowManagement.impl.FakeWindow
import elnovia.windowManagement.impl.FakeWindowManager
import elnovia.windowManagement.impl.getAvailableFontFamilies
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.jetbrains.skia.Color4f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout

class FakeWindowManagerTest {
  private val wm = FakeWindowManager

  private fun <P, R> exec(command: CommandExecutor.Command<P, R, in WindowManager>, argument: P): R =
    wm.execute(command, argument).getOrThrow()

  private fun failure(result: Deferred<*>) =
    assertThrows(IllegalStateException::class.java) { runBlocking { result.await() } }.message

  @Test
  @Timeout(10)
  fun `loop runs tasks and dispatched events in order, also those queued before stop, and drops later posts`() {
    val seen = mutableListOf<Any?>()
    val results = mutableListOf<Deferred<EventHandlerResult>>()
    // The handler queues work on the first event, and the 10 second timeout guards against a loop
    // that never stops. Task 1, the two dispatched events and task 2 are queued before stop and
    // run in that order. Task 3 and the late event come after stop and never reach seen, and the
    // second stop does not fail.
    exec(C.runEventLoop) { event ->
      seen += event.data
      when (event.data) {
        EventLoopStarted -> {
          exec(C.invokeLater) { seen += 1 }
          results += exec(C.dispatchEvent, Event("unhandled"))
          results += exec(C.dispatchEvent, Event("throwing"))
          exec(C.invokeLaterAssert) { seen += 2 }
          exec(C.stopApplication, Unit)
          exec(C.invokeLater) { seen += 3 }
          results += exec(C.dispatchEvent, Event("late"))
          exec(C.stopApplication, Unit)
        }
        "throwing" -> throw IllegalStateException("handler failed")
      }
      EventHandlerResult.Unhandled
    }
    assertEquals(listOf(EventLoopStarted, 1, "unhandled", "throwing", 2), seen)
    assertEquals(EventHandlerResult.Unhandled, runBlocking { results[0].await() })
    // A throwing handler fails its deferred result with the handler's own message.
    assertEquals("handler failed", failure(results[1]))
    // An event dispatched after stop completes exceptionally with an IllegalStateException.
    failure(results[2])
  }

  @Test
  fun `loop commands fail before any loop has started`() {
    // Clearing events and handler puts the shared manager in the no-loop-started state.
    wm.events = null
    wm.eventHandler = null
    assertTrue(wm.execute(C.stopApplication, Unit).isFailure)
    assertTrue(wm.execute(C.invokeLater) {}.isFailure)
    assertTrue(wm.execute(C.dispatchEvent, Event(1)).isFailure)
  }

  @Test
  fun `created windows are found by id and listed`() {
    val windows = listOf("first", "second").map { title ->
      exec(C.createWindow, MutableBoundedOpenPropertyMap<Window, Any>().apply { put(WindowPropertyKeys.title, title) })
    }
    assertEquals(listOf("first", "second"), windows.map { it.title })
    for (window in windows) {
      assertSame(window, exec(C.getWindowById, (window as FakeWindow).windowId))
      assertTrue(window in wm.windows)
    }
    // An unknown id yields null rather than a failure.
    assertNull(exec(C.getWindowById, -1L))
  }

  /**
   * Sets Present and then Absent, and checks that each reads back unchanged.
   */
  private fun <V : Any> roundTrip(key: PropertyHolder.WritablePropertyKey<PropertyPresence<V>, WindowManager>, value: V) {
    for (presence in listOf(Present(value), Absent)) {
      wm.set(key, presence).getOrThrow()
      assertEquals(presence, wm.get(key))
    }
  }

  @Test
  fun `properties read back what was set`() {
    val screen = wm.get(K.screens)!!.single()
    assertTrue(screen is FakeScreen)
    assertEquals("Fake Screen", screen.get(ScreenPropertyKeys.name))
    roundTrip(K.menu, ApplicationMenu(listOf(ApplicationMenu.Item("Quit", 1))))
    roundTrip(K.dockIconPath, "/tmp/icon.png")
    roundTrip(K.dockBadge, "3")
    roundTrip(K.dockProgress, 0.5)
    assertEquals(500, wm.get(K.multiClickInterval))
    for (flag in listOf(true, false)) {
      wm.set(K.useKeyCodesFromModifierLayers, flag).getOrThrow()
      assertEquals(flag, wm.get(K.useKeyCodesFromModifierLayers))
    }
    val beep: (Event<out WindowEvent>) -> Boolean = { true }
    wm.set(K.shouldBeepForUnhandledEvent, beep).getOrThrow()
    assertSame(beep, wm.get(K.shouldBeepForUnhandledEvent))

    // Relies on the DejaVu Sans file existing at this path. Registering it must record the path
    // and make its family visible both as a property and through the asset font manager.
    val font = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"
    exec(C.registerAssetFont, font)
    assertTrue(font in wm.get(K.registeredAssetFontPaths)!!)
    assertTrue("DejaVu Sans" in wm.get(K.availableFontFamilies)!!)
    assertTrue("DejaVu Sans" in wm.assetFontManager.getAvailableFontFamilies())

    val selection = exec(C.getSystemSelection, Unit)!!
    selection.execute(SystemSelectionCommands.setSelection, "picked").getOrThrow()
    assertEquals("picked", selection.execute(SystemSelectionCommands.getSelection, Unit).getOrThrow())
  }

  @Test
  fun `clipboard keeps the last entry of each format until emptied`() {
    val clipboard = wm.get(K.clipboard)!!
    val text = clipboard.get(ClipboardPropertyKeys.textFormat)!!
    fun custom() = clipboard.execute(CC.getCustomFormat, "application/x-test").getOrThrow()
    fun content() = clipboard.execute(CC.getContent, Unit).getOrThrow()
    // Two text entries and one custom entry: the later text entry replaces the earlier one, while
    // the custom bytes stay under their own format.
    clipboard.execute(CC.setContent, arrayOf(ClipboardEntry(text, "a"), ClipboardEntry(custom(), byteArrayOf(7)), ClipboardEntry(text, "b"))).getOrThrow()
    assertEquals("b", content()!!.get(text))
    assertArrayEquals(byteArrayOf(7), content()!!.get(custom()))
    assertNull(content()!!.get(clipboard.get(ClipboardPropertyKeys.htmlFormat)!!))
    // An empty entry array empties the clipboard, so content reads back as null rather than as an
    // empty object.
    clipboard.execute(CC.setContent, arrayOf()).getOrThrow()
    assertNull(content())
  }

  @Test
  fun `other commands answer as the fallback's objects say`() {
    exec(C.beep, Unit)
    exec(C.openUrl, "https://example.org")
    exec(C.showNotification, "title" to "body")
    exec(C.setAboutHandler) {}
    exec(C.setPreferencesHandler, null)
    exec(C.showEmojiPopup, Unit)
    var handled = false
    // Calling the returned lambda runs the registered handler.
    exec(C.registerMenuHandler) { handled = true }.apply { lambda(); terminateLambda() }
    assertTrue(handled)
    assertEquals(Color4f(0f, 0f, 0f, 0f), exec(C.getCurrentActiveBorderColor, true))
    assertTrue(exec(C.canQuitSafe, Unit))
    assertTrue(exec(C.isDispatchThread, Unit))
    assertFalse(exec(C.isOsThemeSyncSupported, Unit))
    assertEquals(Themes.light, exec(C.getSystemTheme, Unit))
    // Unsupported commands report UnsupportedOperationException in their result instead of
    // throwing.
    assertTrue(wm.execute(C.putQuitHandler, "editor" to null).exceptionOrNull() is UnsupportedOperationException)
    assertTrue(wm.execute(C.updateDockMenu, DockMenu(emptyList())).exceptionOrNull() is UnsupportedOperationException)
  }
}
