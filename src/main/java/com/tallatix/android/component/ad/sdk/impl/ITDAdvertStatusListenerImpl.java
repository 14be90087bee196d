/*
 * Callback through which a banner tells its owner whether to close it.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface ITDAdvertStatusListenerImpl {
    void closeAdvert(boolean close);
}
