/*
 * Keeps app session data, user profile fields, settings flags and per-group and per-movie choices
 * in MMKV key-value stores. Every method opens its store with MMKV.mmkvWithID on each call, so the
 * object holds no state of its own, and MMKV must be initialized before any method runs. Most
 * values share one store ID, while child flags and home tags use two other store IDs, so the same
 * key in different stores never collides. Lists of group ids are kept as JSON strings: each change
 * reads the list, edits it, and writes the whole list back. Per-movie values use keys built by
 * appending the movie id to a fixed prefix.
 */
package com.sylatro.library.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import obfuse.NPStringFog

/**
 * A singleton with no fields, so callers can use it from anywhere without setup beyond MMKV
 * initialization.
 */
object MMKVUtil {

    fun setToken(token: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B0BBAAA19DB5"), token)
    }

    /**
     * Returns null when no token has been stored yet, so callers must handle a missing session.
     */
    fun getToken(): String? {

        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B0BBAAA19DB5"))
    }

    fun setRefreshToken(token: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B0BBAAA1BB9A9A92"), token)
    }

    fun getRefreshToken(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B0BBAAA1BB9A9A92"))
    }

    /**
     * Returns the Boolean that MMKV's encode reports for the write, which the other setters drop.
     */
    fun setFirst(first: Boolean): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A19AA09DBBA19DB7B1"), first)
    }

    fun setInviteReport(first: Boolean): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A19AA2BDBDB79A9B9CBBA19DB7B1"), first)
    }

    /**
     * Reads false when the flag was never written, so the invite report counts as not yet done on
     * a fresh store.
     */
    fun isInviteReport(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193A19AA2BDBDB79A9B9CBBA19DB7B1"), false)
    }

    /**
     * Defaults to true, so a fresh store reads as a first launch until setFirst(false) has been
     * called.
     */
    fun isFirst(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193A19AA09DBBA19DB7B1"), true)
    }

    /**
     * No default is passed here, unlike isFirst, so MMKV's decodeBool yields false when the key is
     * absent.
     */
    fun get102First(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193A19AA09DBBA19DB7B1A1A6A6A3A9"))
    }

    fun set102First(isFrist: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A19AA09DBBA19DB7B1A1A6A6A3A9"), isFrist)
    }

    fun setIsLogin(isLogin: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B8B0B391B0B89D9B9B"), isLogin)
    }

    fun isLogin(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193B8B0B391B0B89D9B9B"), false)
    }

    /**
     * Looks only in the main store; keys written through putChildBoolean must be checked with
     * isChildKeyExist.
     */
    fun isKeyExist(key: String): Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).containsKey(key)
    }


    /**
     * Uses the separate child store ID, the same one that putChildBoolean and getChildBoolean use.
     */
    fun isChildKeyExist(key: String): Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A092A1B69DB2AEA0")).containsKey(key)
    }

    fun getString(key: String): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(key)
    }

    /**
     * MMKV's decodeInt returns 0 for a missing key, so callers get 0 rather than null despite the
     * nullable return type.
     */
    fun getInt(key: String): Int? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeInt(key)
    }

    fun getLong(key: String): Long? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeLong(key)
    }

    /**
     * A missing key reads as false, so absence and a stored false cannot be told apart here; use
     * isKeyExist for that.
     */
    fun getBoolean(key: String): Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(key)
    }

    fun putString(key: String, value: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(key, value)
    }

    /**
     * Writes to the child store, so this value is invisible to getBoolean and isKeyExist, which
     * read the main store.
     */
    fun putChildBoolean(key: String, value: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A092A1B69DB2AEA0")).encode(key, value)
    }
    fun getChildBoolean(key: String): Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A092A1B69DB2AEA0")).decodeBool(key)
    }

    fun setUserId(userId: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B7A1"), userId)
    }

    /**
     * Maps both a missing and an empty stored id to an empty string. The store is read a second
     * time for the result, and the !! there depends on the first read having found a non-empty
     * value.
     */
    fun getUserId(): String {
        return if (TextUtils.isEmpty(MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193B7A1")))) {
            ""
        } else {
            MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193B7A1"))!!
        }
    }

    fun setUid(avatar: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193BAB7A0"), avatar)
    }

    fun getUid(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193BAB7A0"))
    }

    fun setAvatar(avatar: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A49B9B"), avatar)
    }

    fun getAvatar(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193A49B9B"))
    }

    fun setNickname(avatar: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193AFA098AC979D"), avatar)
    }

    fun getNickname(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193AFA098AC979D"))
    }

    fun setLevel(level: Int) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A09DB3B5"), level)
    }

    fun getLevel(): Int {
        var level = MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeInt(NPStringFog.decode("A1B1A8A9B9A3B193A09DB3B5"))
        if (level == 0) return level
        return 0
    }

    fun setIsBind(isLogin: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B6B2B1B8949B"), isLogin)
    }

    fun isBind(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193B6B2B1B8949B"),false)
    }

    /**
     * With no default given, the start voice setting reads as off until it is explicitly set.
     */
    fun setStartVoice(voice: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B099B6B8"), voice)
    }

    fun getStartVoice(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193B2B1B099B6B8"))
    }

    fun getNoHistory(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193AC8BBDA39499B1A0"))
    }

    fun setNoHistory(voice: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193AC8BBDA39499B1A0"), voice)
    }

    /**
     * Defaults to true, so background audio counts as enabled until it is turned off.
     */
    fun getBackgroundAudioPlay(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeBool(NPStringFog.decode("A1B1A8A9B9A3B193A1B2B5B6BBAAA19BB5BCB3B89BB3B6B9"),true)
    }

    fun setBackgroundAudioPlay(voice: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A1B2B5B6BBAAA19BB5BCB3B89BB3B6B9"), voice)
    }

    fun setIsLeaveChatGroup(groupId: String, leaveornot: Boolean) {
        // A missing key becomes an empty string before it reaches GsonUtil.gsonToList. The list
        // must be mutable because it is edited below.
        val leaveGroupList = GsonUtil.gsonToList(MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193A0B2AAACAE9D9C8B848F")) ?: "", String::class.java)
        // The contains checks keep each group id in the list at most once. For example, starting
        // from ["a"], calling with ("b", true) gives ["a","b"], and then calling with ("a", false)
        // gives ["b"].
        if (leaveornot) {
            //离开群聊
            if (!leaveGroupList.contains(groupId)) {
                leaveGroupList.add(groupId)
            }
        } else {
            //加入群聊
            if (leaveGroupList.contains(groupId)) {
                leaveGroupList.remove(groupId)
            }
        }
        // The whole list is written back as JSON even when no change was made.
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A0B2AAACAE9D9C8B848F"), GsonUtil.gsonToString(leaveGroupList))
    }

    fun setFingerPrint(fingerId: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B1B6B8AA9FB79B9E9D80B7"), fingerId)
    }

    fun getFingerPrint(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B1B6B8AA9FB79B9E9D80B7"))
    }

    // Falls back to the fingerprint when no device id is stored yet, and keeps it
    fun getDeviceId(): String {
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0"))
        val deviceIdKey = NPStringFog.decode("")
        var deviceId = mmkv.decodeString(deviceIdKey)
        // Once the fingerprint has been used as a fallback it is saved under the device id key, so
        // later calls return the saved value even if the fingerprint changes.
        if (deviceId.isNullOrEmpty()) {
            deviceId = getFingerPrint()
            mmkv.encode(deviceIdKey, deviceId)
        }
        return deviceId!!
    }

    fun isLeaveChatGroup(groupId: String): Boolean {
        // Reads the same JSON key that setIsLeaveChatGroup writes, so the answer reflects the last
        // add or remove for that group.
        val leaveGroupList = GsonUtil.gsonToList(MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193A0B2AAACAE9D9C8B848F")) ?: "", String::class.java)
        return leaveGroupList.contains(groupId)
    }

    //消息免打扰
    fun setIsGroupMsgImmunity(groupId: String, isImmunity: Boolean) {
        // Follows the same read, edit and write-back pattern as the left-groups list, but stores
        // muted group ids under a separate key.
        val immunityList = GsonUtil.gsonToList(MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193BCACABAE9C8FA0939EA091928C929E9CA89597BE96A89FAA")) ?: "", String::class.java)
        if (isImmunity) {
            if (!immunityList.contains(groupId)) {
                immunityList.add(groupId)
            }
        } else {
            if (immunityList.contains(groupId)) {
                immunityList.remove(groupId)
            }
        }
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193BCACABAE9C8FA0939EA091928C929E9CA89597BE96A89FAA"), GsonUtil.gsonToString(immunityList))
    }

    fun isGroupMsgImmunity(groupId: String): Boolean {
        val immunityList = GsonUtil.gsonToList(MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193BCACABAE9C8FA0939EA091928C929E9CA89597BE96A89FAA")) ?: "", String::class.java)
        return immunityList.contains(groupId)
    }

    // Only one group can be pinned; unpinning clears it only if this group is the pinned one
    fun setIsGroupMsgTop(groupId: String, isTop: Boolean) {
        // A single string holds the pinned group id, not a list. For example, if "g1" is stored,
        // calling with ("g2", true) overwrites it with "g2", which unpins "g1" implicitly. After
        // that, calling with ("g1", false) returns early and leaves "g2" pinned.
        val isTopStr = MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193A8ACAFAE9DA49C"))
        var topValue = groupId
        // Pinning the group that is already pinned returns before writing, so no redundant encode
        // happens.
        if (isTop) {
            if (isTopStr.equals(groupId)) {
                return
            }
        }else{
            if (!isTopStr.equals(groupId)) {
                return
            }
            topValue = NPStringFog.decode("FEDEDE")
        }
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A8ACAFAE9DA49C"), topValue)
    }

    fun isGroupMsgTop(groupId: String): Boolean {
        // When nothing is stored, the read gives null, which never equals the non-null groupId, so
        // the result is false.
        val isTopStr = MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString(NPStringFog.decode("A1B1A8A9B9A3B193A8ACAFAE9DA49C"))
        return isTopStr == groupId
    }

    fun setIsReload(key: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1B1A8A9B9A3B193A09D91A295ACB1A8"), key)
    }

    fun getIsReload(): Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).containsKey(NPStringFog.decode("A1B1A8A9B9A3B193A09D91A295ACB1A8"))
    }

    fun setHomeTag(key: String, value: Boolean) {
        // Home tags live in their own store ID, so these keys are separate from those used by
        // putBoolean and getBoolean.
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A09FB0B1B392B7B3AC99A5AF868F"))
                .encode(key, value)
    }

    fun getHomeTag(key: String): Boolean{
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A09FB0B1B392B7B3AC99A5AF868F"))
                .decodeBool(key)
    }

    fun setSkipStart(skipStart: Int, movieId: String) {
        // The start key is the prefix plus movieId, and the end key adds "_end" to that. For
        // movieId "42", the keys are prefix+"42" and prefix+"42_end", so a movie id that itself
        // ends in "_end" could match another movie's end key.
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1BCB4AB9BB69DB08DAB938393B5B097") + movieId, skipStart)
    }

    fun setSkipEnd(skipEnd: Int, movieId: String) {
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode(NPStringFog.decode("A1BCB4AB9BB69DB08DAB938393B5B097") + movieId + "_end", skipEnd)
    }

    /**
     * A movie with no saved skip point reads as 0, not null.
     */
    fun getSkipStart(movieId: String): Int? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeInt(NPStringFog.decode("A1BCB4AB9BB69DB08DAB938393B5B097") + movieId)
    }

    fun getSkipEnd(movieId: String): Int? {
        return MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeInt(NPStringFog.decode("A1BCB4AB9BB69DB08DAB938393B5B097") + movieId + "_end")
    }

    fun getSelectedTeleplayMap(): HashMap<String?, Int?>? {
        // Returns null when no map has been saved. The key is a plain literal, not a decoded one,
        // and it must match the key in setSelectedTeleplayMap.
        val json = MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).decodeString("selected_teleplay_map") ?: return null
        // An anonymous TypeToken keeps the generic key and value types, so Gson rebuilds a HashMap
        // of String to Int instead of a raw map.
        return Gson().fromJson(json, object : TypeToken<HashMap<String?, Int?>>() {}.type)
    }

    fun setSelectedTeleplayMap(map: HashMap<String, Int>) {
        // The whole map is written again on each call, so callers must pass the full map, not just
        // the changed entries.
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode("selected_teleplay_map", GsonUtil.gsonToString(map))
    }

    fun setIsOpen(movieId: String) {
        // Only writes true. The flag can be read back with getBoolean("more_opened_" + movieId),
        // and a movie that was never opened reads false.
        MMKV.mmkvWithID(NPStringFog.decode("B0B1AFAFA5A9A0")).encode("more_opened_" + movieId, true)
    }
}
