package results

import replies.ResultCallback
import errors.PigeonErrors

/** A pigeon result: the reply is [list] with the value first, or the error's three entries. */
open class ReplyWriter(private val list: ArrayList<Any?>, private val reply: ResultCallback, type: Int) {
    fun success(value: Any?) {
        list.add(0, value)
        reply.send(list)
    }

    fun error(t: Throwable) = reply.send(PigeonErrors.wrapError(t))
}

class ReplyCollector(list: ArrayList<Any?>, reply: ResultCallback, type: Int) : ReplyWriter(list, reply, type)

class ReplySender(list: ArrayList<Any?>, reply: ResultCallback, type: Int) : ReplyWriter(list, reply, type)
