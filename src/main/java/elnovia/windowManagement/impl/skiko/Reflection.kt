package elnovia.windowManagement.impl.skiko

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

/**
 * Runs the lookup and makes its result accessible; null when either step throws, e.g. for a missing
 * member or an InaccessibleObjectException from a package that is not opened.
 */
private inline fun <T : AccessibleObject> accessibleOrNull(lookup: () -> T?): T? =
  try {
    lookup()?.apply { setAccessible(true) }
  }
  catch (e: Throwable) {
    null
  }

internal fun findClassOrNull(name: String): KClass<*>? =
  try {
    Class.forName(name, false, ClassLoader.getSystemClassLoader()).kotlin
  }
  catch (e: Throwable) {
    null
  }

/**
 * The declared method without parameters.
 */
internal fun findMethodOrNull(className: String, name: String): Method? =
  accessibleOrNull { findClassOrNull(className)?.java?.getDeclaredMethod(name) }

/**
 * Kotlin classes stand for Java primitives where one exists, so Long::class matches `long`.
 */
internal fun findMethodOrNull(klass: KClass<*>, name: String, vararg parameterTypes: KClass<*>): Method? =
  accessibleOrNull {
    klass.java.getDeclaredMethod(name, *parameterTypes.map { it.javaPrimitiveType ?: it.java }.toTypedArray())
  }

/**
 * Looks the declared method up by name alone, preferring a public overload, then the one with the
 * fewest parameters.
 */
internal fun findMethodByNameOrNull(klass: KClass<*>, name: String): Method? =
  accessibleOrNull {
    klass.java.declaredMethods
      .filter { it.name == name }
      .minWithOrNull(compareBy({ !Modifier.isPublic(it.modifiers) }, { it.parameterCount }))
  }

internal fun findFieldOrNull(name: String, className: String): Field? =
  accessibleOrNull { findClassOrNull(className)?.java?.getDeclaredField(name) }
