/*
 * Tests the manager's services inside a live X11 session. Clipboard and primary selection values
 * are compared with what the xclip program reads and writes. eventually polls for changes made by
 * other X clients, because these arrive asynchronously. assertStored checks writable properties in
 * a round trip of Present then Absent. openUrl is checked through an executable script named
 * xdg-open in the test home's bin folder, which logs its arguments.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.DockMenu
import elnovia.windowManagement.api.DockMenuItem
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.SystemSelectionCommands
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.dockProgress
import elnovia.windowManagement.impl.getAvailableFontFamilies
import elnovia.windowManagement.impl.skiko.AwtSkikoWindowManager
import java.awt.GraphicsEnvironment
import java.io.File
import java.lang.ProcessBuilder.Redirect.DISCARD
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FontStyle
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The AWT manager's clipboard, selection, dock, fonts, screens and other commands, checked against X11 through xclip. */
class AwtServicesTest {
  private val manager = AwtSkikoWindowManager
  /**
   * A getter, so each use reads the clipboard property afresh.
   */
  private val clipboard get() = manager.get(WindowManagerPropertyKeys.clipboard)!!

  /**
   * Reads stdout fully before waitFor, so a large selection cannot block xclip on a full pipe.
   */
  private fun xclipOut(selection: String) =
    ProcessBuilder("xclip", "-o", "-selection", selection).start().run { inputStream.readBytes().decodeToString().also { waitFor() } }

  /**
   * Closing its input tells xclip the text is complete; waitFor then waits for that process to
   * exit.
   */
  private fun xclipIn(selection: String, text: String) {
    ProcessBuilder("xclip", "-i", "-selection", selection).redirectOutput(DISCARD).redirectError(DISCARD).start()
      .run { outputStream.use { it.write(text.toByteArray()) }; waitFor() }
  }

  /**
   * Polls every 50 ms and fails once 10 s have passed without the condition.
   */
  private fun eventually(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < deadline, "Condition not met in 10 s")
      Thread.sleep(50)
    }
  }

  @Test
  fun `the clipboard carries text, html, files and custom bytes through the system clipboard`() {
    // Asking twice for the same MIME string must return the same instance. A MIME type with a
    // class parameter must be refused.
    val customFormat = { mime: String -> clipboard.execute(ClipboardCommands.getCustomFormat, mime) }
    val custom = customFormat("application/x-elnovia-test").getOrThrow()
    assertSame(custom, customFormat("application/x-elnovia-test").getOrThrow())
    assertTrue(customFormat("application/x-elnovia-test; class=java.lang.String").isFailure)

    val text = clipboard.get(ClipboardPropertyKeys.textFormat)!!
    val html = clipboard.get(ClipboardPropertyKeys.htmlFormat)!!
    val files = clipboard.get(ClipboardPropertyKeys.filesFormat)!!
    val fileList = listOf(File("/tmp/a.txt"), File("/tmp/b c.txt"))
    // Four bytes, one of them negative, compared element by element with assertArrayEquals.
    val bytes = byteArrayOf(0, 1, 2, -1)
    // All four entries go in one setContent call, so one content carries every format.
    clipboard.execute(ClipboardCommands.setContent, arrayOf(
      ClipboardEntry(text, "plain text"), ClipboardEntry(html, "<b>bold</b>"),
      ClipboardEntry(files, fileList), ClipboardEntry(custom, bytes),
    )).getOrThrow()
    val content = clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!
    assertEquals("plain text", content.get(text))
    assertEquals("<b>bold</b>", content.get(html))
    assertEquals(fileList, content.get(files))
    assertArrayEquals(bytes, content.get(custom))
    // Other X clients see the text flavor of the clipboard.
    assertEquals("plain text", xclipOut("clipboard"))

    xclipIn("clipboard", "from another client")
    eventually { clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()?.get(text) == "from another client" }
    // Once another client owns the clipboard, the custom format is no longer offered, so get
    // returns null.
    assertNull(clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!.get(custom))
  }

  @Test
  fun `the system selection is the X11 primary selection`() {
    val selection = manager.execute(WindowManagerCommands.getSystemSelection, Unit).getOrThrow()!!
    selection.execute(SystemSelectionCommands.setSelection, "selected here").getOrThrow()
    assertEquals("selected here", selection.execute(SystemSelectionCommands.getSelection, Unit).getOrThrow())
    // The value set here is the X11 primary selection, as xclip reads it.
    assertEquals("selected here", xclipOut("primary"))
    xclipIn("primary", "selected elsewhere")
    eventually { selection.execute(SystemSelectionCommands.getSelection, Unit).getOrThrow() == "selected elsewhere" }
  }

  /**
   * Sets a Present value, reads it back, then sets Absent and checks that it cleared.
   */
  private fun <T : Any> assertStored(key: WritablePropertyKey<PropertyPresence<T>, WindowManager>, value: T) {
    manager.set(key, PropertyPresence.Present(value)).getOrThrow()
    assertEquals(PropertyPresence.Present(value), manager.get(key))
    manager.set(key, PropertyPresence.Absent).getOrThrow()
    assertEquals(PropertyPresence.Absent, manager.get(key))
  }

  @Test
  fun `dock icon, badge and progress are stored and the dock menu answers`() {
    assertStored(WindowManagerPropertyKeys.dockIconPath, "/usr/share/icons/app.png")
    assertStored(WindowManagerPropertyKeys.dockBadge, "3")
    // 42.9 must come back unchanged, not rounded.
    manager.set(WindowManagerPropertyKeys.dockProgress, PropertyPresence.Present(42.9)).getOrThrow()
    assertEquals(42.9, manager.dockProgress)
    manager.set(WindowManagerPropertyKeys.dockProgress, PropertyPresence.Absent).getOrThrow()
    assertNull(manager.dockProgress)
    val menu = DockMenu(listOf(DockMenuItem("New window", 1)))
    // Where the taskbar has no menu support, updateDockMenu returns an empty list instead of the
    // items.
    assertEquals(emptyList<DockMenuItem<*>>(), manager.execute(WindowManagerCommands.updateDockMenu, menu).getOrThrow())
  }

  @Test
  fun `an asset font is registered, announced and resolved`() {
    val path = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"
    val heard = mutableListOf<Set<String>>()
    // The subscription gives the current value and then reports each later change to the listener.
    val (initial, _) = manager.subscribeToProperty(WindowManagerPropertyKeys.registeredAssetFontPaths) { heard += it }!!
    assertFalse(path in initial)
    // The missing file fails to register. The single notification checked below shows that it also
    // announced nothing.
    assertTrue(manager.execute(WindowManagerCommands.registerAssetFont, "/nonexistent/font.ttf").isFailure)
    manager.execute(WindowManagerCommands.registerAssetFont, path).getOrThrow()

    assertEquals(setOf(path), manager.get(WindowManagerPropertyKeys.registeredAssetFontPaths))
    assertEquals(listOf(setOf(path)), heard)
    // The family must be resolvable through the property, the asset font manager and the font
    // collection alike.
    assertTrue("DejaVu Sans" in manager.get(WindowManagerPropertyKeys.availableFontFamilies)!!)
    assertTrue("DejaVu Sans" in manager.assetFontManager.getAvailableFontFamilies())
    val fonts = manager.get(WindowManagerPropertyKeys.fontCollection)!!
    assertTrue(fonts.findTypefaces(arrayOf("DejaVu Sans"), FontStyle.NORMAL).isNotEmpty())
  }

  @Test
  fun `openUrl hands only web links to xdg-open and the other commands answer`() {
    val log = File(AwtLoop.home, "xdg-open.log").apply { delete() }
    File(AwtLoop.home, "bin/xdg-open").apply {
      parentFile.mkdirs()
      // The script appends each argument it receives to the log, one per line.
      writeText("#!/bin/sh\nprintf '%s\\n' \"$@\" >> '${log.absolutePath}'\n")
      setExecutable(true)
    }
    // A query string with ? and & checks that the URL arrives as one argument, unsplit.
    val url = "https://example.org/path?q=a&b=c"
    // The ftp link must not reach xdg-open; the log must end up holding only the https URL.
    manager.execute(WindowManagerCommands.openUrl, "ftp://example.org/file").getOrThrow()
    manager.execute(WindowManagerCommands.openUrl, url).getOrThrow()
    eventually { log.exists() && log.readText().isNotEmpty() }
    // The extra wait gives a late, unwanted call time to write before the log is checked.
    Thread.sleep(200)
    assertEquals(listOf(url), log.readLines())

    assertTrue(manager.execute(WindowManagerCommands.beep, Unit).isSuccess)
    assertTrue(manager.execute(WindowManagerCommands.showNotification, "Title" to "Body").isSuccess)
    assertTrue(manager.execute(WindowManagerCommands.showEmojiPopup, Unit).isSuccess)
    // Without the active border colour, the command answers 0xFFAAAAAA, an opaque grey given as
    // ARGB.
    assertEquals(Color4f(0xFFAAAAAA.toInt()), manager.execute(WindowManagerCommands.getCurrentActiveBorderColor, false).getOrThrow())
  }

  @Test
  fun `screens describe each screen device`() {
    // Screens must come in the same order as the devices, since they are compared pairwise.
    val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.toList()
    val screens = manager.get(WindowManagerPropertyKeys.screens)!!.toList()
    assertTrue(devices.isNotEmpty())
    assertEquals(devices.size, screens.size)
    devices.zip(screens).forEach { (device, screen) ->
      val config = device.defaultConfiguration
      val bounds = config.bounds
      assertEquals(device.iDstring, screen.get(ScreenPropertyKeys.name))
      assertEquals(Size(bounds.width.toFloat(), bounds.height.toFloat()), screen.get(ScreenPropertyKeys.size))
      assertEquals(Point(bounds.x, bounds.y), screen.get(ScreenPropertyKeys.position))
      assertEquals(device.displayMode.refreshRate, screen.get(ScreenPropertyKeys.refreshRate))
      // The device pixel ratio is the horizontal scale of the device's default transform.
      assertEquals(config.defaultTransform.scaleX, screen.get(ScreenPropertyKeys.devicePixelRatio))
    }
  }
}
