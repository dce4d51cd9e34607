package com.app.spinnr.act

/**
 * Top-level property, visible to every file in this package.
 */
val url: String = ""
