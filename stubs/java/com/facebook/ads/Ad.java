package com.facebook.ads;

/** Ad SDK stand-in. */
public interface Ad {
}
