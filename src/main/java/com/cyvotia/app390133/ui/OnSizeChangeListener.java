/*
 * Empty abstract class that declares no members and cannot be instantiated directly.
 */
package com.cyvotia.app390133.ui;

public abstract class OnSizeChangeListener  {
}
