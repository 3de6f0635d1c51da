/*
 * Lists practice songs in a RecyclerView, one row per VideoBean, showing a 1-based number, the
 * title and a button. The button's label and background depend on a boolean read from SharedPrefs
 * under a key built from the song id. A tap on the button starts PractiseAct and passes it the
 * whole bean list and the row's position as extras. addItems appends beans and notifies only the
 * inserted range.
 */
package com.midaza.shortvideo.greathit.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.activity.PractiseAct

import unnamed.SharedPrefs

class PractiseAdapter: RecyclerView.Adapter<PractiseAdapter.viewHolder>() {
    val beans = ArrayList<VideoBean>()

    inner class viewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val nextButton: TextView = itemView.findViewById(R.id.tv_go_next)
        val numView: TextView = itemView.findViewById(R.id.tv_num)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    fun addItems(items: List<VideoBean>) {
        val size = beans.size
        beans.addAll(items)
        // Notifies from the old size. With 3 existing beans and 2 new ones, rows 3 and 4 are
        // inserted and the earlier rows are not rebound.
        notifyItemRangeInserted(size, items.size)
    }

    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        // The key is the prefix with the id appended, so id 7 reads "key_is_learn_song7". The
        // false default means a song with nothing stored takes the else branch.
        if (SharedPrefs.getBoolean("key_is_learn_song${beans[position].id}", false)) {
            holder.nextButton.text = "已完成"
            holder.nextButton.setBackgroundResource(R.drawable.shape_e7d8ff_crn18)
        } else {
            holder.nextButton.text = "去完成"
            holder.nextButton.setBackgroundResource(R.drawable.shape_b284fc_crn18)
        }
        holder.nextButton.setOnClickListener {
            val intent = Intent(holder.itemView.context, PractiseAct::class.java)
            // The ArrayList goes through the Serializable overload of putExtra, so each VideoBean
            // must be serializable for the intent to be delivered.
            intent.putExtra("bean", beans)
            intent.putExtra("position", position)
            holder.itemView.context.startActivity(intent)
        }
        holder.titleView.text = beans[position].title
        // Numbering is 1-based: position 0 shows "1".
        holder.numView.text = (position + 1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.practise_adapter_item, parent, false)
        return viewHolder(view)
    }

}
