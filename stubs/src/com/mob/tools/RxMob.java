// Stand-in for the Mob base library (MobTools): runs a piece of work on a new thread and hands its result or error
// to a subscriber on the main thread.
package com.mob.tools;

import android.os.Handler;
import android.os.Looper;

public class RxMob {

    public abstract static class QuickSubscribe<T> {
        protected abstract void doNext(Subscriber<T> subscriber) throws Throwable;
    }

    public static class Subscriber<T> {
        public void onNext(T t) {
        }

        public void onError(Throwable t) {
        }
    }

    public static class Subscribable<T> {
        private final QuickSubscribe<T> work;

        Subscribable(QuickSubscribe<T> work) {
            this.work = work;
        }

        public void subscribeOnNewThreadAndObserveOnUIThread(final Subscriber<T> subscriber) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        work.doNext(new Subscriber<T>() {
                            @Override
                            public void onNext(final T t) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        subscriber.onNext(t);
                                    }
                                });
                            }
                        });
                    } catch (final Throwable t) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onError(t);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public static <T> Subscribable<T> create(QuickSubscribe<T> work) {
        return new Subscribable<>(work);
    }
}
