/*
 * Pooled event holder whose fields set overwrites in one call; reset clears the strings and object
 * references so a returned instance keeps nothing alive.
 */
package com.mivenia.app.im.event;

/**
 * 事件对象，由 CEvenObjPool 复用
 */
public class CEvent implements PoolableObject {

	public String topic;
	public int msgCode;
	public int resultCode;
	public Object obj;

	public void set(String topic, int msgCode, int resultCode, Object obj) {
		this.topic = topic;
		this.msgCode = msgCode;
		this.resultCode = resultCode;
		this.obj = obj;
	}

	@Override
	public void reset() {
		set(null, 0, 0, null);
	}
}
