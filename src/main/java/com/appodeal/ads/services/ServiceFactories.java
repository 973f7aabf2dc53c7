/*
 * Holds three static Lazy2 values, each built from its own HttpClientFactory with a distinct
 * integer argument.
 */
package com.appodeal.ads.services;

import stdlib.Lazy2;

import com.appodeal.ads.network.httpclients.HttpClientFactory;
import com.bumptech.glide.d_2;

public abstract class ServiceFactories {
    public static final Lazy2 lazyFirst;
    public static final Lazy2 lazySecond;
    public static final Lazy2 lazyThird;

    static {
        // The fields are final, so these assignments run once, in order, when the class
        // initializes.
        lazyFirst = d_2.u(new HttpClientFactory(10));
        lazySecond = d_2.u(new HttpClientFactory(11));
        lazyThird = d_2.u(new HttpClientFactory(12));
    }
}
