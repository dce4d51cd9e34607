/*
 * Pairs a title with a message for a permission request.
 */
package com.app.spinnr.model

data class RequiredPermissions(var title: String, var message: String)
