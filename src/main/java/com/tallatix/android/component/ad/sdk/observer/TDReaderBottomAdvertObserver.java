package com.tallatix.android.component.ad.sdk.observer;

/**
 * Observes the reader's bottom strip: it is told 1 when an ad is shown and 2 when none is.
 */
public abstract class TDReaderBottomAdvertObserver extends TDAbstractObserver {
}
