/*
 * Error status and message, parsed from JSON bodies or error types.
 */
package com.calvolin.mm.api.res

data class ApiErrorModel(var status: Int, var message: String)
