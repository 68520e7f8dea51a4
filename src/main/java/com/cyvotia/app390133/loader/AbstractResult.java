package com.cyvotia.app390133.loader;

/**
 * Holds the result code that load() checks and overwrites; starts as FAIL.
 */
public abstract class AbstractResult implements Result {

  // starts out as FAIL until a code is set
  private int code = 268435456;

  @Override
  public final int getCode() {
    return this.code;
  }

  @Override
  public final void setCode(final int code) {
    this.code = code;
  }
}
