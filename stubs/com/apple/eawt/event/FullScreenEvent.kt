// Compile-time stand-in for the macOS-only com.apple.eawt.event.FullScreenEvent.
package com.apple.eawt.event

class FullScreenEvent
