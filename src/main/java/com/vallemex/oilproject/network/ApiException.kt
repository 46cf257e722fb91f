package com.vallemex.oilproject.network

/**
 * A non-zero result code from the server; message carries the server's msg.
 */
class ApiException(msg: String) : RuntimeException(msg)
