package com.mivinor.lib_common.bean.event

/**
 * EventBus payload: code is one of the EventCode values, data the optional value that goes with it.
 */
class EventMessage<T> @JvmOverloads constructor(var code: Int, var data: T? = null)
