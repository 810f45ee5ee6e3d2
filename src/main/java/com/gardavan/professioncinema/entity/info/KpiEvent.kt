/*
 * Carries a nullable integer type, and the constructor always replaces the default of 1.
 */
package com.gardavan.professioncinema.entity.info

class KpiEvent {
    var type:Int?=1

    constructor(type: Int?) {
        this.type = type
    }

}
