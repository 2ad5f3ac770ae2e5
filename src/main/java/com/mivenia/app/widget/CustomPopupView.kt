/*
 * Shows a bottom popup that lists QuestionVO items and reports the tapped item to the caller. In
 * onCreate the popup finds its RecyclerView and gives it a vertical linear layout. It also gives
 * it an adapter that holds the same list and callback. The adapter shows each item's question text
 * and passes the tapped item to the callback.
 */
package com.mivenia.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.model.QuestionVO
import com.lxj.xpopup.core.BottomPopupView

// 自定义的 BottomPopupView 类
class CustomPopupView(
    context: Context,
    private val list: List<QuestionVO>,
    private val itemClickListener: (QuestionVO) -> Unit
) : BottomPopupView(context) {

    private lateinit var recyclerView: RecyclerView

    /**
     * The popup base class inflates this layout, which must contain the recyclerView id that
     * onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.custom_popup_layout
    }

    /**
     * recyclerView is lateinit, so touching it before onCreate runs throws.
     */
    override fun onCreate() {
        super.onCreate()
//        在这里可以进行一些 BottomPopupView 的初始化操作
        recyclerView = findViewById(R.id.recyclerView)
        val adapter = CustomAdapter(list, itemClickListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    // 自定义适配器
    open class CustomAdapter(
        private val dataList: List<QuestionVO>,
        private val itemClickListener: (QuestionVO) -> Unit
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {
        private var selectedPosition = -1
        // ViewHolder 类，用于持有 RecyclerView 项的布局
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * If the item layout lacks tv_item, the null result fails the non-null property check
             * and throws when the holder is created.
             */
            val textView: TextView = itemView.findViewById(R.id.tv_item)
        }

        // 在这里创建 RecyclerView 项的视图
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Passing parent with attachToRoot false gives the view the parent's layout params
            // without adding it, since RecyclerView adds item views itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_popup_question_items, parent, false)
            return ViewHolder(itemView)
        }

        // 在这里绑定数据到 ViewHolder
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The click lambda captures this item, so a recycled holder that is bound again gets a
            // new listener for its new item.
            val currentItem = dataList[position]
            holder.textView.text = currentItem.question
            // 处理项点击事件
            holder.itemView.setOnClickListener {
                // 回调
                itemClickListener.invoke(currentItem)
            }
        }

        /**
         * The count follows the list given at construction, and the adapter offers no way to
         * change that list.
         */
        override fun getItemCount(): Int {
            return dataList.size
        }
    }


}
