/*
 * Converts the focus-dependent border color into a Skia Color4f by copying its four components.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.Color4f

internal object ActiveBorderColor : (Boolean) -> Color4f {
  override fun invoke(focused: Boolean): Color4f {
    val (r, g, b, a) = calculateActiveBorderColor(focused).getComponents(null)!!
    return Color4f(r, g, b, a)
  }
}
