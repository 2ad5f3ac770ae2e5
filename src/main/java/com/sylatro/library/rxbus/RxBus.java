/*
 * A process-wide event bus keyed by an int type: send hands a new RxEvent and the given info to
 * each subscriber of that type by reflectively calling its public onRxEvent on the main thread.
 * The instance lock guards the map; delivery runs outside it.
 */
package com.sylatro.library.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线：订阅者声明 onRxEvent(RxEvent, EventInfo)，事件在主线程送达
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Integer, List<Object>> subscribers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int type, Object subscriber) {
        List<Object> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type, list);
        }
        // Registering the same subscriber twice for a type adds it once.
        if (!list.contains(subscriber)) list.add(subscriber);
    }

    public synchronized void unregister(int type, Object subscriber) {
        List<Object> list = subscribers.get(type);
        if (list != null) list.remove(subscriber);
    }

    public void send(int type, EventInfo info) {
        List<Object> targets;
        synchronized (this) {
            List<Object> list = subscribers.get(type);
            if (list == null || list.isEmpty()) return;
            // A copy taken under the lock, so subscribers added or removed during delivery do not
            // change this send.
            targets = new ArrayList<>(list);
        }
        RxEvent event = new RxEvent(type);
        Runnable deliver = () -> {
            for (Object target : targets) {
                try {
                    Method m = target.getClass().getMethod("onRxEvent", RxEvent.class, EventInfo.class);
                    m.invoke(target, event, info);
                } catch (NoSuchMethodException e) {
                    // The exception leaves the loop, so subscribers after this one in the copy
                    // miss the event.
                    throw new IllegalStateException(target.getClass().getName() + " has no onRxEvent(RxEvent, EventInfo)", e);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        };
        // Already on the main thread it runs at once; otherwise it is posted to the main looper
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else handler.post(deliver);
    }
}
