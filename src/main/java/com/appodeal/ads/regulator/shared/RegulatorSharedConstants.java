/*
 * Holds one static Lazy2 built from an HttpClientFactory, created when the class initializes and
 * shared by all callers.
 */
package com.appodeal.ads.regulator.shared;

import stdlib.Lazy2;

import com.appodeal.ads.network.httpclients.HttpClientFactory;
import com.bumptech.glide.d_2;

public abstract class RegulatorSharedConstants {
    public static final Lazy2 lazyDefaults = d_2.u(new HttpClientFactory(4));
}
