/*
 * Looks up a public no-argument method by a decrypted name on the object's runtime class, calls it
 * and casts the result to String. Any failure, including a null object or a non-String result, is
 * printed and yields an empty string; a null result is returned as null.
 */
package com.mobile.trsh.power.boost.common.util;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VolumePathResolver {
	public static String invokeStringGetter(Object object) {
		try {
			Method method = object.getClass().getMethod(
					StringDecryptor.decrypt(""));
			return (String) method.invoke(object);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
