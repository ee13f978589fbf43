/*
 * Keeps one shared anonymous a_2<Any?> instance and returns it from getApplicative.
 */
@file:JvmName("ApplicativeHolder")

package app.functional2

import w1.a_2

private val applicative: a_2<Any?> = object : a_2<Any?> {}

fun getApplicative(): a_2<Any?> = applicative
