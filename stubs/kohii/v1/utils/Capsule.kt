// Stand-in for kohii (video playback in lists, im.ene.kohii): holds one instance, made on the first get.
package kohii.v1.utils

open class Capsule<T : Any, in A>(private val creator: (A) -> T, private val onCreate: (T) -> Unit = {}) {
    @Volatile private var instance: T? = null

    fun get(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { onCreate(it); instance = it }
    }
}
