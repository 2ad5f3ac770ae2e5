/*
 * Binds each server entry to a row that shows a loading spinner, a latency figure with a
 * colour-coded status icon, and a check mark on the selected row. Every bind sends an OkHttp GET
 * to the entry's url. If the request fails, the latency is set to 999. If it gets a response, an
 * external process is run against the url and its wall-clock duration becomes the latency. Either
 * result is written back into the DomainBean with status SUCCESS, which makes the row clickable.
 * refreshAdapter moves the selection and rebinds every row, so each rebind starts new
 * measurements.
 */
package com.mivenia.app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.Check
import com.mivenia.app.model.DomainBean
import obfuse.NPStringFog
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * position holds the adapter index of the selected row; onClick receives the tapped row's layout
 * position and its entry.
 */
class RouterAdapter(
    mData: MutableList<DomainBean>,
    private var position: Int,
    val onClick: (Int, DomainBean) -> Unit
) :
    BaseQuickAdapter<DomainBean, BaseViewHolder>(R.layout.router_switch_item, mData) {

    @SuppressLint("")
    override fun convert(holder: BaseViewHolder, item: DomainBean) {
        val router = holder.getView<RelativeLayout>(R.id.router)
        val routerPin = holder.getView<TextView>(R.id.routerPin)
        val routerStatus = holder.getView<ImageView>(R.id.routerStatus)
        val routerSelectImg = holder.getView<ImageView>(R.id.routerSelectImg)
        val loading = holder.getView<ProgressBar>(R.id.loading)
        val routerCustomName = holder.getView<TextView>(R.id.routerCustomName)

        // The non-null branch only fills routerName and leaves routerCustomName's visibility as it
        // was; only a null urlName hides that view.
        if (item.urlName != null) {
            holder.setText(R.id.routerName, item.urlName)
        } else {
            routerCustomName.visibility = View.GONE
        }

        // LOADING shows only the spinner, while any other status shows the latency text, the
        // status icon and the check mark.
        when (item.status) {
            Check.LOADING -> {
                loading.visibility = View.VISIBLE
                routerPin.visibility = View.GONE
                routerStatus.visibility = View.GONE
                routerSelectImg.visibility = View.GONE
            }

            else -> {
                loading.visibility = View.GONE
                routerPin.visibility = View.VISIBLE
                routerStatus.visibility = View.VISIBLE
                routerSelectImg.visibility = View.VISIBLE
            }
        }

        // This runs after the status block, so selection alone decides the check mark, even on a
        // row that is still loading.
        if (position == holder.layoutPosition) {
            routerSelectImg.visibility = View.VISIBLE
        } else {
            routerSelectImg.visibility = View.GONE
        }
        routerPin.text = item.latency.toString() + NPStringFog.decode("")

        // Taps do nothing until a measurement callback has set the entry's status to SUCCESS.
        router.setOnClickListener {
            if (item.status == Check.SUCCESS) {
                onClick.invoke(holder.layoutPosition, item)
            }
        }

        // A new client and request are built on every bind, and the callbacks below run on an
        // OkHttp worker thread, not the main thread.
        OkHttpClient()
            .newCall(
                Request.Builder()
                    .url(item.url)
                    .build()
            )
            .enqueue(object : Callback {

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // A failed request always reports 999, which lands in the else band and shows
                    // the poor icon with red text.
                    val delay = 999L
                    // Bean and view changes are posted to the row's view so that they run on the
                    // main thread.
                    holder.itemView.post {
                        item.latency = delay
                        item.status = Check.SUCCESS
                        loading.visibility = View.GONE
                        routerPin.visibility = View.VISIBLE
                        routerStatus.visibility = View.VISIBLE

                        routerPin.text = delay.toString() + NPStringFog.decode("")
                        // Latency bands: 1 to 80 is good and green, 81 to 200 is unstable and
                        // orange, and anything else, including 0, is poor and red.
                        when (delay) {
                            in 1..80 -> {
                                routerStatus.setImageResource(R.drawable.good_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.color_00BF6F))
                            }

                            in 81..200 -> {
                                routerStatus.setImageResource(R.drawable.unstable_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.orange))
                            }

                            else -> {
                                routerStatus.setImageResource(R.drawable.poor_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.red))
                            }
                        }
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // The HTTP body is never read; getting a response only decides that the timed
                    // process run goes ahead.
                    response.close()
                    val totallySecond = 100000L
                    // Timestamps are reduced modulo 100000 ms, so the elapsed time is measured
                    // within a repeating 100-second cycle.
                    val start = System.currentTimeMillis() % totallySecond
                    // The command text is split on whitespace, empty tokens are dropped, and
                    // item.url is appended as the last argument.
                    val command = NPStringFog.decode("").split(Regex("\\s+"))
                        .filter { it.isNotEmpty() } + item.url
                    val p =
                        Runtime.getRuntime().exec(command.toTypedArray())
                    // waitFor blocks the worker thread until the process exits, so the measured
                    // time includes process start-up.
                    p.waitFor()
                    p.destroy()
                    val end = System.currentTimeMillis() % totallySecond
                    // This handles wrap-around: start 99950 and end 30 give 100000 - 99950 + 30 =
                    // 80, while start 1000 and end 1045 give 45. Equal readings give 100000.
                    val delay = if (end <= start) {
                        totallySecond - start + end
                    } else {
                        end - start
                    }
                    holder.itemView.post {
                        item.latency = delay
                        item.status = Check.SUCCESS
                        loading.visibility = View.GONE
                        routerPin.visibility = View.VISIBLE
                        routerStatus.visibility = View.VISIBLE

                        routerPin.text = delay.toString() + NPStringFog.decode("")
                        when (delay) {
                            in 1..80 -> {
                                routerStatus.setImageResource(R.drawable.good_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.color_00BF6F))
                            }

                            in 81..200 -> {
                                routerStatus.setImageResource(R.drawable.unstable_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.orange))
                            }

                            else -> {
                                routerStatus.setImageResource(R.drawable.poor_pin)
                                routerPin.setTextColor(context.resources.getColor(R.color.red))
                            }
                        }
                    }
                }
            })
    }

    //点击选中更新列表
    fun refreshAdapter(position: Int) {
        // Rebinding every row reruns convert, so each bound row sends a fresh request and starts a
        // new measurement.
        this.position = position
        notifyDataSetChanged()
    }

}
