package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;

/**
 * An IOException subtype that adds nothing beyond an optional message.
 */
public class DSARClassLoaderException extends IOException {

  public DSARClassLoaderException() {
    super();
  }

  public DSARClassLoaderException(String s) {
    super(s);
  }
}
