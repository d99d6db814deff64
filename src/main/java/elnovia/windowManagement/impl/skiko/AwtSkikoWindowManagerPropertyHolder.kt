/*
 * Builds, inside a tracing span, a property holder that maps each window-manager property key to a
 * getter, and for writable keys a setter, backed by the shared AwtSkikoWindowManager object.
 * Setters either write a field on that object or pass the value to one of its setter methods. Each
 * call to invoke builds a new holder.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit

import fleet.tracing.span

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.getOrNull
import elnovia.windowManagement.extensions.getWindows
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.extensions.ofNullable

internal object AwtSkikoWindowManagerPropertyHolder : () -> FleetUtilPropertyHolder<WindowManager> {

    override fun invoke(): FleetUtilPropertyHolder<WindowManager> = span("propertyHolder") {
        FleetUtilPropertyHolder {
            implement(WindowManagerPropertyKeys.Name) { AwtSkikoWindowManager.nameGetter() }
            implement(WindowManagerPropertyKeys.Screens) { AwtSkikoWindowManager.screensGetter() }
            implement(WindowManagerPropertyKeys.Windows) { AwtSkikoWindowManager.windowsGetter() }
            // Setting the menu rebuilds the app menu on every open window before the menu is
            // stored, so the windows and the stored value match; an absent value reaches each
            // window as null.
            implement(WindowManagerPropertyKeys.Menu, setter = { newValue ->
                val menu = newValue.getOrNull()

                getWindows(AwtSkikoWindowManager).forEach { window ->
                    val awtWindow = window as AwtSkikoWindow

                    AwtSkikoWindowManager.logger.trace {
                        "Set app menu with ${menu?.items?.size} items for ${window.windowId}"
                    }

                    updateAppMenu(window = awtWindow.jFrame, menuCallbacks = AwtSkikoWindowManager.menuCallbacks, menu = menu)
                }

                AwtSkikoWindowManager.menu = menu
            }, getter = { AwtSkikoWindowManager.menuGetter() })
            implement(WindowManagerPropertyKeys.Clipboard) { ClipboardImpl }
            implement(WindowManagerPropertyKeys.MultiClickInterval) {
                // When the toolkit does not report this desktop property, the interval falls back
                // to 500.
                Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval") as Int? ?: 500
            }
            implement(
                WindowManagerPropertyKeys.DockIconPath,
                getter = { PropertyPresence.ofNullable(AwtSkikoWindowManager.dockIconPath) },
                setter = { newValue ->
                    span("WindowManagerPropertyKeys.DockIconPath") {
                        // The new path goes through the manager's own setter, traced in a separate
                        // span; the getter turns a null path into an absent presence.
                        AwtSkikoWindowManager.setDockIconPath(newValue)
                    }
                }
            )

            implement(WindowManagerPropertyKeys.DockBadge, setter = {newValue ->
                AwtSkikoWindowManager.dockBadgeSetter(newValue)
            }, getter = {
                AwtSkikoWindowManager.dockBadgeGetter()
            })

            implement(WindowManagerPropertyKeys.DockProgress, setter = {newValue ->
                AwtSkikoWindowManager.dockProgressSetter(newValue)
            }, getter = {
                AwtSkikoWindowManager.dockProgressGetter()
            })

            // These two flags are plain fields on the manager, and their setters write them
            // without any checks.
            implement(WindowManagerPropertyKeys.UseKeyCodesFromModifierLayers, setter = {newValue ->
                AwtSkikoWindowManager.useKeyCodesFromModifierLayers = newValue
            }, getter = {
                AwtSkikoWindowManager.useKeyCodesFromModifierLayers
            })

            implement(WindowManagerPropertyKeys.ShouldBeepForUnhandledEvent, setter = {newValue ->
                AwtSkikoWindowManager.shouldBeepForUnhandledEvent = newValue
            }, getter = {
                AwtSkikoWindowManager.shouldBeepForUnhandledEvent
            })

            // The font collection, registered asset font paths and available families are
            // read-only and come from the manager's font collection and font loader.
            implement(WindowManagerPropertyKeys.FontCollection) {
                AwtSkikoWindowManager.fontCollection
            }
            implement(WindowManagerPropertyKeys.RegisteredAssetFontPaths) {
                AwtSkikoWindowManager.fontLoader.getRegisteredAssetFontPaths()
            }
            implement(WindowManagerPropertyKeys.AvailableFontFamilies) {
                AwtSkikoWindowManager.fontLoader.getAvailableFontFamilies()
            }
        }
    }
}
