package com.vallemex.oilproject.network

/**
 * Result code -2: the stored token is no longer valid.
 */
class LoginExpiredException : RuntimeException("login expired")
