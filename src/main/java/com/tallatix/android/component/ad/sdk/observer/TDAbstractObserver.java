/*
 * Observer base that subscribes itself to an ad observable through initialize; subclasses supply
 * update.
 */
package com.tallatix.android.component.ad.sdk.observer;

import java.util.Observer;

public abstract class TDAbstractObserver implements Observer {
    public void initialize(TDAdvertAbstractObservable observable) {
        observable.addObserver(this);
    }
}
