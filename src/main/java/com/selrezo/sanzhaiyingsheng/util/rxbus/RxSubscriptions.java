/*
 * Holds one static CompositeSubscription shared by the whole app; add and remove ignore null, and
 * remove also unsubscribes what it removes.
 */
package com.selrezo.sanzhaiyingsheng.util.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the bus subscriptions; remove unsubscribes.
 */
public class RxSubscriptions {
    private static final CompositeSubscription subscriptions = new CompositeSubscription();

    public static void add(Subscription subscription) {
        // Null is skipped so a caller can pass a subscription that was never made.
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public static void remove(Subscription subscription) {
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
    }
}
