/*
 * Creates a new, empty TypefaceFontProvider on each call, inside a tracing span named
 * assetFontManager.
 */
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span
import org.jetbrains.skia.paragraph.TypefaceFontProvider

internal object AssetFontManagerProvider : () -> TypefaceFontProvider {
  override fun invoke(): TypefaceFontProvider =
    span("assetFontManager") {
      TypefaceFontProvider()
    }
}
