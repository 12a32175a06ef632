package com.facebook.ads;

/** Ad SDK stand-in. */
public enum CacheFlag {
   ALL
}
