/*
 * Declares an empty class with no properties or methods.
 */
package com.app.spinnr.model

class CreateEvent
