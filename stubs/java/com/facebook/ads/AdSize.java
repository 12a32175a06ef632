package com.facebook.ads;

/** Ad SDK stand-in. */
public enum AdSize {
   BANNER_HEIGHT_50
}
