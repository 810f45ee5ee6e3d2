/*
 * Binds a list of NewsInfo entries to rows of the item_news layout through RecycleAdapter.
 * NewsHolder keeps no view fields, so each bind looks up its views by id.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.NewsInfo
import com.gardavan.professioncinema.utils.DateUtil

class NewsAdapter(  context: Context, var mData: List<NewsInfo>) : RecycleAdapter<NewsAdapter.NewsHolder>(context) {

    override fun getCount()= mData.size

    class NewsHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView){

    }

    override fun onBindViewData(holder: NewsAdapter.NewsHolder, position: Int) {
        val info = mData[position]
        // The cover is a path appended to a fixed base address, and the default image shows until
        // the load finishes.
        Glide.with(context).load("https://api.cinema.example" + info.cover).placeholder(R.drawable.image_default)
                .into(holder.itemView.findViewById<ImageView>(R.id.news_iv))
        holder.itemView.findViewById<TextView>(R.id.news_title).text = info.title
        // created_time is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000. A null
        // value throws.
        holder.itemView.findViewById<TextView>(R.id.news_time).text = DateUtil.simpleDate(info.created_time!!.toLong() * 1000).toString()
        // A null rate throws here instead of showing empty text.
        holder.itemView.findViewById<TextView>(R.id.news_browse).text =info.rate!!.toString()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int)= NewsAdapter.NewsHolder(getItemView(parent,R.layout.item_news))

}
