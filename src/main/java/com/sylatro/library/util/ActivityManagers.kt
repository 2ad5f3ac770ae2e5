/*
 * A singleton list of activities that callers add and remove, used to finish every activity of one
 * class or every activity of any other class.
 */
package com.sylatro.library.util

import android.app.Activity

/**
 * 已打开的Activity栈
 */
class ActivityManagers private constructor() {

    private val activities = mutableListOf<Activity>()

    companion object {
        private val instance = ActivityManagers()

        @JvmStatic
        fun getInstance(): ActivityManagers = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 关闭该类的所有Activity */
    fun finishActivityByClass(clazz: Class<*>) {
        // Matches exact runtime classes, so subclasses do not count; finished activities stay
        // listed until removeActivity is called.
        activities.filter { it.javaClass == clazz }.forEach { it.finish() }
    }

    /** 只保留该类的Activity，关闭其余 */
    fun removeElseSelf(clazz: Class<*>) {
        activities.filter { it.javaClass != clazz }.forEach { it.finish() }
    }
}
