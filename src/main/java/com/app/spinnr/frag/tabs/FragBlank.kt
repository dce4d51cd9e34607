package com.app.spinnr.frag.tabs

// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Private to this file, so no other file can use these keys.
 */
private const val ARG_PARAM2 = "param2"
