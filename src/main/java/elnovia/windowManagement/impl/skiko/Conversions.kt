/*
 * Converts the window-management cursor, size and point types to and from AWT, and holds the state
 * kept while a JFrame goes full screen. Cursor names go through a fixed table to AWT's predefined
 * cursors. Floats are rounded to the nearest int on the way to AWT. JFrameState snapshots a frame
 * so that FullScreenState.Entered can carry what to restore.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Dimension
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.image.BufferedImage
import javax.swing.JFrame
import kotlin.math.roundToInt
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size

/**
 * A transparent cursor, one instance for all windows; made on first use (not when headless).
 */
internal val emptyCursor: java.awt.Cursor by lazy {
  // A new ARGB image has all pixels zero, so the cursor is fully transparent; its hotspot is the
  // single pixel.
  Toolkit.getDefaultToolkit().createCustomCursor(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), java.awt.Point(0, 0), "empty")
}

/**
 * Keys are CSS-style cursor names. toAWTCursor returns null for any name not listed.
 */
private val awtCursorTypes = mapOf(
  "default" to java.awt.Cursor.DEFAULT_CURSOR, "text" to java.awt.Cursor.TEXT_CURSOR,
  "pointer" to java.awt.Cursor.HAND_CURSOR, "crosshair" to java.awt.Cursor.CROSSHAIR_CURSOR,
  "wait" to java.awt.Cursor.WAIT_CURSOR, "move" to java.awt.Cursor.MOVE_CURSOR,
  "n-resize" to java.awt.Cursor.N_RESIZE_CURSOR, "s-resize" to java.awt.Cursor.S_RESIZE_CURSOR,
  "e-resize" to java.awt.Cursor.E_RESIZE_CURSOR, "w-resize" to java.awt.Cursor.W_RESIZE_CURSOR,
  "ne-resize" to java.awt.Cursor.NE_RESIZE_CURSOR, "nw-resize" to java.awt.Cursor.NW_RESIZE_CURSOR,
  "se-resize" to java.awt.Cursor.SE_RESIZE_CURSOR, "sw-resize" to java.awt.Cursor.SW_RESIZE_CURSOR,
)

/**
 * Null for a cursor AWT has no counterpart of.
 */
internal fun Cursor.toAWTCursor(): java.awt.Cursor? = awtCursorTypes[name]?.let { java.awt.Cursor.getPredefinedCursor(it) }

internal fun Dimension.toWindowManagementSize() = Size(width.toFloat(), height.toFloat())

internal fun java.awt.Point.toWindowManagementPoint() = Point(x, y)

/**
 * roundToInt rounds to the nearest int, so Size(10.5f, 10.4f) becomes Dimension(11, 10). It throws
 * for NaN.
 */
internal fun Size.toAWTDimension() = Dimension(width.roundToInt(), height.roundToInt())

internal fun Point.toAWTPoint() = java.awt.Point(x.roundToInt(), y.roundToInt())

internal data class JFrameState(val bounds: Rectangle, val isVisible: Boolean, val isUndecorated: Boolean)

/**
 * JFrame.getBounds returns a new Rectangle, so later moves of the frame do not change the
 * snapshot.
 */
internal fun JFrame.currentState() = JFrameState(bounds, isVisible, isUndecorated)

/**
 * Entering and Exiting mark a switch in progress. Only Entered keeps the frame state to restore on
 * exit.
 */
internal sealed interface FullScreenState {
  object NotEntered : FullScreenState
  object Entering : FullScreenState
  object Exiting : FullScreenState
  data class Entered(val previousJFrameState: JFrameState) : FullScreenState
}
