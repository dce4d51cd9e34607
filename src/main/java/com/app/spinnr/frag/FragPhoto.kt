package com.app.spinnr.frag

/**
 * File-private, so these keys are visible only within FragPhoto.kt.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
