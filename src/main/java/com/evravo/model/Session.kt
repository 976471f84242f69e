/*
 * Connection state: a type and base, with optional user, password, expiry, MAC, token, cookie and
 * portal values defaulting to null.
 */
package com.evravo.model

import java.io.Serializable

data class Session(
    val type: String,
    val base: String,
    val user: String? = null,
    val pass: String? = null,
    val expDate: String? = null,
    val mac: String? = null,
    val token: String? = null,
    val cookie: String? = null,
    val portal: String? = null
) : Serializable
