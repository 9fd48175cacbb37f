/*
 * Declares one no-argument callback, fragmentBecameVisible, for implementing classes to receive.
 */
package com.download.storystatus;

public interface YourFragmentInterface {
    void fragmentBecameVisible();
}
