/*
 * Immutable private record of three strings: who, orig and tr.
 */
package com.gardania.kefu.ui

data class CapLine(val who: String, val orig: String, val tr: String)
