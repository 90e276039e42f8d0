package com.facebook.ads;

/** Stand-in for Facebook Audience Network's common ad type, handed back to the listeners. */
public interface Ad {
}
