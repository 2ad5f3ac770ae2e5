/*
 * Hosts the chat screen. start() packs a group id and name into an Intent and launches the
 * activity. onCreate inflates the layout, reads two string extras and shows a ChatFragment built
 * from them in R.id.container. The fragment is swapped in through a replace transaction that is
 * committed while allowing state loss.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatBinding
import obfuse.NPStringFog

class ChatActivity : AppCompatActivity() {
    private fun showFragment(fragment: Fragment) {
        replaceFragmentInContainer(fragment, R.id.container)
    }

    private fun replaceFragmentInContainer(fragment: Fragment, @IdRes containerId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        // commitAllowingStateLoss lets the commit run even after the activity's state was saved,
        // but the transaction is lost if the activity is later restored from that state.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the intent or an extra is missing, a decoded default is used instead, so newInstance
        // always receives non-null strings.
        val chatId = intent?.getStringExtra(NPStringFog.decode(""))?: NPStringFog.decode("")
        val chatName = getIntent()?.getStringExtra(NPStringFog.decode(""))?: NPStringFog.decode("")
        showFragment(ChatFragment.newInstance((chatId), (chatName)));
    }

    companion object {
        /**
         * Puts groupId and groupName as string extras and starts the activity from the given
         * context.
         */
        fun start(context: Context, groupId: String, groupName: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), groupId)
            intent.putExtra(NPStringFog.decode(""), groupName)
            context.startActivity(intent)
        }
    }
}
