/*
 * Returns a fully transparent black Color4f and ignores its Boolean argument.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.Color4f

internal val getCurrentActiveBorderColorHandler: (Boolean) -> Color4f = { Color4f(0f, 0f, 0f, 0f) }
