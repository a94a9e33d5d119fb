package ru.mineza.solo7c.main

/**
 * A host activity whose toolbar subtitle shows the remote on screen.
 */
interface Subtitle {
    fun getSubtitle(): String?
    fun setSubtitle(subtitle: String)
}
