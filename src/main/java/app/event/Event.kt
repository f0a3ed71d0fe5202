package app.event

//todo consider not having this content here? Maybe it is usefull to have it available?
open class Event<out T>(private val content: T) {
    val peekContent get() = content

    private var handled = false

    /**
     * The first call returns the content and marks it handled, and every later call returns null,
     * so each event reaches only one consumer.
     */
    fun consume() : T? = if(handled){
        null
    }else{
        handled = true
        content
    }
}
