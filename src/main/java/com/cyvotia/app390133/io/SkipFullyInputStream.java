package com.cyvotia.app390133.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream filter that forces the {@link #skip(long)} method to not skip
 * less bytes than requested, unless the stream end is reached. Use with caution!
 */
public final class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long done = 0;
        // Keeps skipping until the full count is done; a zero return is taken as end of stream, so
        // the result can be smaller.
        while (done < byteCount) {
            long skipped = in.skip(byteCount - done);
            if (skipped == 0)
                break;
            done += skipped;
        }
        return done;
    }
}
