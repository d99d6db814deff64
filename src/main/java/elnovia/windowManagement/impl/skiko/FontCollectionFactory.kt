/*
 * Builds the paragraph font collection inside a tracing span, setting the platform default font
 * manager and the shared asset font manager on it.
 */
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.paragraph.FontCollection

internal object FontCollectionFactory : () -> FontCollection {
    override fun invoke() = span("fontCollection") {
        FontCollection()
            .setDefaultFontManager(FontMgr.default)
            .setAssetFontManager(AwtSkikoWindowManager.assetFontManager)
    }
}
