/*
 * Drives the AWT and Skiko window implementation on a running AWT loop. Each test creates windows
 * through AwtLoop and changes them, either by setting properties or by dispatching synthetic AWT
 * events on the event dispatch thread. It then checks both what the window API reads back and what
 * the underlying frame, canvas or drop target shows. Emitted window events are observed by waiting
 * for a matching one with AwtLoop.awaitEvent or by filtering AwtLoop.events. The loop starts once
 * before all tests and stops after them, and every window the manager still lists is destroyed
 * after each test, so one test's windows are not listed in the next.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyPresence.Absent
import elnovia.windowManagement.api.PropertyPresence.Present
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputEvent.CaretPosition
import elnovia.windowManagement.api.TextInputEvent.CommittedText
import elnovia.windowManagement.api.TextInputEvent.ComposedText
import elnovia.windowManagement.api.TextInputEvent
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowClosed
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowPropertyKeys as K
import elnovia.windowManagement.extensions.destroy
import elnovia.windowManagement.extensions.windows
import elnovia.windowManagement.impl.skiko.AwtSkikoWindow
import elnovia.windowManagement.impl.skiko.keyboard.SystemShortcutsLoader
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.awt.AWTKeyStroke
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.dnd.DnDConstants.ACTION_COPY
import java.awt.dnd.DropTargetDropEvent
import java.awt.event.InputEvent
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.font.TextHitInfo
import java.io.File
import java.text.AttributedCharacterIterator
import java.text.AttributedString
import java.text.CharacterIterator
import java.awt.Cursor as AwtCursor
import java.awt.event.WindowEvent as AwtWindowEvent

class AwtWindowTest {
  companion object {
    @JvmStatic @BeforeAll fun start() = AwtLoop.start()
    @JvmStatic @AfterAll fun stop() = AwtLoop.stop()
  }

  @AfterEach fun destroyWindows() = AwtLoop.manager.windows.forEach { it.destroy() }

  /**
   * Performs the set on the event dispatch thread and rethrows a failed result, so a rejected
   * value fails the test at the call instead of going unnoticed until a later read.
   */
  private fun <T : Any> Window.put(key: WritablePropertyKey<T, Window>, value: T) = AwtLoop.onEdt { set(key, value).getOrThrow() }

  /**
   * Waits for a focus change of this window only; the id check skips focus events of any other
   * window still open.
   */
  private fun focusOf(w: AwtSkikoWindow) =
    AwtLoop.awaitEvent { it is WindowEvent.FocusChanged && it.windowId == w.windowId } as WindowEvent.FocusChanged

  /**
   * Reads the iterator from first() until CharacterIterator.DONE and joins the characters; the
   * iterator of AttributedString("sel") yields "sel".
   */
  private fun AttributedCharacterIterator.text() =
    generateSequence(first()) { next() }.takeWhile { it != CharacterIterator.DONE }.joinToString("")

  @Test
  fun `a created window is found and listed until destroyed or its frame closed, once`() {
    val w = AwtLoop.createWindow(K.title to "One", K.size to Size(300f, 200f))
    val closed = AwtLoop.createWindow()
    // Frame state is read on the event dispatch thread; a width of 300 shows that the requested
    // size of 300 by 200 reached the frame.
    AwtLoop.onEdt { assertTrue(w.jFrame.isShowing && w.layer.isShowing && w.jFrame.title == "One" && w.jFrame.width == 300) }
    assertSame(w, AwtLoop.manager.execute(WindowManagerCommands.getWindowById, w.windowId).getOrThrow())
    assertTrue(AwtLoop.manager.windows.containsAll(listOf(w, closed)))
    w.destroy()
    // Simulates the user closing the frame; the later destroy of the same window and the second
    // destroy of w must not emit another WindowClosed.
    AwtLoop.onEdt { closed.jFrame.dispatchEvent(AwtWindowEvent(closed.jFrame, AwtWindowEvent.WINDOW_CLOSING)) }
    closed.destroy()
    w.destroy()
    val ids = listOf(w.windowId, closed.windowId)
    // Exactly one WindowClosed per window, in creation order, shows that repeated destroys and a
    // destroy after a frame close emit nothing more.
    assertEquals(ids.map(::WindowClosed), AwtLoop.events.filter { it is WindowClosed && it.windowId in ids })
    ids.forEach { assertNull(AwtLoop.manager.execute(WindowManagerCommands.getWindowById, it).getOrThrow()) }
    assertTrue(AwtLoop.manager.windows.none { it == w || it == closed })
    // Not displayable means both frames were disposed, whichever way they were closed.
    assertFalse(w.jFrame.isDisplayable || closed.jFrame.isDisplayable)
  }

  @Test
  fun `window properties read back and reach the frame`() {
    val w = AwtLoop.createWindow(K.decorated to false, K.size to Size(320f, 240f))
    // Waiting for the focus event first makes focused and focusTimestamp comparable with the
    // values that event carried.
    val focus = focusOf(w)
    assertTrue(focus.focused)
    assertEquals(true, w.get(K.focused))
    assertEquals(focus.timestamp, w.get(K.focusTimestamp))
    assertEquals(false, w.get(K.decorated))
    assertTrue(w.jFrame.isUndecorated)
    assertEquals(Size(320f, 240f), w.get(K.size))

    w.put(K.size, Size(400f, 300f))
    w.put(K.title, "Two")
    w.put(K.alwaysOnTop, true)
    w.put(K.theme, Themes.dark)
    w.put(K.ownerId, Present("owner"))
    w.put(K.maximized, true)
    AwtLoop.onEdt {
      assertEquals(Size(400f, 300f), w.get(K.size))
      assertEquals("Two", w.jFrame.title)
      assertTrue(w.get(K.alwaysOnTop)!! && w.jFrame.isAlwaysOnTop)
      assertEquals(Themes.dark, w.get(K.theme))
      assertEquals(Present("owner"), w.get(K.ownerId))
      // Maximizing reads back true only where the toolkit supports MAXIMIZED_BOTH, so the expected
      // value is taken from the toolkit rather than fixed.
      assertEquals(Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH), w.get(K.maximized))
    }
    w.put(K.maximized, false)
    w.put(K.ownerId, Absent)
    assertEquals(false, w.get(K.maximized))
    assertEquals(Absent, w.get(K.ownerId))

    w.put(K.cursor, Cursor("text"))
    // An unknown cursor name is accepted without failing but leaves the previous cursor in place,
    // as the next two assertions show.
    w.put(K.cursor, Cursor("no-such-cursor"))
    assertEquals(Cursor("text"), w.get(K.cursor))
    assertEquals(AwtCursor.TEXT_CURSOR, w.jFrame.cursor.type)
    w.put(K.cursorVisible, false)
    // While the cursor is hidden a new cursor is still stored and read back, and it reaches the
    // frame once the cursor is visible again.
    w.put(K.cursor, Cursor("wait"))
    assertEquals(false, w.get(K.cursorVisible))
    assertEquals(Cursor("wait"), w.get(K.cursor))
    w.put(K.cursorVisible, true)
    assertEquals(true, w.get(K.cursorVisible))
    assertEquals(AwtCursor.WAIT_CURSOR, w.jFrame.cursor.type)

    // Bounds and device are captured before entering full screen so that leaving it can be checked
    // against them.
    val bounds = w.jFrame.bounds
    val device = w.jFrame.graphicsConfiguration.device
    // Enters and then leaves full screen. Each step waits for the matching FullScreenChanged
    // event, then checks that the device's full-screen window is the frame (or none) and that the
    // frame covers the device bounds (or its saved bounds again).
    for (on in listOf(true, false)) {
      w.put(K.fullScreen, on)
      AwtLoop.awaitEvent { it is WindowEvent.FullScreenChanged && it.windowId == w.windowId && it.fullScreen == on }
      AwtLoop.onEdt {
        assertEquals(on, w.get(K.fullScreen))
        assertEquals(if (on) w.jFrame else null, device.fullScreenWindow)
        assertEquals(if (on) device.defaultConfiguration.bounds else bounds, w.jFrame.bounds)
      }
    }
  }

  @Test
  fun `a custom title bar height reads back with zero insets until cleared`() {
    val w = AwtLoop.createWindow()
    val insets = mutableListOf<Any>()
    // Collects every insets notification; subscribing delivers none, so the list must end with
    // exactly the two changes caused below.
    w.subscribeToProperty(K.customTitleBarInsets) { insets += it }
    w.put(K.customTitleBarHeight, Present(40f))
    assertEquals(Present(40f), w.get(K.customTitleBarHeight))
    // With a custom title bar height of 40 the insets read back as zero on both sides.
    assertEquals(Present(0f to 0f), w.get(K.customTitleBarInsets))
    w.put(K.customTitleBarHeight, Absent)
    assertEquals(Absent, w.get(K.customTitleBarHeight))
    assertEquals(listOf(Present(0f to 0f), Absent), insets)
  }

  @Test
  fun `the active text input gets the input method's text and answers its requests`() {
    val w = AwtLoop.createWindow()
    val seen = mutableListOf<Any?>()
    // Stub input that returns fixed answers and records each argument it receives in seen, so the
    // order and form of the calls can be checked afterwards.
    val ops = object : TextInputOperations {
      override fun getCommittedText(range: LongRange, attributes: Array<out AttributedCharacterIterator.Attribute>?) =
        AttributedString("text").iterator.also { seen.add(range) }
      override fun getCommittedTextLength() = 7L
      override fun getInsertPositionOffset() = 3L
      override fun getLocationOffset(point: Point) = 2L.also { seen += point }
      override fun getSelectedText(attributes: Array<out AttributedCharacterIterator.Attribute>?) = AttributedString("sel").iterator
      override fun cancelLatestCommittedText(attributes: Array<out AttributedCharacterIterator.Attribute>?) =
        null.also { seen += "cancel" }
      override fun getTextLocation(offset: Long?) = Point(10, 20).also { seen += offset }
      override fun handleEvent(event: TextInputEvent) { seen += event }
    }
    val canvas = w.layer.canvas
    // Sends composed text "abcd" with 2 characters committed and the caret before index 1, then
    // moves the caret before index 3. This is expected to yield CommittedText("ab"),
    // ComposedText("cd"), CaretPosition(1) and CaretPosition(3).
    fun type() = AwtLoop.onEdt {
      canvas.dispatchEvent(InputMethodEvent(canvas, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                                            AttributedString("abcd").iterator, 2, TextHitInfo.leading(1), null))
      canvas.dispatchEvent(InputMethodEvent(canvas, InputMethodEvent.CARET_POSITION_CHANGED, TextHitInfo.leading(3), null))
    }
    w.put(K.activeTextInput, Present("field" to ops))
    assertEquals(Present("field" to ops), w.get(K.activeTextInput))
    type()
    AwtLoop.onEdt {
      // The canvas's input method requests forward to the active input's operations; the
      // assertions below check how each AWT argument and answer is converted.
      val requests = canvas.inputMethodRequests
      assertEquals(7, requests.committedTextLength)
      assertEquals(3, requests.insertPositionOffset)
      // The AWT range 2 until 5 reaches the operations as the inclusive range 2L..4L.
      assertEquals("text", requests.getCommittedText(2, 5, null).text())
      // The point (4, 5) is forwarded as a Point, and the returned offset 2 comes back as
      // TextHitInfo.trailing(2).
      assertEquals(TextHitInfo.trailing(2), requests.getLocationOffset(4, 5))
      assertEquals("sel", requests.getSelectedText(null)?.text())
      assertNull(requests.cancelLatestCommittedText(null))
      val at = w.layer.locationOnScreen
      // trailing(3) has insertion index 4, which is the offset passed on. The returned point (10,
      // 20) is relative to the layer and becomes a zero-size rectangle shifted by the layer's
      // screen location.
      assertEquals(Rectangle(at.x + 10, at.y + 20, 0, 0), requests.getTextLocation(TextHitInfo.trailing(3)))
    }
    // Events from the dispatched input come first, then the request arguments in call order;
    // getSelectedText records nothing.
    assertEquals(listOf(CommittedText("ab"), ComposedText("cd"), CaretPosition(1), CaretPosition(3),
                        2L..4L, Point(4, 5), "cancel", 4L), seen)

    w.put(K.activeTextInput, Absent)
    assertEquals(Absent, w.get(K.activeTextInput))
    seen.clear()
    // With no active input, typed text reaches no handler and the requests report a committed
    // length of 0.
    type()
    assertEquals(0, AwtLoop.onEdt { canvas.inputMethodRequests.committedTextLength })
    assertEquals(emptyList<Any>(), seen)
  }

  @Test
  fun `files dropped on the frame arrive with absolute paths`() {
    val w = AwtLoop.createWindow()
    // One relative and one absolute path, to check that only the relative one gets resolved.
    val files = listOf(File("dropped.txt"), File("/tmp/b.txt"))
    val steps = mutableListOf<String>()
    // Calls drop directly on the frame's drop target. The event's transferable and completion
    // callbacks are replaced so that accept and complete are recorded in steps instead of going to
    // a real drag source.
    fun drop(data: Transferable) = AwtLoop.onEdt {
      val target = w.jFrame.dropTarget
      target.drop(object : DropTargetDropEvent(target.dropTargetContext, java.awt.Point(1, 1), ACTION_COPY, ACTION_COPY) {
        override fun getTransferable() = data
        override fun acceptDrop(dropAction: Int) { steps += "accept $dropAction" }
        override fun dropComplete(success: Boolean) { steps += "complete $success" }
      })
    }
    drop(object : Transferable {
      override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
      override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
      override fun getTransferData(flavor: DataFlavor) = files
    })
    val dropped = AwtLoop.awaitEvent { it is WindowEvent.DroppedFiles } as WindowEvent.DroppedFiles
    assertEquals(w.windowId, dropped.windowId)
    // The relative file is resolved against the working directory; the absolute path arrives
    // unchanged.
    assertEquals(listOf(File("dropped.txt").absolutePath, "/tmp/b.txt"), dropped.files)
    // A drop carrying only a string must not produce a DroppedFiles event.
    drop(StringSelection("text"))
    assertTrue(AwtLoop.events.none { it is WindowEvent.DroppedFiles })
    // Both drops, including the one without files, are accepted as copy and completed with
    // success.
    assertEquals(listOf("accept $ACTION_COPY", "complete true").let { it + it }, steps)
  }

  @Test
  fun `key events arrive as keyboard input and losing focus resets the modifiers`() {
    val w = AwtLoop.createWindow()
    assertTrue(focusOf(w).focused)
    val canvas = w.layer.canvas
    // A synthetic press of A with Shift held, stamped with time 42, is sent straight to the
    // canvas.
    AwtLoop.onEdt { canvas.dispatchEvent(KeyEvent(canvas, KeyEvent.KEY_PRESSED, 42L, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_A, 'A')) }
    assertEquals(WindowEvent.KeyboardInput(w.windowId, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'A', ModifiersState(InputEvent.SHIFT_DOWN_MASK), 42L),
                 AwtLoop.awaitEvent { it is WindowEvent.KeyboardInput })
    // Losing focus must produce a focus-lost event followed by a reset of the modifiers to NONE,
    // stamped with that focus event's timestamp.
    AwtLoop.onEdt { w.jFrame.dispatchEvent(AwtWindowEvent(w.jFrame, AwtWindowEvent.WINDOW_LOST_FOCUS)) }
    val lost = focusOf(w)
    assertFalse(lost.focused)
    assertEquals(WindowEvent.ModifiersChanged(w.windowId, ModifiersState.NONE, lost.timestamp),
                 AwtLoop.awaitEvent { it is WindowEvent.ModifiersChanged })
    // Alt+F4 is expected among the shortcuts SystemShortcutsLoader loads.
    assertTrue(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK) in SystemShortcutsLoader())
  }
}
