/*
 * Carries a nullable Long time, which is set by the class's only constructor.
 */
package com.gardavan.professioncinema.entity.info

class TimeEvent {
    var time:Long? = null

    constructor(time: Long?) {
        this.time = time
    }

}
