package app.sequence

import app.util.TypedMarker
import w1.f_2

/**
 * Single shared instance; getInstance always returns this same object.
 */
private val instance: f_2 = object : f_2 {}

fun getInstance(): f_2 =
    instance

fun <G, A> List<TypedMarker<G, A>>.sequence(arg1: c2.a_2<G>): TypedMarker<G, TypedMarker<Any, A>> =
    getInstance().run { u1.e_2(this@sequence).c(arg1) }
