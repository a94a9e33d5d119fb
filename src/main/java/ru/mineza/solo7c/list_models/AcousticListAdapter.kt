/*
 * Shows model and acoustic name pairs in a list and filters them by a search text. The full list
 * is kept unchanged; mList is the shown copy that filter rebuilds.
 */
package ru.mineza.solo7c.list_models

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.mineza.solo7c.R

class AcousticListAdapter(
    private val list: List<RcListItem>,
    private val mListener: ItemSelectListener,
) :
    RecyclerView.Adapter<RcListItemVH>() {

    private var mList: ArrayList<RcListItem> = arrayListOf<RcListItem>().apply { addAll(list) }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RcListItemVH {
        return RcListItemVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RcListItemVH, position: Int) {
        val item = mList[position]
        holder.mIdView.text = item.rcName
        holder.mContentView.text = item.acousticName

        // Reports the bound item rather than its position, so a click stays correct after
        // filtering moves rows.
        holder.mView.setOnClickListener {
            mListener.onItemSelect(item)
        }
    }

    override fun getItemCount(): Int = mList.size

    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String?) {
        mList.clear()
        if (query.isNullOrEmpty()) {
            mList.addAll(list)
        } else {
            // Matches either name ignoring case, e.g. "ab" keeps an item whose acoustic name
            // starts with "AB"; a null or empty query shows every item again.
            mList.addAll(list.filter {
                it.acousticName.contains(query, true) || it.rcName.contains(query, true)
            })
        }
        notifyDataSetChanged()
    }
}
