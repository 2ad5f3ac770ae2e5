/*
 * Lets ObjectPool clear a recycled object before handing it out again.
 */
package com.mivenia.app.im.event;

public interface PoolableObject {

	public void reset();
}
