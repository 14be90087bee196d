/*
 * Immutable notification payload holding a status code, a number and a free flag; reader observers
 * cast to it and read its fields.
 */
package com.tallatix.android.component.ad.sdk.config;

public class TDReaderChapterStatus extends TDBaseStatus {
    public final int status, num;
    public final boolean free;

    public TDReaderChapterStatus(int status, int num, boolean free) {
        this.status = status;
        this.num = num;
        this.free = free;
    }
}
