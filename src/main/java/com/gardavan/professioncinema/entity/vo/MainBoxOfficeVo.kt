/*
 * Declares a class with an empty primary constructor and no members.
 */
package com.gardavan.professioncinema.entity.vo

class MainBoxOfficeVo()
