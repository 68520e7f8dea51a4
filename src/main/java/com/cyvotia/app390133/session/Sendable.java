/*
 * Something that sends itself; true means done, I/O failures throw.
 */
package com.cyvotia.app390133.session;

import java.io.IOException;

public interface Sendable {
	boolean send() throws IOException;
}
