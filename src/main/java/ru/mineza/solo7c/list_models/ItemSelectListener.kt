/*
 * Callback that receives the RcListItem of a chosen row in the remote list.
 */
package ru.mineza.solo7c.list_models

interface ItemSelectListener {
    fun onItemSelect(item: RcListItem)
}
