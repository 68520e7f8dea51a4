/*
 * Single-method contract reporting whether its implementer is ready for use.
 */
package com.cyvotia.app390133.cache;

public interface Readiness {
    boolean isReady();
}
