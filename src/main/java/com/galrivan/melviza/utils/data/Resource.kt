package com.galrivan.melviza.utils.data

/**
 * Result of a data-layer call: Success carries the data, Error a message and the HTTP status code
 * (0 when the failure has none), Loading an optional partial value.
 */
sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null,
    val errorCode: Int = 0
) {
    class Success<T>(data: T?) : Resource<T>(data)

    class Error<T>(message: String?, code: Int = 0, data: T? = null, errorCode: Int = code) :
        Resource<T>(data, message, errorCode)

    class Loading<T>(data: T? = null) : Resource<T>(data)
}
