/*
 * Hands out the font collection held on the window manager.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.paragraph.FontCollection

internal object FontCollectionProvider : () -> FontCollection {
    override fun invoke(): FontCollection = AwtSkikoWindowManager.fontCollection
}
