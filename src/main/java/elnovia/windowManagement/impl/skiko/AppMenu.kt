package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame
import javax.swing.JMenu
import javax.swing.JMenuBar
import javax.swing.JMenuItem
import javax.swing.SwingUtilities
import elnovia.windowManagement.api.ApplicationMenu

/**
 * Replaces the window's menu bar on the EDT; a null menu removes it. Callbacks are looked up
 * when an item is activated, so unregistered ones do nothing.
 */
internal fun updateAppMenu(window: JFrame, menuCallbacks: Map<Long, () -> Unit>, menu: ApplicationMenu?) {
  val update = Runnable {
    window.jMenuBar = menu?.let { appMenu ->
      val jMenu = JMenu("Menu")
      for (item in appMenu.items) {
        val jMenuItem = JMenuItem(item.label)
        jMenuItem.addActionListener { menuCallbacks[item.callbackId]?.invoke() }
        jMenu.add(jMenuItem)
      }
      JMenuBar().apply { add(jMenu) }
    }
    window.revalidate()
  }
  if (SwingUtilities.isEventDispatchThread()) update.run() else SwingUtilities.invokeLater(update)
}

internal class MenuCallbackTerminator(private val cbId: Long) : () -> Unit {
  override fun invoke() {
    AwtSkikoWindowManager.menuCallbacks.remove(cbId)
  }
}
