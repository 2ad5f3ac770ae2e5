/*
 * Keeps a static map from topic to listeners and delivers each event to every listener registered
 * for its topic. Registration ignores a listener already on the topic, and unregistering leaves
 * the possibly empty list in the map. Dispatch copies the list under the lock and calls listeners
 * outside it, so a listener may register or unregister during delivery without a
 * ConcurrentModificationException. The event object is borrowed from a pool of 10 and returned
 * after the loop, and listeners receive only its field values.
 */
package com.mivenia.app.im.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件中心：按主题注册监听，派发事件
 */
public class CEventCenter {

	private static final Map<String, List<I_CEventListener>> LISTENERS = new HashMap<>();
	private static final CEvenObjPool POOL = new CEvenObjPool(10);

	public static void registerEventListener(I_CEventListener listener, String topic) {
		synchronized (LISTENERS) {
			List<I_CEventListener> list = LISTENERS.get(topic);
			if (list == null) {
				list = new ArrayList<>();
				LISTENERS.put(topic, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public static void unregisterEventListener(I_CEventListener listener, String topic) {
		synchronized (LISTENERS) {
			List<I_CEventListener> list = LISTENERS.get(topic);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	public static void dispatchEvent(String topic, int msgCode, int resultCode, Object obj) {
		List<I_CEventListener> list;
		synchronized (LISTENERS) {
			List<I_CEventListener> registered = LISTENERS.get(topic);
			// A topic without listeners returns before any pooled event is taken.
			if (registered == null || registered.isEmpty()) {
				return;
			}
			list = new ArrayList<>(registered);
		}
		CEvent event = POOL.get();
		event.set(topic, msgCode, resultCode, obj);
		for (I_CEventListener listener : list) {
			listener.onCEvent(event.topic, event.msgCode, event.resultCode, event.obj);
		}
		POOL.returnObj(event);
	}
}
