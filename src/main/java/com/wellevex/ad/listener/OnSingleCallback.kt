/*
 * One-method callback that delivers a possibly null value and has no failure path.
 */
package com.wellevex.ad.listener

interface OnSingleCallback<T> {
    fun callback(data: T?)
}
