// Stands in for the DiagMon SDK's log-tag holder, which R8 placed under this name: a(tag) makes
// the suffix b that com.bumptech.glide.c's DiagMon log helpers append to the DIAGMON_SDK tag.
package kotlinx.coroutines.internal

class t_2 {
    var b: String = ""

    fun a(tag: String) {
        b = "[$tag]"
    }
}
