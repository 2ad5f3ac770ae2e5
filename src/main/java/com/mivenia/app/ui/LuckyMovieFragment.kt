/*
 * Shows a swipeable stack of movie cards fed by LuckyMovieViewModel and lets the user dismiss or
 * collect each one. Fetched movies arrive through the luckyMoiveData observer, which turns every
 * movie with a cover into an image card and appends it to the shared adapter. Swiping or tapping a
 * button removes the top card in onCardDismiss, which collects the movie when the direction is 2
 * and requests more cards once fewer than three remain. setView relies on mCardsView and the card
 * size being assigned in getRootLayout, and the item size there is what each new card item
 * receives. The collect count is posted to AppConfigModel both from each fetched page and from the
 * collect result.
 */
package com.mivenia.app.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.beyondsw.lib.widget.StackCardsView
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.FragmentLuckyMovieBinding
import com.mivenia.app.model.MovieBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.tanju.BaseCardItem
import com.mivenia.app.ui.tanju.CardAdapter
import com.mivenia.app.ui.tanju.ImageCardItem
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class LuckyMovieFragment : BaseFragment<LuckyMovieViewModel, FragmentLuckyMovieBinding>(),
    StackCardsView.OnCardSwipedListener {

    lateinit var mCardsView: StackCardsView
    val movies: MutableList<MovieBean> = mutableListOf()
    lateinit var touchHelper: ItemTouchHelper
    lateinit var playerViewModel: PlayerViewModel
    val cardAdapter: CardAdapter = CardAdapter()
    @Volatile
    private var cardCount: Int = 0
    var imgWidth = 0
    var imgHeight = 0
    var collectNum = 0

    // 申明动画控件
    lateinit var animation: Animation

    /**
     * The first load shows the loading indicator. On failure, the cards and action buttons are
     * hidden behind the error view, which then becomes tappable to retry with the default no-op
     * error handler.
     */
    override fun initData() {
        mViewModel.requestLuckyMoive(true, {
            showToast(it.message)
            mBinding.emptyview.root.visibility = View.VISIBLE
            mBinding.actionPart.visibility = View.INVISIBLE
            mBinding.cards.visibility = View.INVISIBLE
            showErrorView(mBinding.emptyview.root)
            mBinding.emptyview.root.setOnClickListener {
                mViewModel.requestLuckyMoive(true)
            }
        })
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
        // Each response is appended rather than replacing the stack, so pages fetched when cards
        // run low or on a login change queue behind the cards still showing.
        mViewModel.luckyMoiveData.observe(this, Observer {
            mBinding.emptyview.root.visibility = View.INVISIBLE
            mBinding.actionPart.visibility = View.VISIBLE
            mBinding.cards.visibility = View.VISIBLE
            collectNum = it.collect_num
            val list = mutableListOf<BaseCardItem>()
            it.list.forEach {
                // Movies with a null or empty cover produce no card.
                if (!TextUtils.isEmpty(it.cover)) {
                    ImageCardItem(
                        mActivity,
                        it,
                        imgWidth,
                        imgHeight
                    ).apply {
                        // The tag holds the movie id, and onCardDismiss reads it back from the top
                        // card to collect that movie.
                        setTag(it.id)
                        // cards may be dismissed in every direction
                        dismissDir = 15
                        fastDismissAllowed = true
                        list.add(this)
                    }
                }
            }
            cardAdapter.appendItems(list)
            cardCount += countItems(list)
            AppConfigModel.collectNum.postValue(it.collect_num)

        })
        // Its total replaces the collect count posted from the last fetched page.
        playerViewModel.exploreFavData.observe(this, Observer {
            AppConfigModel.collectNum.postValue(it.total)
            ToastUtils.show(context, NPStringFog.decode(""))
        })

        // Any login state change reloads cards without the loading indicator and appends them to
        // the current stack.
        App.eventViewModelInstance.loginChange.observe(this, Observer {
            mViewModel.requestLuckyMoive(false)
        })
    }

    private fun showErrorView(emptyview: View) {
        emptyview.findViewById<TextView>(R.id.errorhint).text = NPStringFog.decode("")
        emptyview.findViewById<ImageView>(R.id.errorImg)
            .setImageResource(R.drawable.icon_load_error)
        emptyview.setBackgroundColor(requireContext().resources.getColor(R.color.transparent))
        emptyview.visibility = View.VISIBLE
    }

    private fun countItems(items: List<BaseCardItem>?): Int {
        return items?.size ?: 0
    }

    override fun setListener() {
        // Both buttons remove the top card programmatically, and 2 is the direction onCardDismiss
        // treats as a collect, so 1 simply discards the card.
        mBinding.btnNegative.setOnClickListener {
            mCardsView.removeCover(1)
        }
        mBinding.btnCollect.setOnClickListener {
            // Collecting needs a logged-in user; otherwise the card stays and the login sheet is
            // shown.
            if (MMKVUtil.isLogin()) {
                mCardsView.removeCover(2)
            } else {
                showToast(R.string.str_please_login)
                showLoginDialog()
            }

        }
    }

    override fun setView() {
        mCardsView.adapter = cardAdapter
        // 加载动画
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_addcollect);
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentLuckyMovieBinding.inflate(inflater, container, false)
        mCardsView = mBinding.cards
        // Card and button sizes scale the stored screen width against a 390 dp reference. When
        // getInt gives null, the layout's own sizes are kept.
        val width = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
        if (width != null) {
            val scaleValue = UIUtil.dpToPx(context, 390)
            // Integer division truncates before dip2px: with width 1080 and scaleValue 1170, the
            // width input is 1080 * 354 / 1170 = 326 and the height input is 1080 * 500 / 1170 =
            // 461.
            imgWidth = UIUtil.dip2px(context, width * (138 + 216) / scaleValue)
            imgHeight = UIUtil.dip2px(context, width * 500 / scaleValue)
            mCardsView.setItemSize(imgWidth, imgHeight)
            mCardsView.layoutParams.height = imgHeight
            mCardsView.layoutParams.width = imgWidth

            // The same ratio at 100 gives 1080 * 100 / 1170 = 92, used as both width and height,
            // so the buttons are square.
            val btnWidth = UIUtil.dpToPx(context, width * 100 / scaleValue)

            mBinding.btnNegative.layoutParams.width = btnWidth
            mBinding.btnNegative.layoutParams.height = btnWidth
            mBinding.btnCollect.layoutParams.width = btnWidth
            mBinding.btnCollect.layoutParams.height = btnWidth
        }
        // Registered here so swipe callbacks reach onCardDismiss from the first card on.
        mCardsView.addOnCardSwipedListener(this)
        playerViewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)
        return mBinding.root
    }

    override fun onCardDismiss(direction: Int) {
        // The tag is read before the card at index 0 is removed, since after removal topItem would
        // be the next card.
        if (direction == 2) {
            val id = cardAdapter.topItem.tag
            collectMovie(id)
        }
        cardAdapter.remove(0)
        // For example, a dismissal that drops the count from 3 to 2 triggers a background fetch,
        // and every later dismissal below 3 requests again.
        if (cardAdapter.count < 3){
            mViewModel.requestLuckyMoive(false)
        }
    }

    override fun onCardScrolled(view: View?, progress: Float, direction: Int) {
    }

    private fun collectMovie(id: String) {
        // Failures only show the error message; the dismissed card is not restored.
        playerViewModel.requestExploreFavData(id, {
            showToast(it.errorMsg)
        }, false)
    }

    companion object {
        fun newInstance(): LuckyMovieFragment {

            return LuckyMovieFragment()
        }
    }

    private fun showLoginDialog() {
        val TAG = NPStringFog.decode("")
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
            TAG
        )
            .apply {
                // Closing the sheet calls this fragment's onResume directly, so the base
                // fragment's resume logic runs again.
                setOnDismissListener {
                    this@LuckyMovieFragment.onResume()
                }
            }.show(childFragmentManager, TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
