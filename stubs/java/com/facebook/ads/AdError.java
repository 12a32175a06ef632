package com.facebook.ads;

/** Ad SDK stand-in. */
public class AdError {
}
