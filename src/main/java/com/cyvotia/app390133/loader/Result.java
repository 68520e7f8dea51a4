/*
 * Carries an integer outcome code that callers can read and replace.
 */
package com.cyvotia.app390133.loader;

public interface Result {

  public int getCode();

  public void setCode(int code);
}
