/*
 * Obtains the OS theme detector from its getDetector call inside a tracing span.
 */
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span
import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector

internal object OsThemeDetectorFactory : () -> OsThemeDetector {
    override fun invoke(): OsThemeDetector = span("osThemeDetector") {
        OsThemeDetector.getDetector()
    }
}
