/*
 * Holds a response code, an optional message and an optional payload of type T.
 */
package com.app.spinnr.service

data class ResponseBean<out T>(val code: Int,val msg: String?,val data: T?) {
}
