/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package com.mobile.trsh.power.boost.common.data;

public final class Defaults {
}
