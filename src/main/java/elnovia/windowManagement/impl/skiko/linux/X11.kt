/*
 * Holds reflective handles to the JDK's X11 toolkit classes, methods and atoms as lazy properties.
 * Each property is filled once, by the loader passed to lazy, on first read. Every handle is
 * nullable, so callers check it before invoking. The file also reaches sun.misc.Unsafe through its
 * private static field.
 */
package elnovia.windowManagement.impl.skiko.linux

import fleet.util.logging.KLogger
import java.lang.reflect.Method
import kotlin.reflect.KClass
import sun.misc.Unsafe

/**
 * The reflective X11 handles, each looked up once on first use by its loader.
 */
internal object X11 {
  /**
   * The logger is lazy like the handles, so it is created only when first read.
   */
  val logger: KLogger by lazy(X11LoggerLoader)

  /**
   * A null class handle means the toolkit class was not found.
   */
  val xAtomClass: KClass<*>? by lazy(XAtomClassLoader)
  val xAtomGetStaticMethod: Method? by lazy(XAtomGetStaticMethodLoader)
  val xAtomGetAtomMethod: Method? by lazy(XAtomGetAtomMethodLoader)
  val xAtomGetWindowPropertyMethod: Method? by lazy(XAtomGetWindowPropertyMethodLoader)

  val xLibWrapperClass: KClass<*>? by lazy(XLibWrapperClassLoader)
  val xLibWrapperGetScreenOfWindowMethod: Method? by lazy(XLibWrapperGetScreenOfWindowMethodLoader)
  val xLibWrapperRootWindowMethod: Method? by lazy(XLibWrapperRootWindowMethodLoader)
  val xLibWrapperXScreenNumberOfScreenMethod: Method? by lazy(XLibWrapperXScreenNumberOfScreenMethodLoader)
  val xLibWrapperXSendEventMethod: Method? by lazy(XLibWrapperXSendEventMethodLoader)

  val xToolkitClass: KClass<*>? by lazy(XToolkitClassLoader)
  val xToolkitGetDisplayMethod: Method? by lazy(XToolkitGetDisplayStaticMethodLoader)

  val windowPeerGetWindowHandleMethod: Method? by lazy(WindowPeerGetWindowHandleMethodLoader)

  /**
   * Atoms are typed Any? because their type is reached only through reflection.
   */
  val netWmStateAtom: Any? by lazy(NetWmStateAtomLoader)
  val netActiveWindowAtom: Any? by lazy(NetActiveWindowAtomLoader)
  val netSupportingWmCheckAtom: Any? by lazy(NetSupportingWmCheckAtomLoader)
  val netWmStateDemandsAttentionAtom: Any? by lazy(NetWmStateDemandsAttentionAtomLoader)
}

/**
 * [Unsafe] instance, obtained on first use.
 */
private val unsafeDelegate = lazy {
  // theUnsafe is a private static field, so it is made accessible and read with a null receiver.
  // If this throws, lazy stores nothing and the next call tries again.
  Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
}
/**
 * Lazy's default synchronized mode gives all callers the same single instance.
 */
internal fun getUnsafe(): Unsafe = unsafeDelegate.value
