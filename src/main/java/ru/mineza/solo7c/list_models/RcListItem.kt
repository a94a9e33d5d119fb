package ru.mineza.solo7c.list_models

/**
 * One row of the remote list: a remote and one speaker system it supports.
 */
data class RcListItem(val rcName: String, val acousticName: String)
