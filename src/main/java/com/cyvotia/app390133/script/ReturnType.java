package com.cyvotia.app390133.script;

/**
 * Names are matched case-sensitively via valueOf against the type attribute of a dependency.
 */
public enum ReturnType {
	bool, integer
}
