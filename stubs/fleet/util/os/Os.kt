// Stand-in for the outside utility library's Os: tells the running operating system from os.name.
package fleet.util.os

object Os {
  enum class Type { Windows, MacOS, Linux, Unknown }

  val type: Type = System.getProperty("os.name").lowercase().let {
    when {
      it.startsWith("windows") -> Type.Windows
      it.startsWith("mac") -> Type.MacOS
      it.contains("linux") -> Type.Linux
      else -> Type.Unknown
    }
  }

  @get:JvmName("getIsMac")
  val isMac: Boolean get() = type == Type.MacOS

  fun isMac(): Boolean = isMac

  fun isLinux(): Boolean = type == Type.Linux
}
