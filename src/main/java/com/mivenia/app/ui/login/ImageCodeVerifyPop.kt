/*
 * Shows a centered popup with a captcha image built from the bean's base64 text, a code input, a
 * submit button and a close button. Typing in the input enables submit once the text is long
 * enough. Submit passes the current bean and the trimmed code to onSendListener, then disables
 * itself until setErrorStatus turns it back on. Tapping the image calls onRefreshCode. A new
 * captcha arrives through the view model's userCaptchaRefreshData or through setUserCaptcha, and
 * either path replaces bean so the next submit carries the captcha being shown.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mivenia.app.R
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.utils.BitmapUtils
import com.mivenia.app.viewmodel.LoginViewModel
import com.effective.android.panel.utils.showSoftInput
import com.lxj.xpopup.core.CenterPopupView
import obfuse.NPStringFog

/**
 * 图片验证码
 */
open class ImageCodeVerifyPop(
    context: Context,
    var mViewModel: LoginViewModel?,
    var bean: UserCaptchaBean,
    var onSendListener: (captchaBean: UserCaptchaBean, code: String) -> Unit,
    var onRefreshCode: () -> Unit,
    var onDismiss: () -> Unit = {},
) : CenterPopupView(context) {

    // Kept so the submit handler reads the same field that the watcher below observes.
    private var codeInput: EditText? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_login_image_code
    }

    override fun onCreate() {
        super.onCreate()
        // Draws the captcha passed to the constructor before any refresh arrives.
        setImageCode(bean)
        codeInput = findViewById(R.id.et_img_code)
        codeInput?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Every edit re-checks the button, so "abc" leaves it disabled and "abcd"
                    // enables it.
                    setBtnStatus(it.toString())
                }
            }

        })

        findViewById<TextView>(R.id.tv_submit)?.let { tvSubmit ->
            tvSubmit.setOnClickListener {
                val imgCode = codeInput?.text.toString().trim()
                // Sends bean as it stands now, which a refresh may have replaced since
                // construction.
                onSendListener(bean, imgCode)
                // Blocks a second send while the first check is pending; setErrorStatus and
                // setUserCaptcha re-enable it.
                tvSubmit.isEnabled = false
                tvSubmit.text = NPStringFog.decode("")
            }

        }
        findViewById<ImageView>(R.id.btnClose)?.let {
            it.setOnClickListener {
                onDismiss.invoke()
            }
        }
        // Bound to the popup as lifecycle owner. Each emitted captcha replaces bean and the image
        // and reopens the keyboard on the input.
        mViewModel?.userCaptchaRefreshData?.observe(this) {
            val editText = findViewById<EditText>(R.id.et_img_code)
            if (editText != null) {
                editText.showSoftInput()
            }
            bean = it
            setImageCode(it)
        }
    }

    private fun setImageCode(bean: UserCaptchaBean) {
        // The click listener is reattached on each call, so the new image still triggers
        // onRefreshCode.
        findViewById<AppCompatImageView>(R.id.iv_img_code).let { imageView ->
            val bitmap = BitmapUtils.stringToBitmap(bean.base64)
            imageView.setImageBitmap(bitmap)
            imageView.setOnClickListener {
                onRefreshCode()
            }
        }
    }

    /**
     * 校验验证码错误状态：true：输入错误，false：恢复初始。
     */
    fun setErrorStatus(isShow: Boolean) {
        // The error text is shown or hidden only when tv_error is found. On error it also requests
        // a new captcha and clears the typed code.
        findViewById<TextView>(R.id.tv_error)?.let {
            it.visibility = if (isShow) View.VISIBLE else View.GONE
            if (isShow) {
                onRefreshCode()
                // Clearing fires the watcher, which disables submit for the empty text before the
                // block below runs.
                findViewById<EditText>(R.id.et_img_code).setText(NPStringFog.decode(""))
            }
        }
        // Runs after the clear above, so the button ends up enabled in both the error and reset
        // cases.
        findViewById<TextView>(R.id.tv_submit)?.run {
            isEnabled = true
            text = NPStringFog.decode("")
        }
    }

    private fun setBtnStatus(text: String) {
        // Needs four or more characters, counted untrimmed, so spaces count.
        findViewById<TextView>(R.id.tv_submit)?.isEnabled = text.length > 3
    }

    fun setUserCaptcha(t: UserCaptchaBean) {
        // Hides any error and re-enables submit before the new captcha is drawn.
        setErrorStatus(false)
        bean = t
        setImageCode(t)
        findViewById<EditText>(R.id.et_img_code)?.let {
            it.showSoftInput()
        }
    }

    override fun onDismiss() {
        // Hides the keyboard that showSoftInput may have opened, using the popup's own window
        // token.
        super.onDismiss()
        (context.getSystemService(InputMethodManager::class.java)).hideSoftInputFromWindow(
            this.windowToken, 0
        )
    }
}
