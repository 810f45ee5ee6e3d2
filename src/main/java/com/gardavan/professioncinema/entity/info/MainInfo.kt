/*
 * Holds a single integer code that defaults to 0 when it is omitted.
 */
package com.gardavan.professioncinema.entity.info

class MainInfo(var code: Int = 0)
