/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.gardavan.professioncinema.manae

class SQManage
