package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.utils.isForgotPasswordSuccess
import com.mivenia.app.utils.isSocialBindSuddess
import com.mivenia.app.viewmodel.LoginViewModel
import com.mivenia.app.widget.CustomPopupView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {
    var onDismissListener: DialogInterface.OnDismissListener? = null

    private lateinit var viewModel : LoginViewModel
    private var popupWindow: PopupWindow? = null
    private var questionList = mutableListOf<QuestionVO>()
    private var selectedQuestion: QuestionVO? = null

    private var action = NPStringFog.decode("")
    private lateinit var binding : BottomSheetFragmentLoginSignupBinding
    private lateinit var bottomSheetDialog: Dialog
    private lateinit var countDownTimer: CountDownTimer

    companion object {

        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            val instance = LoginSignupBottomSheetFragment()
            val args = Bundle()
            args.putString(NPStringFog.decode(""), from)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetFragmentLoginSignupBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        Log.d(NPStringFog.decode(""), "")
        bottomSheetDialog.getWindow()?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        bottomSheetDialog.setOnShowListener { dialog ->
            setupBottomSheetHeight(this, dialog)
        }
        return bottomSheetDialog
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }


    override fun onResume() {
        super.onResume()
        Log.e(NPStringFog.decode(""), "")
        if (isSocialBindSuddess && action == NPStringFog.decode("")) {
            isSocialBindSuddess = false
            bottomSheetDialog.dismiss()
        }
        if (isForgotPasswordSuccess && action == NPStringFog.decode("")) {

            isForgotPasswordSuccess = false
            binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
            binding.btnLoginSignup.isEnabled = false
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
        }
        action == NPStringFog.decode("")
        if (MMKVUtil.isLogin()) {
            viewModel.requestUserInfoData(true, false)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.e(NPStringFog.decode(""), "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
        observeViewModel()
        setupListeners()

        val bottomSheet = view.parent as? View
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        if (IS_TESTING) binding.ivGoogle.visibility = View.VISIBLE else
            binding.ivGoogle.visibility = View.GONE

        showLoginView()
        binding.btnLoginSignup.isEnabled = false
    }

    fun showCustomPopup() {
        if (binding.tvDropdown.text.isNullOrEmpty()) {
            binding.tvDropdown.text = questionList.firstOrNull()?.question
        }
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_popup_layout, null)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())


        recyclerView.adapter = CustomPopupView.CustomAdapter(questionList) { item ->
            binding.tvDropdown.text = item.question
            selectedQuestion = item
            popupWindow?.dismiss()
        }

        popupWindow = PopupWindow(popupView, binding.tvDropdown.width, 800, true).apply {
            isOutsideTouchable = true
        }

        popupWindow?.isFocusable = true
        popupWindow?.showAsDropDown(
            binding.tvDropdown,
            0,
            2,
            Gravity.START
        )

    }

}
