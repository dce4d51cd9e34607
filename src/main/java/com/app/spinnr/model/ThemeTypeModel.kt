/*
 * Holds a theme name, which defaults to System Theme, and whether it is selected.
 */
package com.app.spinnr.model

data class ThemeTypeModel(var themeType: String = "System Theme", var isSelected : Boolean = false)
