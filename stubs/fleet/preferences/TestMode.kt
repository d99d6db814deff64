// Stand-in for the outside preferences library's test-mode flag: read from the system property
// windowManagement.testMode on each access.
package fleet.preferences

val isFleetTestMode: Boolean get() = System.getProperty("windowManagement.testMode").toBoolean()
