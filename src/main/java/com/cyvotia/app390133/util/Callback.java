/*
 * Declares an empty marker interface with no methods.
 */
package com.cyvotia.app390133.util;

public interface Callback { }
