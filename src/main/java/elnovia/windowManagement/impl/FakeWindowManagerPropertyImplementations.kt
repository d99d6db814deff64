/*
 * Fills a property implementation map for WindowManager, pairing each key listed from
 * WindowManagerPropertyKeys with a getter object and, for some keys, a setter.
 * FakeWindowManagerPropertyHolderFactory hands this object to FleetUtilPropertyHolder, through
 * which FakeWindowManager's get, set and subscribe calls are resolved.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

// Binds each window manager property key to the getters and setters backed by FakeWindowManager.
object FakeWindowManagerPropertyImplementations : (MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) -> Unit {
  /**
   * Seven keys get only a getter: screens, windows, clipboard, multiClickInterval, fontCollection,
   * availableFontFamilies and registeredAssetFontPaths; the other six also get a setter.
   */
  override fun invoke(implementationMap: MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) {
    implementationMap.implement(WindowManagerPropertyKeys.screens, ScreensGetter)
    implementationMap.implement(WindowManagerPropertyKeys.windows, WindowsGetter)
    implementationMap.implement(WindowManagerPropertyKeys.menu, MenuGetter, MenuSetter)
    implementationMap.implement(WindowManagerPropertyKeys.dockIconPath, DockIconPathGetter, DockIconPathSetter)
    // For dockBadge the getter and setter share one FakeWindowManager field, so a value written
    // through DockBadgeSetter is what DockBadgeGetter returns next.
    implementationMap.implement(WindowManagerPropertyKeys.dockBadge, DockBadgeGetter, DockBadgeSetter)
    implementationMap.implement(WindowManagerPropertyKeys.dockProgress, DockProgressGetter, DockProgressSetter)
    implementationMap.implement(WindowManagerPropertyKeys.clipboard, ClipboardGetter)
    implementationMap.implement(WindowManagerPropertyKeys.multiClickInterval, MultiClickIntervalGetter)
    implementationMap.implement(WindowManagerPropertyKeys.useKeyCodesFromModifierLayers, UseKeyCodesFromModifierLayersGetter, UseKeyCodesFromModifierLayersSetter)
    implementationMap.implement(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent, ShouldBeepForUnhandledEventGetter, ShouldBeepForUnhandledEventSetter)
    implementationMap.implement(WindowManagerPropertyKeys.fontCollection, FontCollectionGetter)
    implementationMap.implement(WindowManagerPropertyKeys.availableFontFamilies, AvailableFontFamiliesGetter)
    implementationMap.implement(WindowManagerPropertyKeys.registeredAssetFontPaths, RegisteredAssetFontPathsGetter)
  }
}
