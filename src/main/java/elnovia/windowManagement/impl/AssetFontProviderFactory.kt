package elnovia.windowManagement.impl

import org.jetbrains.skia.paragraph.TypefaceFontProvider

/**
 * Each call builds a new, empty provider; nothing is shared between callers.
 */
private val AssetFontProviderFactory = { TypefaceFontProvider() }
