/*
 * Creates or reuses a window from a property map and registers it with AwtSkikoWindowManager. If
 * the manager holds a prepared window with matching decoration and rendering API, that window is
 * taken atomically. Otherwise a new AwtSkikoWindow gets the next id. The window is then indexed by
 * id and JFrame, given a destroy hook, configured and set up for drag and drop, with the whole
 * step timed for the log.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.time.measureTimedValue
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.RenderApis
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.title
import elnovia.windowManagement.extensions.windowClosed

internal object CreateWindowAction : (BoundedOpenPropertyMap<Window, Any>) -> Window {
  override operator fun invoke(properties: BoundedOpenPropertyMap<Window, Any>): Window {
    val (window, elapsedTime) = measureTimedValue {
      // Preferred rendering API from the properties, falling back to the default one.
      val preferredRenderingApi =
        properties.get(WindowPropertyKeys.preferredRenderingApi) ?: RenderApis.default

      // A window matches when both decorated values are equal (two nulls count as equal) and it
      // uses the same rendering API after the default fallback.
      fun AwtSkikoWindow.canReusePreparedWindow(): Boolean {
        return get(WindowPropertyKeys.decorated) == properties.get(WindowPropertyKeys.decorated)
            && this.preferredRenderingApi == preferredRenderingApi
      }

      // Take the prepared window (if any) when it matches the requested properties,
      // otherwise leave it in the reference.
      val canceledWindow: AwtSkikoWindow? = AwtSkikoWindowManager.preparedWindowReference.getAndUpdate { windowToCancel ->
        if (windowToCancel != null && windowToCancel.canReusePreparedWindow()) null else windowToCancel
      }

      // getAndUpdate returns the previous value even when it stays in the reference, so the check
      // is repeated here to keep a non-matching window from being used.
      val preparedWindow: AwtSkikoWindow? =
        if (canceledWindow?.canReusePreparedWindow() == true) canceledWindow else null

      val window = preparedWindow ?: AwtSkikoWindow(
        AwtSkikoWindowManager.nextWindowId.getAndIncrement(),
        AwtSkikoWindowManager::emitEvent,
        preferredRenderingApi,
        AwtSkikoWindowManager.fusApi,
        null,
      )

      AwtSkikoWindowManager.windowsById[window.windowId] = window
      AwtSkikoWindowManager.windowsByJFrame[window.JFrame] = window

      // On destroy, the window is removed from both indexes, the windows property is invalidated
      // so readers recompute it, and windowClosed is emitted.
      window.onDestroy = {
        val removedWindow: AwtSkikoWindow? = AwtSkikoWindowManager.windowsById.remove(window.windowId)
        AwtSkikoWindowManager.windowsByJFrame.remove(removedWindow?.JFrame)
        AwtSkikoWindowManager.propertyHolder.invalidate(WindowManagerPropertyKeys.windows)
        AwtSkikoWindowManager.emitEvent(windowClosed(window.windowId))
      }

      window.applyProperties(properties)

      AwtSkikoWindowManager.setupDndHandler(window.windowId, window.JFrame)
      window
    }

    // This runs after the timed block, once the window is registered in both maps, so a recomputed
    // window list includes the new window.
    AwtSkikoWindowManager.propertyHolder.invalidate(WindowManagerPropertyKeys.windows)

    AwtSkikoWindowManager.logger.info {
      "Created a window " +
        "windowId: ${window.windowId} took ${elapsedTime} renderInfo: ${window.layer.renderInfo}"
    }
    AwtSkikoWindowManager.logger.debug { "Window title: ${window.title}" }
    return window
  }
}
