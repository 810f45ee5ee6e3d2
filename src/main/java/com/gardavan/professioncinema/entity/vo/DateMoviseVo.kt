/*
 * Wraps a single Long time, defaulting to zero when not given.
 */
package com.gardavan.professioncinema.entity.vo

class DateMoviseVo(var time: Long = 0L)
