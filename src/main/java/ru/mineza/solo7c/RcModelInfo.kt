/*
 * Describes one remote model: id, display name, speakers, screen class.
 */
package ru.mineza.solo7c

data class RcModelInfo(
    val id: Int,
    val name: String,
    val acousticSupportList: List<String>,
    val className: String
)
