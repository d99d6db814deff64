// Stand-in for the Typeface.makeFromFile extension that skiko 0.9.37.4 no longer has: hands on to
// the default font manager.
package org.jetbrains.skia

fun Typeface.Companion.makeFromFile(path: String, index: Int = 0): Typeface =
  FontMgr.default.makeFromFile(path, index) ?: throw IllegalArgumentException("Cannot load a typeface from $path")
