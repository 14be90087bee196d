/*
 * Status codes reported by ad views; SUCCESS is the only value TDBaseStatus.success accepts.
 */
package com.tallatix.android.component.ad.sdk.config;

public class TDAdvertStatus extends TDBaseStatus {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
}
