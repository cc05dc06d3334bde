import android.app.Application

/**
 * Installs the stand-ins for the device's other programs (the providers, services and sessions
 * under stubs/) the way Android would find them, and with demo data put in when asked.
 */
object Hosts {
    fun install(app: Application, demo: Boolean) {
    }
}
