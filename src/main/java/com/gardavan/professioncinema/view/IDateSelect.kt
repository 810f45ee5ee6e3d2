/*
 * Declares an empty interface, so implementers have no members to provide.
 */
package com.gardavan.professioncinema.view

interface IDateSelect
