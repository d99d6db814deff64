/*
 * Supplies a lambda that builds a new, empty Skia TypefaceFontProvider each time it is called.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.paragraph.TypefaceFontProvider

internal val AssetFontProviderFactory = { TypefaceFontProvider() }
