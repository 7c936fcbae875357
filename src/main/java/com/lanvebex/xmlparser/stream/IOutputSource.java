package com.lanvebex.xmlparser.stream;

import java.io.IOException;

/**
 * Byte sink that the writer calls repeatedly. After one write throws IOException, the writer makes
 * no further calls.
 */
public interface IOutputSource
{
    /**
     * write a specific buffer for the specified length. This method will be called several times by the writer.
     * If an <code>IOException</code> is throw during one of the call to the write method, no more write will be attempted.
     * @param buffer a buffer containing the data to write
     * @param offset the offset where to start reading
     * @param length the number of byte to write.
     * @throws IOException
     */
	void write(byte[] buffer, int offset, int length) throws IOException;
}
