/*
 * Declares an empty final class with no fields or methods.
 */
package com.mobile.power.boost.junk.model;

public final class CleanCallback {

}
