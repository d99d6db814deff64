/*
 * Reads the window manager's flag for using key codes from modifier layers.
 */
package elnovia.windowManagement.impl.skiko

internal object UseKeyCodesFromModifierLayersProvider : () -> Boolean {
    override fun invoke(): Boolean = AwtSkikoWindowManager.useKeyCodesFromModifierLayers
}
