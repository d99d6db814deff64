/*
 * Reports the font family names that text can use, taken from two font managers.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.impl.getAvailableFontFamilies
import org.jetbrains.skia.FontMgr

internal object AvailableFontFamiliesProvider : () -> Set<String> {
    override fun invoke(): Set<String> {
        // The set union lists a family known to both managers only once.
        return AwtSkikoWindowManager.assetFontManager.getAvailableFontFamilies() + FontMgr.default.getAvailableFontFamilies()
    }
}
