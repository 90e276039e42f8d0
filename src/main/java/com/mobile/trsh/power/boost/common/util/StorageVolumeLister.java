/*
 * Resolves a no-argument method on a StorageManager by reflection once, in the constructor, using
 * a decrypted name; getVolumes calls that method and returns its result as an Object array, or
 * null if the call fails.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumeLister {
	private Context context;
	private StorageManager storageManager;
	/**
	 * Stays null when the context is null or the lookup fails; getVolumes then catches the
	 * NullPointerException and returns null.
	 */
	private Method volumesMethod;

	public StorageVolumeLister(Context context) {
		this.context = context;
		if (this.context == null) {
			return;
		}
		storageManager = (StorageManager) this.context.getSystemService(StringDecryptor
				.decrypt(""));
		try {
			volumesMethod = storageManager.getClass().getMethod(
					StringDecryptor.decrypt(""));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public final Object[] getVolumes() {
		try {
			return (Object[]) volumesMethod.invoke(storageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
