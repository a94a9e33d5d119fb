/*
 * Holds one row's views, looked up once: the first text shows the model name, the second the
 * acoustic name.
 */
package ru.mineza.solo7c.list_models

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.mineza.solo7c.R

class RcListItemVH(val mView: View) : RecyclerView.ViewHolder(mView) {
    val mIdView: TextView = mView.findViewById(R.id.item_number)
    val mContentView: TextView = mView.findViewById(R.id.content)
}
