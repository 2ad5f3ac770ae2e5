/*
 * Holds up to size reusable objects in a lock-guarded stack array. get pops the most recently
 * returned object and resets it, or creates a new one when the stack is empty. returnObj pushes an
 * object back onto the stack.
 */
package com.mivenia.app.im.event;

/**
 * 目标对象池
 */
public abstract class ObjectPool<T extends PoolableObject> {

	private final T[] objects;
	private final Object lock = new Object();
	/**
	 * Count of pooled objects, which is also the index of the next free slot.
	 */
	private int available;

	public ObjectPool(int size) {
		// createArray runs before subclass fields are initialised, so overrides may rely only on
		// size.
		objects = createArray(size);
	}
	
	private T popPooled() {
		synchronized (lock) {
			if (available > 0) {
				available --;
				final T o = objects[available];
				objects[available] = null;
				return o;
			}
		}
		return null;
	}
	
	protected abstract T createObject();

	protected abstract T[] createArray(int size);
	

	public final T get(){
		T o = popPooled();
		if (o == null) {
			o = createObject();
		} else {
			o.reset();
		}
		return o;
	}

	public final void returnObj(T o) {
		synchronized (lock) {
			// When the pool is full, for example size 4 with available at 4, the returned object
			// is simply dropped.
			if (available < objects.length) {
				objects[available] = o;
				available ++;
			}
		}
	}
}
