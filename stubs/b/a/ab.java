/*
 * Stand-in for the renamed RxJava Observable calls that the reader's bottom strip makes: each one
 * hands on to io.reactivex.rxjava2:rxjava (a: interval, g: doOnNext, K: subscribe).
 */
package b.a;

import b.a.c.c_2;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ab<T> {
    private final Observable<T> observable;

    private ab(Observable<T> observable) {
        this.observable = observable;
    }

    public static ab<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new ab<>(Observable.interval(initialDelay, period, unit));
    }

    public ab<T> g(Consumer<? super T> onNext) {
        return new ab<>(observable.doOnNext(onNext));
    }

    public c_2 K() {
        return new c_2(observable.subscribe());
    }
}
