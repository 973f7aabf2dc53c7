/*
 * Holds one static Lazy2 built from an HttpClientFactory, created when the class initializes and
 * shared across callers.
 */
package com.appodeal.ads.services;

import stdlib.Lazy2;

import com.appodeal.ads.network.httpclients.HttpClientFactory;
import com.bumptech.glide.d_2;

public abstract class ServiceConstants {
    public static final Lazy2 lazyDefaults = d_2.u(new HttpClientFactory(9));
}
