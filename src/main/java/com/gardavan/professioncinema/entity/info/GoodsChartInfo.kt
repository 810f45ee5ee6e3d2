/*
 * Holds one chart point that pairs a nullable proportion with a nullable integer time.
 */
package com.gardavan.professioncinema.entity.info

/**
 * goods
 */
class GoodsChartInfo {
    var proportion: Double? = 0.0
    var time: Int? = 0

    constructor(proportion: Double?, time: Int?) {
        this.proportion = proportion
        this.time = time
    }
}
