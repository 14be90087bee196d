/*
 * Mutable layout values for placing the SDK logo; every field is 0 until a caller sets it.
 */
package com.tallatix.android.component.ad.sdk.model;

public class TDNativeParams {
    public int gravity, top, bottom, left, right, width, height;
}
