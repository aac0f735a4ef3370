// Stand-in for the maker's HTTP library (com.appbox.retrofithttp): how a request uses the reply cache.
package com.appbox.retrofithttp.model;

public enum CacheMode {
    /** Network only. */
    NO_CACHE,
    /** The cached reply for the key first, then the network reply when it differs. */
    CACHEANDREMOTEDISTINCT
}
