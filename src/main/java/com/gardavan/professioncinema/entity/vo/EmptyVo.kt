/*
 * Declares a type with no properties, constructor parameters or methods.
 */
package com.gardavan.professioncinema.entity.vo

class EmptyVo
