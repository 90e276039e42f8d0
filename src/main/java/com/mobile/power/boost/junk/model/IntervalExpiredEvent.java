package com.mobile.power.boost.junk.model;

/** Event posted when the stored clean interval (three days) has passed or was never stored. */
public final class IntervalExpiredEvent {

}
