/*
 * Empty class with no members.
 */
package com.gardavan.professioncinema.base

class BaseVo
