package ru.mineza.solo7c.network.api

/**
 * The activation server's answer: 200 activates, 423 means the key's limit is reached.
 */
data class ActivationResp(val code: Int, val message: String)
