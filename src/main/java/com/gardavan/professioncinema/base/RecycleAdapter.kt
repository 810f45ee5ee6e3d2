package com.gardavan.professioncinema.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gardavan.professioncinema.callback.OnRecycleItemListener

/**
 * RecyclerView 适配器基类
 * Subclasses give the count, create and bind their holders; item taps go to the listener set by
 * setItemClickListener.
 */
abstract class RecycleAdapter<VH : RecycleAdapter.ViewHolder>(context: Context) : RecyclerView.Adapter<VH>() {

    /**
     * A plain field, so subclasses can use both `context` and getContext().
     */
    @JvmField
    val context: Context = context

    private var itemClickListener: OnRecycleItemListener? = null

    fun getContext(): Context = context

    fun setItemClickListener(listener: OnRecycleItemListener) {
        itemClickListener = listener
    }

    /**
     * item 的数量*/
    abstract fun getCount(): Int

    /**
     * 绑定数据*/
    abstract fun onBindViewData(holder: VH, position: Int)

    /**
     * 创建ViewHolder*/
    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * Inflates an item layout against the list, so the root keeps its layout_* attributes.
     */
    fun getItemView(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)
    }

    override fun getItemCount(): Int = getCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateHolder(parent, viewType)
        // The listener is read at tap time, so one set after the holders exist still works.
        holder.itemView.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.OnItemClick(view, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewData(holder, position)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
