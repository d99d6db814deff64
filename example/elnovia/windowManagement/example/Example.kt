/*
 * Picks a window manager from the first argument and runs its event loop. All further work happens
 * inside the event handler once the loop reports EventLoopStarted. There the handler creates a
 * window from a property map, writes text to the clipboard and reads it back in the text format,
 * prints each screen's properties and the window titles, then asks the manager to stop. Every
 * command result is unwrapped with getOrThrow, so any failing command ends the program with its
 * exception.
 */
package elnovia.windowManagement.example

import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.EventLoopStarted
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.title
import elnovia.windowManagement.extensions.windows
import elnovia.windowManagement.impl.FakeWindowManager
import elnovia.windowManagement.impl.skiko.AwtSkikoWindowManager

/**
 * Drives the AWT window manager, or with the argument `fake` the fallback one, through the api.
 */
fun main(args: Array<String>) {
  // Only an exact first argument of fake chooses FakeWindowManager; no argument or any other value
  // gives the AWT manager.
  val windowManager: WindowManager = if (args.firstOrNull() == "fake") FakeWindowManager else AwtSkikoWindowManager
  println("Window manager: ${windowManager.javaClass.simpleName}")

  windowManager.execute(WindowManagerCommands.runEventLoop) { event ->
    println("Event: ${event.data}")
    // Every event is printed, but only the started event triggers the work below, so it runs once
    // the loop is up.
    if (event.data is EventLoopStarted) {
      val properties = MutableBoundedOpenPropertyMap<Window, Any>()
      properties.put(WindowPropertyKeys.title, "Example window")
      properties.put(WindowPropertyKeys.size, Size(640f, 480f))
      val window = windowManager.execute(WindowManagerCommands.createWindow, properties).getOrThrow()
      println("Created window: title ${window.title}, size ${window.get(WindowPropertyKeys.size)}")

      // The double bang throws if the manager has no clipboard property, since get returns null
      // for unimplemented ones.
      val clipboard = windowManager.get(WindowManagerPropertyKeys.clipboard)!!
      val textFormat = clipboard.get(ClipboardPropertyKeys.textFormat)!!
      clipboard.execute(ClipboardCommands.setContent, arrayOf(ClipboardEntry(textFormat, "Hello from the example"))).getOrThrow()
      val content = clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()
      println("Clipboard text: ${content?.get(textFormat)}")

      windowManager.get(WindowManagerPropertyKeys.screens)?.forEach { screen ->
        println("Screen: ${screen.get(ScreenPropertyKeys.name)}, size ${screen.get(ScreenPropertyKeys.size)}, " +
                "position ${screen.get(ScreenPropertyKeys.position)}, refresh rate ${screen.get(ScreenPropertyKeys.refreshRate)}, " +
                "pixel ratio ${screen.get(ScreenPropertyKeys.devicePixelRatio)}")
      }
      println("Windows: ${windowManager.windows.map { it.title }}")

      windowManager.execute(WindowManagerCommands.stopApplication, Unit).getOrThrow()
      println("Stop requested")
    }
    EventHandlerResult.Handled
  }.getOrThrow()
  println("Event loop returned")
}
