/*
 * Single-method callback the dialogs use to report the chosen action.
 */
package com.qc.channel;

public interface Callable<T> {
    void call(T action);
}
