/*
 * Declares a marker annotation kept in compiled binaries but invisible to runtime reflection.
 */
package com.galrivan.melviza.utils.data

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
