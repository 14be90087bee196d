/*
 * Stand-in for the renamed RxJava Disposable: b is isDisposed and j_ is dispose, handed on to
 * io.reactivex.rxjava2:rxjava.
 */
package b.a.c;

import io.reactivex.disposables.Disposable;

public class c_2 {
    private final Disposable disposable;

    public c_2(Disposable disposable) {
        this.disposable = disposable;
    }

    public boolean b() {
        return disposable.isDisposed();
    }

    public void j_() {
        disposable.dispose();
    }
}
