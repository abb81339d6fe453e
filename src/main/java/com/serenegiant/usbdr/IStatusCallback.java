/*
 * Callback interface for status events, carrying four int fields and a ByteBuffer payload.
 */
package com.serenegiant.usbdr;

import java.nio.ByteBuffer;

public interface IStatusCallback {
	public abstract void onStatus(final int statusClass, final int event, final int selector, final int statusAttribute, final ByteBuffer data);
}
