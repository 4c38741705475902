/*
 * Event with no fields; the type itself is the whole signal.
 */
package com.zm.huoxiaoxiao.event;

public class UploadPicEvent {
}
