/*
 * Persists a chat item list and per-group chat state as Gson JSON in one private SharedPreferences
 * file. Each group's state is spread over five keys formed by prefixing the group id to a fixed
 * suffix. getGroupData rebuilds a JoinChatGroupMsg from those keys and saveGroupData writes them
 * back, so the delete and update methods all load, modify the messages list and save, in that
 * order. Every write uses apply(), which queues the change asynchronously instead of committing it
 * before the method returns.
 */
package com.mivenia.app.utils

import android.content.Context
import android.content.SharedPreferences

import com.mivenia.app.model.ChatItem
import com.mivenia.app.model.GroupInfo
import com.mivenia.app.model.IMute
import com.mivenia.app.model.JoinChatGroupMsg
import com.mivenia.app.model.ServerPushNewMessage
import com.google.gson.Gson

import obfuse.NPStringFog

class ChatMessageSharedPreferencesHelper(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE)

    // 清除所有数据
    fun clearAllPrefData() {
        // Removes every key in the file, which covers the chat list and all groups at once.
        prefs.edit().clear().apply()
    }

    // 清除ChatItemList
    fun clearChatItemList() {
        val editor = prefs.edit()
        editor.remove(NPStringFog.decode(""))
        editor.apply()
    }

    // 清除某个群聊id缓存的信息
    fun clearGroupCache(groupId: String) {
        // All five removals go through one editor, so they are applied together.
        val editor = prefs.edit()
        editor.remove(groupId + NPStringFog.decode(""))
        editor.remove(groupId + NPStringFog.decode(""))
        editor.remove(groupId + NPStringFog.decode(""))
        editor.remove(groupId + NPStringFog.decode(""))
        editor.remove(groupId + NPStringFog.decode(""))
        editor.apply()
    }


    // 根据id精确匹配删除所有对应的消息
    fun deleteMessageById(groupId: String, messageId: String) {
        // 复制旧数据
        val oldGroupData = getGroupData(groupId)
        // A group with no stored state is left alone. Otherwise every message whose message_id, as
        // a string, equals messageId is removed, including duplicates, and the whole group is
        // saved again.
        if (oldGroupData != null) {
            oldGroupData.messages.removeAll { it.message_id.toString() == messageId }
            // 保存更新后的数据
            saveGroupData(groupId, oldGroupData)
        }
    }

    // 获取 ChatItem 列表
    fun getChatItemList(): MutableList<ChatItem> {
        val itemListJson = prefs.getString(NPStringFog.decode(""), null)
        if (itemListJson != null) {
            val gson = Gson()
            // 使用 Gson 转换为数组，然后转换成列表
            val itemArray = gson.fromJson(itemListJson, Array<ChatItem>::class.java)
            return itemArray.toMutableList() // 返回 MutableList
        }
        return mutableListOf() // 返回一个空的可变列表
    }

    // 获取 GroupData 数据
    fun getGroupData(groupId: String): JoinChatGroupMsg? {
        // The online count also marks whether the group exists. The default of -1 means the group
        // was never saved, so null is returned before any JSON is parsed.
        val onlineNum = prefs.getInt(groupId + NPStringFog.decode(""), -1)
        if (onlineNum == -1) return null

        val groupInfoJson = prefs.getString(groupId + NPStringFog.decode(""), null)
        val mutedJson = prefs.getString(groupId + NPStringFog.decode(""), null)
        val msgListJson = prefs.getString(groupId + NPStringFog.decode(""), null)
        val isAdmin = prefs.getBoolean(groupId + NPStringFog.decode(""), false)

        // 使用 Gson 转换 JSON 字符串为对应的类对象
        val gson = Gson()

        val groupInfo = gson.fromJson(groupInfoJson, GroupInfo::class.java)
        val muted = gson.fromJson(mutedJson, IMute::class.java)
        val messages =
            gson.fromJson(msgListJson, Array<ServerPushNewMessage>::class.java).toMutableList()

        return JoinChatGroupMsg(onlineNum, groupInfo, muted, isAdmin, messages)
    }

    // 保存 ChatItem 列表
    fun saveChatItemList(chatItemList: List<ChatItem>) {
        val gson = Gson()
        // The stored list is replaced as a whole, not merged with the old one.
        val itemListJson = gson.toJson(chatItemList)
        val editor = prefs.edit()
        editor.putString(NPStringFog.decode(""), itemListJson)
        editor.apply()
    }

    // 保存 GroupData 数据
    fun saveGroupData(groupId: String, groupData: JoinChatGroupMsg) {
        val editor = prefs.edit()

        // Each field goes to its own group-prefixed key, and the keys must match the ones
        // getGroupData reads.
        editor.putInt(groupId + NPStringFog.decode(""), groupData.online_num)
        editor.putString(groupId + NPStringFog.decode(""), Gson().toJson(groupData.group_info))
        editor.putString(groupId + NPStringFog.decode(""), Gson().toJson(groupData.i_mute))
        editor.putBoolean(groupId + NPStringFog.decode(""), groupData.i_is_admin)
        editor.putString(groupId + NPStringFog.decode(""), Gson().toJson(groupData.messages))

        editor.apply()
    }

    // 从新消息push中更新数据
    fun saveOrUpdateGroupByNewMessage(groupId: String, newGroupData: ServerPushNewMessage){
        // 复制旧数据
        val oldGroupData = getGroupData(groupId)

        // The new message is appended to the loaded list in place, so messages that are already
        // stored are not checked for duplicates.
        val mergedMessages = if (oldGroupData != null) {
            oldGroupData.messages.apply { add(newGroupData) } // 合并消息列表
        }else{
            mutableListOf( newGroupData)
        }

        // 更新 GroupData 数据
        val updatedGroupData = oldGroupData?.online_num?.let {
            JoinChatGroupMsg(it, oldGroupData.group_info, oldGroupData.i_mute, oldGroupData.i_is_admin, mergedMessages)
        } ?: return

        // 保存更新后的数据
        saveGroupData(groupId, updatedGroupData)
    }

    // 保存和更新 GroupData 数据
    fun saveOrUpdateGroupData(groupId: String, newGroupData: MutableList<ServerPushNewMessage>) {
        // 复制旧数据
        val oldGroupData = getGroupData(groupId)

        // New messages are appended after the stored ones, in the order they appear in
        // newGroupData.
        val mergedMessages = if (oldGroupData != null) {
            oldGroupData.messages.apply { addAll(newGroupData) } // 合并消息列表
        }else{
            newGroupData
        }

        // 更新 GroupData 数据
        val updatedGroupData = oldGroupData?.online_num?.let {
            JoinChatGroupMsg(it, oldGroupData.group_info, oldGroupData.i_mute, oldGroupData.i_is_admin, mergedMessages)
        } ?: return

        // 保存更新后的数据
        saveGroupData(groupId, updatedGroupData)
    }
}
