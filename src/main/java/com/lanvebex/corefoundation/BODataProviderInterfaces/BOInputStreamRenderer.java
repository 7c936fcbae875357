package com.lanvebex.corefoundation.BODataProviderInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;

import java.io.InputStream;

/**
 * Interface to implement to access to BO's content.
 */
public interface BOInputStreamRenderer {
  /**
   * Returns a stream that may be used to retreive a BO's content
   * @param _access The identifier of the content to read
   *
   * @return A BO InputStream.
   */
  public InputStream getInputStream(BOuid _access) throws BOIOException;
}
