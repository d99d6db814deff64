/*
 * Returns the set of asset font paths recorded on the window manager.
 */
package elnovia.windowManagement.impl.skiko

internal object RegisteredAssetFontPathsProvider : () -> Set<String> {
    override fun invoke(): Set<String> = AwtSkikoWindowManager.registeredAssetFontPaths
}
