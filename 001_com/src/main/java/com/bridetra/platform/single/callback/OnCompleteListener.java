/*
 * Argument-free callback invoked when an operation finishes.
 */
package com.bridetra.platform.single.callback;

public interface OnCompleteListener {
    void onComplete();
}
