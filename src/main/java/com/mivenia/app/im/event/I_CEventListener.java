/*
 * Callback receiving an event type string plus two int arguments and an object argument.
 */
package com.mivenia.app.im.event;

public interface I_CEventListener {

	public void onCEvent(String type, int what, int arg1, Object arg2);

}
