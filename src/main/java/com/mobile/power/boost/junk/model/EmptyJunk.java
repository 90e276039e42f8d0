/*
 * Adds nothing to BaseJunk: no extra fields or behavior.
 */
package com.mobile.power.boost.junk.model;

import java.io.Serializable;

public final class EmptyJunk extends BaseJunk implements Serializable {
}
