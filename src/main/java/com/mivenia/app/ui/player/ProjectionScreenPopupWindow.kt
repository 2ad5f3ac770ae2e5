/*
 * A full-screen popup that searches for DLNA cast devices, lists them, and lets the user pick one
 * to cast to. Construction clears the device lists, starts a DLNA search with a one-second tick
 * timer, inflates the view, and wires the listeners. Each discovered device is appended both to
 * the local screenDevices list and to CastManager's device list, so a row's position also indexes
 * the CastManager list. Cast progress arrives as RxBus events, which onRxEvent maps to codes 0 to
 * 3 for onCastEvent; these codes update the title and the selected row. Play-started, the close
 * button and the cast-off button all dismiss the popup and drop both the RxBus and DLNA
 * registrations.
 */
package com.mivenia.app.ui.player

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.OnDeviceRegistryListener
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.ProjectionScreenDeviceAdapter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ViewProjectionScreenPopBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.screendevice.CastBean
import com.mivenia.app.model.screendevice.ScreenDeviceBean
import com.mivenia.app.router.Router
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.showToast
import com.luck.picture.lib.thread.PictureThreadUtils
import obfuse.NPStringFog
import org.fourthline.cling.model.meta.Device
import java.util.Timer
import java.util.TimerTask

/**
 * The popup owns its device list and search state for its own lifetime; nothing here carries that
 * state over to the next instance.
 */
class ProjectionScreenPopupWindow : PopupWindow {
    private lateinit var onSelectListener: OnSelectListener
    private lateinit var binding: ViewProjectionScreenPopBinding
    private var adsAdapter: AdsAdapter? = null
    private lateinit var timer: Timer
    private lateinit var rotateAnimation: RotateAnimation
    private var isSearching = false

    /**
     *搜索时间，s
     */
    var startTime: Long = 0
    /**
     * The limit is counted in timer ticks, one per second, and compared against startTime, so the
     * search stops after about 61 ticks.
     */
    val SEARCHTDURATION: Int = 60
    /**
     * Rows shown by deviceAdapter. This list must stay in the same order and length as
     * CastManager's device list, because a click uses one position to index both.
     */
    private val screenDevices: MutableList<ScreenDeviceBean> = ArrayList<ScreenDeviceBean>()
    /**
     * The adapter is created lazily and keeps a reference to screenDevices, so clearing or adding
     * to that list followed by notifyDataSetChanged is enough to refresh the rows.
     */
    private val deviceAdapter: ProjectionScreenDeviceAdapter by lazy {
        ProjectionScreenDeviceAdapter(screenDevices)
    }

    private var activity: Activity? = null
    private var cast: CastBean? = null
    private var castList: List<CastBean>? = null
    private var currentEpisode = 0
    /**
     * Position of the last tapped row. onCastEvent writes the connection state into that row,
     * after checking the position is still in bounds.
     */
    private var selectedIndex = 0
    private lateinit var deviceListener: OnDeviceRegistryListener

    /**
     * Single-cast entry point. Only this constructor registers for RxBus cast events, so onRxEvent
     * is reached only for popups built this way.
     */
    constructor(context: Activity, cast: CastBean, onSelectListener: OnSelectListener) : super(
        context
    ) {
        this.activity = context
        this.cast = cast
        this.onSelectListener = onSelectListener
        searchDevices()
        initView()
        setListeners()
        registerRxBus()
    }

    /**
     * Episode-list entry point. It runs the same search and view setup but does not call
     * registerRxBus.
     */
    constructor(
        context: Activity,
        castList: List<CastBean>,
        onSelectListener: OnSelectListener,
        currentEpisode: Int
    ) : super(context) {
        this.activity = context
        this.castList = castList
        this.onSelectListener = onSelectListener
        this.currentEpisode = currentEpisode
        searchDevices()
        initView()
        setListeners()
    }

    /**
     * The timer fires first after 1000 ms and then every 1000 ms. It runs on a background thread,
     * so each tick hops to the UI thread before it touches the views or the shared counters.
     */
    private fun startSearchTimer() {
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity!!.runOnUiThread {
                    startTime = startTime + 1
                    // startTime counts up from 0, so the 61st tick is the first where 61 > 60.
                    // That tick stops the spinner, resets the counter, cancels the timer and
                    // clears isSearching so a new search can start.
                    if (startTime > SEARCHTDURATION) {
                        binding.startsearch.clearAnimation()
                        rotateAnimation.cancel()
                        startTime = 0
                        timer.cancel()
                        // The no-device text is changed only when the search ended with an empty
                        // list.
                        if (screenDevices.size == 0) {
                            binding.tvNodata.text = NPStringFog.decode("")
                        }
                        isSearching = false
                    }
                }
            }
        }, 1000, 1000)
    }



    /**
     * These four event types match the ones added in registerRxBus. Every path that dismisses the
     * popup calls this to drop the popup from the bus.
     */
    private fun unregisterRxBus() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_CONNECT, this);
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_DISCONNECT, this);
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_LOADING, this);
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, this);
    }


    /**
     * Spins the search icon about its own centre, one full turn per 1000 ms, repeating with a
     * linear rate until it is cleared or cancelled.
     */
    private fun initSearchAnimation() {
        rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.setFillAfter(true)
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 1000
        rotateAnimation.interpolator = LinearInterpolator()
    }

    /**
     * Runs before initView in both constructors. This works because the timer's first tick touches
     * binding and rotateAnimation only after 1000 ms, by which time initView has set them. Both
     * constructors assign activity before this call, so the null check passes and the timer
     * starts.
     */
    private fun searchDevices() {
        screenDevices.clear()
        CastManager.clearList()
        DLNACastManager.search()
        if (activity != null) {
            startSearchTimer()
            isSearching = true
        }
    }

    /**
     * Sets up the full-screen, focusable popup whose content is the inflated binding root. The
     * background is black with alpha 0x1A, about 10 percent opaque.
     */
    private fun initView() {
        binding = ViewProjectionScreenPopBinding.inflate(LayoutInflater.from(activity))

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = deviceAdapter
        initSearchAnimation()
        this.contentView = binding.root
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.isOutsideTouchable = false
        this.isClippingEnabled = false
        this.setBackgroundDrawable(ColorDrawable(0x1A000000))
        // When a cast is already playing, the help text is swapped for the pushing image and
        // cast-off button, and the spinner is not started. The search and timer still run.
        if (CastManager.isPlaying()) {
            if (activity != null) {
                activity!!.runOnUiThread {
                    binding.helpText.visibility = View.GONE
                    binding.pushingImageBg.visibility = View.VISIBLE
                    binding.castOffBtn.visibility = View.VISIBLE
                }
            }
        } else{
            binding.startsearch.startAnimation(rotateAnimation)

        }
    }

    private fun setListeners() {
        // DLNA callbacks may arrive off the main thread, so every view change below is posted to
        // the activity's UI thread.
        deviceListener = object : OnDeviceRegistryListener {
            override fun onDeviceAdded(device: Device<*, *, *>) {
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + device.details.friendlyName)
                // Each DLNA device is wrapped in a LelinkServiceInfo using only its friendly name
                // and serial number, so the adapter can show it as a ScreenDeviceBean.
                var lelinkServiceInfo = LelinkServiceInfo()
                lelinkServiceInfo.name = device.details.friendlyName
                lelinkServiceInfo.uid = device.details.serialNumber
                var screenDeviceBean = ScreenDeviceBean(lelinkServiceInfo)

                // Both lists are appended together so they stay aligned by index for the click
                // handler.
                screenDevices.add(screenDeviceBean)
                CastManager.addDevice(device)

                if (screenDevices.size == 0) {
                    if (screenDevices.size == 0) {
                        activity?.runOnUiThread {
                            binding.tvNodata.visibility = View.VISIBLE
                            binding.tvTitle.text = NPStringFog.decode("")
                            deviceAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    //设置搜索结果列表显示
                    activity?.runOnUiThread {
                        binding.tvTitle.text = NPStringFog.decode("")
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.tvNodata.visibility = View.GONE
                        // While a cast is active, the row whose name matches CastManager's current
                        // device name gets the connected title and state. Only the first match is
                        // marked.
                        if (CastManager.isPlaying() && screenDevices.size > 0) {
                            try {
                                for (i in screenDevices.indices) {
                                    if (CastManager.getCurrentDeviceName().equals(
                                            screenDevices[i].name
                                        )
                                    ) {
                                        binding.tvTitle.text = NPStringFog.decode("")
                                        screenDevices[i].state = NPStringFog.decode("")


                                        break
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        //刷新列表
                        deviceAdapter.notifyDataSetChanged()

                    }
                }

            }

            // Removal only logs the device name; the entry stays in both lists.
            override fun onDeviceRemoved(device: Device<*, *, *>) {
                PictureThreadUtils.runOnUiThread {
                    Log.d(NPStringFog.decode(""), NPStringFog.decode("") + device.details.friendlyName)
                }
            }
        }
        DLNACastManager.registerDeviceListener(deviceListener)

        // Cast-off tells the player to disconnect, notifies the listener, and closes the popup
        // along with both registrations.
        binding.castOffBtn.setOnClickListener { view ->

            RxBus.getInstance().send(RxEvent.MainEvent.CAST_DISCONNECT, null)
            onSelectListener.onDismiss()
            dismiss()
            unregisterRxBus()
            DLNACastManager.unregisterListener(deviceListener)

        }


        /**
         * 投屏事件处理
         */
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            // The size check guards against a click on a position that a concurrent clear has just
            // removed.
            if (screenDevices.size > position) {
                // Lelink browsing is stopped before connecting to the chosen row's device.
                LelinkSourceSDK.getInstance().stopBrowse()
                LelinkSourceSDK.getInstance().connect(screenDevices[position].device)
                val s = screenDevices[position].name
                onSelectListener.onSelect(s)
                showToast(NPStringFog.decode(""))
                CastManager.setCurrentDeviceName(screenDevices[position].name)
                // The popup uses the same position to index CastManager.getDevices(). This relies
                // on onDeviceAdded having appended to both lists in the same order.
                CastManager.setCurrentDevice(CastManager.getDevices()[position] as Device<*, *, *>)
                screenDevices[position].state = NPStringFog.decode("")

                deviceAdapter.notifyDataSetChanged()
                // CAST_CONNECT is sent here, and connection progress comes back as the CAST_ON_*
                // events handled in onRxEvent.
                RxBus.getInstance().send(RxEvent.MainEvent.CAST_CONNECT, null)
            }
        }

        // Closing runs the same cleanup as cast-off but does not send a disconnect.
        binding.ivClose.setOnClickListener {
            onSelectListener.onDismiss()
            dismiss()
            unregisterRxBus()
            DLNACastManager.unregisterListener(deviceListener)
        }

        binding.startsearch.setOnClickListener {
            // A new search is refused while one is running, so a second timer cannot start
            // alongside the first.
            if (!isSearching) {
                screenDevices.clear()
                CastManager.clearList()
                deviceAdapter.notifyDataSetChanged()

                binding.tvNodata.text = NPStringFog.decode("")
                binding.tvNodata.visibility = View.VISIBLE

                startTime = 0
                startSearchTimer()
                binding.startsearch.startAnimation(rotateAnimation)
                isSearching = true

                // The lists are cleared again just before the DLNA search starts.
                screenDevices.clear()
                CastManager.clearList()
                DLNACastManager.search()

            }else{
                ToastUtils.show(activity, NPStringFog.decode(""))
            }
        }

        //广告图
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.projection_up.isNotEmpty()) {
            //广告图
            val adsBeans = ArrayList<AdsBean>()
            // Each projection_up entry is cast to AdvertBean, and its image, URL and remarks are
            // copied into an AdsBean for the grid adapter.
            for (i in AppConfigModel.advertData.projection_up.indices) {
                val bean = AdsBean()
                bean.content = (AppConfigModel.advertData.projection_up[i] as AdvertBean).data.image
                bean.req_content = (AppConfigModel.advertData.projection_up[i] as AdvertBean).data.url
                bean.name = (AppConfigModel.advertData.projection_up[i] as AdvertBean).remarks
                adsBeans.add(bean)
            }
            adsAdapter = AdsAdapter(adsBeans)
            val layoutManager = GridLayoutManager(activity, 5) //网格，分5列
            binding.adImagesRV.layoutManager = layoutManager
            binding.adImagesRV.adapter = adsAdapter
            adsAdapter!!.notifyDataSetChanged()

            //广告图跳转
            adsAdapter!!.setOnItemClickListener { adapter, view, i ->
                val url =
                    adsBeans[i].req_content
                // Tapping an ad opens the stored request URL at the same index in the browser.
                Router.openBrowser(activity, url)
            }

            //显示
            binding.adImagesRV.visibility = View.VISIBLE
        }
    }

    /**
     * Codes come from onRxEvent: 0 connect, 1 disconnect, 2 loading, 3 play started. Each returns
     * early when no activity is held and does its view work on the UI thread.
     */
    fun onCastEvent(event: Int) {
        when (event) {
            0 -> {
                if (activity == null)
                    return
                activity!!.runOnUiThread {
                    val state = NPStringFog.decode("")
                    binding.tvTitle.text = state
                    // selectedIndex may be stale after the list was cleared, so the row state is
                    // written only while the index is still in bounds.
                    if (screenDevices.size > selectedIndex) {
                        screenDevices[selectedIndex].state = state

                        //刷新列表
                        deviceAdapter.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                if (activity == null)
                    return
                activity!!.runOnUiThread {
                    binding.tvTitle.text = NPStringFog.decode("")
                }
            }
            2 -> {
                if (activity == null)
                    return
                activity!!.runOnUiThread {
                    val state = NPStringFog.decode("")
                    binding.tvTitle.text = state
                    if (screenDevices.size > selectedIndex) {
                        screenDevices[selectedIndex].state = state
                        deviceAdapter.notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                if (activity == null)
                    return
                activity!!.runOnUiThread {
                    binding.tvTitle.text = NPStringFog.decode("") + CastManager.getCurrentDeviceName() + NPStringFog.decode("")
                    binding.helpText.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE

                    binding.pushingImageBg.visibility = View.VISIBLE
                    binding.castOffBtn.visibility = View.VISIBLE

                    // Once playback has started, the popup closes itself and drops its RxBus and
                    // DLNA registrations, the same as the close button.
                    onSelectListener.onDismiss()
                    dismiss()
                    unregisterRxBus()
                    DLNACastManager.unregisterListener(deviceListener)
                }
            }
        }
    }

    // 将 RxBus 事件类型转换为投屏事件
    fun onRxEvent(rxEvent: RxEvent, info: EventInfo?) {

        // Event types that are not listed fall through the when and change nothing.
        when (rxEvent.type) {
            RxEvent.MainEvent.CAST_ON_CONNECT -> {
                onCastEvent(0)
            }
            RxEvent.MainEvent.CAST_ON_DISCONNECT -> {
                onCastEvent(1)
            }
            RxEvent.MainEvent.CAST_ON_LOADING -> {
                onCastEvent(2)
            }
            RxEvent.MainEvent.CAST_ON_PLAY_STARTED -> {
                onCastEvent(3)
            }

        }
    }







    /**
     * Registers this popup on the bus for the four cast progress events, each of which onRxEvent
     * handles.
     */
    private fun registerRxBus() {
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_CONNECT, this);
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_DISCONNECT, this);
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_LOADING, this);
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, this);
    }

    /**
     * onSelect receives the chosen device name. onDismiss is called before every self-dismissal.
     */
    interface OnSelectListener {
        fun onSelect(content: String)
        fun onDismiss()
    }

    companion object {
        const val REQUEST_CODE_SCAN = 1001
    }
}
