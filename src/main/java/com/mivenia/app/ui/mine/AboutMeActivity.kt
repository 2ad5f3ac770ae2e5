/*
 * Shows an about screen with the app version, a contact list read from a local cache, and a
 * contact-us panel that two buttons show and hide. setView parses the cached JSON into mDatas and
 * keeps only entries whose text and link are both non-empty. It then attaches the lazily built
 * adapter, which shares that same list. Tapping a row turns the row's link into an intent in one
 * of two ways and launches it. Any exception on that path is swallowed, so a bad link or a missing
 * handler just leaves the tap with no effect.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityAboutMeBinding
import com.mivenia.app.model.AboutBean
import com.mivenia.app.utils.CacheUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.DeviceUtil

import obfuse.NPStringFog

class AboutMeActivity: BaseVMActivity<BaseViewModel,ActivityAboutMeBinding>() {

    companion object{
        fun startActivity(ctx: Context?){
            ctx?.startActivity(Intent(ctx, AboutMeActivity::class.java))
        }
    }

    /**
     * This is the same list the adapter holds, so entries added here before the adapter is
     * attached appear on the first layout.
     */
    val mDatas:MutableList<AboutBean> = ArrayList<AboutBean>()



    override fun getRootLayout(): View {
        mBinding = ActivityAboutMeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_about_me))
    }

    /**
     * The adapter is built on first access, and it wraps mDatas by reference rather than copying
     * it.
     */
    val mAdapter:ContactAdapter by lazy {
        ContactAdapter(mDatas)
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // 点击的时候 根据链接 跳转对应 页面
            try {
                mDatas.apply {
                    // This guard stops indexing into an empty list; position comes from the
                    // adapter over this same list.
                    if(!this.isEmpty()){
                        val item = this[position]
                        val link = item.link
                        var intent:Intent
                        // Links containing this substring get a fixed prefix prepended and use a
                        // different intent action. Every other link is parsed as a URI and
                        // launched with the other action.
                        if(link.contains(NPStringFog.decode(""))){
                            intent = Intent(NPStringFog.decode(""))
                            intent.data = Uri.parse(NPStringFog.decode("")+link)
                        }else{
                            val uri = Uri.parse(link)
                            intent = Intent(NPStringFog.decode(""), uri)

                        }
                        // If no app handles the intent, this throws, and the catch below absorbs
                        // the exception.
                        startActivity(intent)
                    }
                }
            }catch (e:Exception){

            }
        }

        mBinding.tvContactUs.setOnClickListener {
            mBinding.contactUs.isVisible = true
        }
        mBinding.ivClose.setOnClickListener {
            mBinding.contactUs.isVisible = false
        }
    }

    override fun setView() {
        super.setView()
        // The label is a fixed prefix followed by the version name that DeviceUtil reports.
        mBinding.versionLabelTv.text = NPStringFog.decode("")+DeviceUtil.getVersionName(this)
        // 读取本地缓存的联系方式
        val data = CacheUtil.getContactUsInfo()
        // A null or blank cache skips parsing, which leaves the list empty.
        if(!data.isNullOrBlank()){
            // The TypeToken keeps the generic element type, so Gson builds AboutBean objects
            // instead of plain maps.
            Gson().fromJson<List<AboutBean>>(data, object : TypeToken<ArrayList<AboutBean>>() {}.type).apply {
                forEach {
                    // For example, an entry with text but an empty link is dropped.
                    if(!TextUtils.isEmpty(it.text) && !TextUtils.isEmpty(it.link)){
                        mDatas.add(it)
                    }
                }
            }
        }

        mBinding.tvContactUs.text = NPStringFog.decode("")

        // The adapter is attached only after mDatas is filled, so no change notification is
        // needed.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter
    }

    /**
     * The layout shows each entry's text as the title and its raw link as the content.
     */
    inner class ContactAdapter(mData:MutableList<AboutBean>):BaseQuickAdapter<AboutBean, BaseViewHolder>(R.layout.adapter_contactus,mData){
        override fun convert(holder: BaseViewHolder, item: AboutBean) {
            holder.setText(R.id.tv_title,item.text)
            holder.setText(R.id.tv_content,item.link)
        }
    }
}
