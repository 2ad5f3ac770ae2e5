/*
 * Pool for CEvent objects that supplies fresh CEvent instances and CEvent arrays of the requested
 * size.
 */
package com.mivenia.app.im.event;

public class CEvenObjPool extends ObjectPool<CEvent> {

	public CEvenObjPool(int size) {
		super(size);
	}

	@Override
	protected CEvent createObject() {
		return new CEvent();
	}

	@Override
	protected CEvent[] createArray(int size) {
		return new CEvent[size];
	}

}
