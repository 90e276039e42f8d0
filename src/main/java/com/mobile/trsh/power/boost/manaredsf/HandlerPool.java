/*
 * A process-wide singleton with three Handlers chosen by index 0 to 2. Callers post delayed work
 * to one index or clear all pending work on it. Indexes 1 and 2 each get their own HandlerThread,
 * named from threadNames, the first time they are used.
 */
package com.mobile.trsh.power.boost.manaredsf;

import android.os.Handler;
import android.os.HandlerThread;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.security.InvalidParameterException;

public class HandlerPool {

    private static class SingletonHolder {
        private static HandlerPool instance = new HandlerPool();
    }

    public static HandlerPool getInstance() {
        return SingletonHolder.instance;
    }

    private HandlerPool() {
        // A no-argument Handler binds to the current thread's Looper. The first getInstance call
        // must therefore come from a thread that has one, or construction throws.
        handlers[0] = new Handler();
    }

    private static final Handler[] handlers = new Handler[3];

    private static final String[] threadNames = new String[]{
            StringDecryptor.decode(""),
            StringDecryptor.decode(""),
            StringDecryptor.decode("")
    };

    public void postDelayed(int handler, Runnable run, long delay) {
        getHandler(handler).postDelayed(run, delay);
    }

    public void cancel(int handler) {
        // Passing null removes every pending callback and message on that handler, whoever posted
        // them.
        getHandler(handler).removeCallbacksAndMessages(null);
    }

    private Handler getHandler(int handler) {
        // An index outside 0 to 2, for example 3, throws InvalidParameterException.
        if (handler < 0 || handler >= handlers.length) {
            throw new InvalidParameterException();
        }
        if (handlers[handler] == null) {
            synchronized (handlers) {
                // Checked again under the lock, so two threads racing on the same index start only
                // one thread.
                if (handlers[handler] == null) {
                    HandlerThread thread = new HandlerThread(threadNames[handler]);
                    if (handler != 0) {
                        // Worker threads for indexes 1 and 2 run at minimum priority.
                        thread.setPriority(Thread.MIN_PRIORITY);
                    }
                    thread.start();
                    handlers[handler] = new Handler(thread.getLooper());
                }
            }
        }
        return handlers[handler];
    }

}
