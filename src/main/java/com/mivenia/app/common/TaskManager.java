/*
 * Static counter of tasks with a stored main task id, both starting at 0. reduceTaskCount has no
 * lower limit, so a decrement without a matching add makes the count negative.
 */
package com.mivenia.app.common;

public class TaskManager {
    private static int taskCount = 0;
    private static int mainTaskId = 0;

    public static int getTaskCount() {
        return taskCount;
    }

    public static void addTaskCount() {
        taskCount++;
    }

    public static void reduceTaskCount() {
        taskCount--;
    }

    public static int getMainTaskId() {
        return mainTaskId;
    }

    public static void setMainTaskId(int mainTaskId) {
        TaskManager.mainTaskId = mainTaskId;
    }
}
