/*
 * Observable that logs, then broadcasts, whatever its subclass returns from getInfo.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.d.b.TDAdvertLog;

import java.util.Observable;

public abstract class TDAdvertAbstractObservable extends Observable {
    private final String logName;

    public TDAdvertAbstractObservable(String logName) {
        this.logName = logName;
    }

    public abstract Object getInfo();

    public void notifyChanged() {
        Object info = getInfo();
        TDAdvertLog.i(logName + " notifies " + info);
        // Observable delivers nothing unless setChanged comes first, so without it observers would
        // never hear this notification.
        setChanged();
        notifyObservers(info);
    }
}
