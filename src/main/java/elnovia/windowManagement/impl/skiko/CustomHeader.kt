/*
 * Picks the colour of a focused window's border on Windows, following the system accent colour
 * where it applies to borders. calculateActiveBorderColor returns fixed greys when unfocused or
 * when the accent does not affect borders, then blends the accent with light grey by its balance.
 */
package elnovia.windowManagement.impl.skiko

import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.Win32Exception
import com.sun.jna.platform.win32.WinReg
import java.awt.Color
import java.awt.Toolkit
import kotlin.math.roundToInt

/**
 * A missing or non-numeric ReleaseId counts as 0, below 1809, so borders count as affected.
 */
private fun calculateAffectsBorders() = with(getWindowsReleaseId()?.toIntOrNull() ?: 0) {
    if (this < 1809)
        true
    else {
        (Toolkit.getDefaultToolkit()
            .getDesktopProperty("win.dwm.colorizationColor.affects.borders") as Boolean?) ?: true
    }
}

/**
 * A registry read failure yields null instead of throwing.
 */
private fun getWindowsReleaseId() = try {
    Advapi32Util.registryGetStringValue(
        WinReg.HKEY_LOCAL_MACHINE,
        "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion",
        "ReleaseId"
    )
} catch (_: Win32Exception) {
    null
}

fun calculateActiveBorderColor(focused: Boolean): Color {
    val DEFAULT_INACTIVE_COLOR = Color(0xAAAAAA)
    val DEFAULT_ACTIVE_COLOR = Color(0x707070)
    if (!focused)
        return DEFAULT_INACTIVE_COLOR

    if (!calculateAffectsBorders())
        return DEFAULT_ACTIVE_COLOR

    return try {
        val toolkit = Toolkit.getDefaultToolkit()
        val baseColor = toolkit.getDesktopProperty("win.dwm.colorizationColor") as Color?
        val balance = baseColor?.let { toolkit.getDesktopProperty("win.dwm.colorizationColorBalance") as Int? }
        val adjustedColor = balance?.let { opacity ->
            val balance = when {
                opacity > 100 -> 100
                opacity < 0 -> 100 // Set invalid values to maximum possible opacity
                else -> opacity
            }
            // With balance 60 and accent (0, 120, 215): red 0*0.6+217*0.4=86.8→87, green
            // 72+86.8→159, blue 129+86.8→216.
            when (balance) {
                0 -> Color(0xd9d9d9)
                100 -> baseColor
                else -> {
                    (balance / 100f).let { r ->
                        var x = 1 - r
                        Color(
                            (baseColor!!.red * r + 0xd9 * x).roundToInt(),
                            (baseColor.green * r + 0xd9 * x).roundToInt(),
                            (baseColor.blue * r + 0xd9 * x).roundToInt()
                        )
                    }
                }
            }
        }
        // Fallback order: blended colour, raw accent, frame border colour, then the default.
        adjustedColor
            ?: baseColor
            ?: (toolkit.getDesktopProperty("win.frame.activeBorderColor") as Color?)
            ?: DEFAULT_ACTIVE_COLOR

    } catch (_: Throwable) {
        // Any failure reading desktop properties yields the default active grey.
        DEFAULT_ACTIVE_COLOR
    }
}
