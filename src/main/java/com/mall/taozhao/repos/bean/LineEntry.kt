/*
 * Pairs a text x with an integer y as a subclass of the charting library's Entry, built through
 * Entry's no-argument constructor.
 */
package com.mall.taozhao.repos.bean

import com.github.mikephil.charting.data.Entry

data class LineEntry(val x: String, val y: Int) : Entry()
