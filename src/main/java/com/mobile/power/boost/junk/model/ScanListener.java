/*
 * Empty non-final class with no fields or methods.
 */
package com.mobile.power.boost.junk.model;

public class ScanListener {

}
