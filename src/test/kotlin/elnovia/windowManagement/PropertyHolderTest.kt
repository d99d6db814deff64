/*
 * Checks property notification rules on FakeWindowManager and FakeScreen, and how setting, reading
 * and commands fail. Subscribers are called after a set, but after an invalidate only when the
 * value differs from the last one. Subscribing returns the current value instead of calling the
 * callback.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyPresence.Present
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowManagerCommands as C
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys as K
import elnovia.windowManagement.impl.FakeScreen
import elnovia.windowManagement.impl.FakeWindowManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class PropertyHolderTest {
  private val wm = FakeWindowManager

  @Test
  fun `subscribers hear a value after set, and after invalidate only when it changed`() {
    val badges = mutableListOf<Any>()
    wm.subscribeToProperty(K.dockBadge) { badges += it }
    // The time suffix makes the badge differ from any value that earlier tests left on the shared
    // manager.
    val badge = Present("b${System.nanoTime()}")
    wm.set(K.dockBadge, badge).getOrThrow()
    assertEquals(listOf(badge), badges)

    val screen = FakeScreen()
    val names = mutableListOf<String>()
    // Subscribing returns the current name as the first of a pair; the callback is not called for
    // it.
    assertEquals("Fake Screen", screen.subscribeToProperty(ScreenPropertyKeys.name) { names += it }!!.first)
    screen.propertyHolder.invalidate(ScreenPropertyKeys.name)
    screen.name = "Left"
    // The first invalidate after the rename notifies "Left"; the second finds no change and stays
    // silent, as did the invalidate before the rename.
    repeat(2) { screen.propertyHolder.invalidate(ScreenPropertyKeys.name) }
    assertEquals(listOf("Left"), names)
  }

  @Test
  fun `a live collection notifies when its elements change`() {
    val heard = mutableListOf<List<Window>>()
    // Each notification copies the live collection, so the list records its contents at that
    // moment.
    wm.subscribeToProperty(K.windows) { heard += it.toList() }
    val window = wm.execute(C.createWindow, MutableBoundedOpenPropertyMap()).getOrThrow()
    wm.propertyHolder.invalidate(K.windows)
    assertTrue(window in heard.single())
  }

  @Test
  fun `set without setter, unimplemented command and throwing implementation fail`() {
    // The key is read-only; the cast exists only to attempt a set, which must fail and leave 500.
    @Suppress("UNCHECKED_CAST")
    val interval = K.multiClickInterval as WritablePropertyKey<Int, WindowManager>
    assertTrue(wm.set(interval, 1).exceptionOrNull() is UnsupportedOperationException)
    assertEquals(500, wm.get(interval))
    // K.Name yields null both when read and when subscribed to.
    assertNull(wm.get(K.Name))
    assertNull(wm.subscribeToProperty(K.Name) {})

    val window = wm.execute(C.createWindow, MutableBoundedOpenPropertyMap()).getOrThrow()
    assertTrue(window.execute(WindowCommands.destroy, Unit).exceptionOrNull() is UnsupportedOperationException)

    val missing = "/nonexistent/font.ttf"
    // A font file that does not exist fails to register and is not added to the registered paths.
    assertTrue(wm.execute(C.registerAssetFont, missing).isFailure)
    assertFalse(missing in wm.get(K.registeredAssetFontPaths)!!)
  }
}
