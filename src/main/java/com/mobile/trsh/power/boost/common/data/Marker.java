/*
 * Declares an empty class that has only the default constructor.
 */
package com.mobile.trsh.power.boost.common.data;

public class Marker {
}
