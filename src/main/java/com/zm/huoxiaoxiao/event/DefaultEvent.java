/*
 * Event type carrying a single package-private int field, nEvent.
 */
package com.zm.huoxiaoxiao.event;

public class DefaultEvent {
	int nEvent;
}
