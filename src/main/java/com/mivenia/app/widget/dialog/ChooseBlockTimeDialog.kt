/*
 * Lets the user pick how long to mute a user in a group, in a full-width sheet at the bottom of
 * the screen. Each of six duration views marks itself selected and writes its length in seconds
 * into one local duration shared by the click closures in init. Two radio groups are linked so
 * that a tap in one clears the other. Submitting with a duration sends a mute request through
 * WebSocketManager, then runs call and dismisses after 600 ms; with none chosen it only shows a
 * toast.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mivenia.app.R
import com.mivenia.app.network.WebSocketManager
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class ChooseBlockTimeDialog(
    context: Context,
    blockUserId: String,
    groupId: String,
    call: () -> Unit
) : Dialog(context, R.style.common_dialog) {

    init {
        setContentView(R.layout.dialog_lockup_selecttime_layout)
        setupWindowLayout()

        findViewById<ImageView>(R.id.closedialog).setOnClickListener { closeDialog(this, it) }

        val group1 = findViewById<RadioGroup>(R.id.time_group1)
        val group2 = findViewById<RadioGroup>(R.id.time_group2)
        group1.setOnCheckedChangeListener { group, checkedId ->
            clearSecondGroupCheck(group2, group, checkedId)
        }
        group2.setOnCheckedChangeListener { group, checkedId ->
            clearFirstGroupCheck(group1, group, checkedId)
        }

        setCancelable(true)

        // Zero means nothing has been picked; each option click overwrites the value, so the last
        // tap wins, and submitBlock reads it at click time.
        var duration = 0

        findViewById<TextView>(R.id.block1hour).setOnClickListener {
            duration = selectOneHour(it)
        }
        findViewById<TextView>(R.id.block2hour).setOnClickListener {
            duration = selectTwoHours(it)
        }
        findViewById<TextView>(R.id.block8hour).setOnClickListener {
            duration = selectEightHours(it)
        }
        findViewById<TextView>(R.id.block1day).setOnClickListener {
            duration = selectOneDay(it)
        }
        findViewById<TextView>(R.id.block3day).setOnClickListener {
            duration = selectThreeDays(it)
        }
        findViewById<TextView>(R.id.block7day).setOnClickListener {
            duration = selectSevenDays(it)
        }

        findViewById<TextView>(R.id.submit_block).apply {
            setOnClickListener {
                submitBlock(duration, blockUserId, groupId, call, this@ChooseBlockTimeDialog, it)
            }
        }

    }

    private fun closeDialog(dialog: ChooseBlockTimeDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Clears the opposite group when the user taps a button in the group that fired. The isPressed
     * check ignores changes made in code. clearCheck reports id -1, and findViewById returns null
     * for it, so clearing one group does not cascade back into the other.
     */
    private fun clearSecondGroupCheck(
        group1: RadioGroup,
        group2: RadioGroup,
        checkedId: Int
    ) {
        val radioButton = group2.findViewById<RadioButton>(checkedId)
        if (radioButton != null && radioButton.isPressed && radioButton.isChecked) {
            group1.clearCheck()
        }
    }

    private fun submitBlock(
        duration: Int,
        blockUserId: String,
        groupId: String,
        call: () -> Unit,
        dialog: ChooseBlockTimeDialog,
        it: View
    ) {
        // Nothing is sent and the dialog stays open until a duration is chosen.
        if (duration == 0) {
            showToast(NPStringFog.decode(""))
        } else {
            val map = mutableMapOf<String, Any>()
            map[NPStringFog.decode("")] = blockUserId
            map[NPStringFog.decode("")] = duration
            map[NPStringFog.decode("")] = groupId
            map[NPStringFog.decode("")] = ""
            WebSocketManager.userMuted(map)

            // call runs before dismiss, both 600 ms after the request is handed to
            // WebSocketManager.
            Handler(Looper.getMainLooper()).postDelayed({
                call()
                dialog.dismiss()
            }, 600)
        }
    }

    /**
     * Same logic as clearSecondGroupCheck, wired to group2's listener, so a tap there clears
     * group1.
     */
    private fun clearFirstGroupCheck(
        group1: RadioGroup,
        group2: RadioGroup,
        checkedId: Int
    ) {
        val radioButton = group2.findViewById<RadioButton>(checkedId)
        if (radioButton != null && radioButton.isPressed && radioButton.isChecked) {
            group1.clearCheck()
        }
    }


    /**
     * Durations are in seconds: 1 hour gives 3600, 8 hours 28800, 1 day 86400 and 7 days 604800.
     * Each selector sets isSelected only on the view that was tapped.
     */
    private fun selectOneHour(it: View): Int {
        it.isSelected = true
        return 1 * 60 * 60
    }

    private fun selectTwoHours(it: View): Int {
        it.isSelected = true
        return 2 * 60 * 60
    }

    private fun selectEightHours(it: View): Int {
        it.isSelected = true
        return 8 * 60 * 60
    }

    private fun selectOneDay(it: View): Int {
        it.isSelected = true
        return 24 * 60 * 60
    }

    private fun selectThreeDays(it: View): Int {
        it.isSelected = true
        return 3 * 24 * 60 * 60
    }

    private fun selectSevenDays(it: View): Int {
        it.isSelected = true
        return 7 * 24 * 60 * 60
    }


    /**
     * The window params are changed in place and assigned back so the window takes full width,
     * wrapped height and bottom gravity; with no window nothing changes.
     */
    private fun setupWindowLayout() {
        val window = this@ChooseBlockTimeDialog.window
        val attributes = window?.attributes

        attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            window?.attributes = this
        }
    }

}
