/*
 * Holds a creation timestamp and a last-modification timestamp as GMT long values. The no-argument
 * constructor leaves both at zero, and the public fields can also be written directly.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public final class VaultDocCreatLastModTimestampHolder
{
  public VaultDocCreatLastModTimestampHolder()
  {
    _nvGMTCreationTimestamp = 0;
    _nvGMTLastModTimestamp = 0;
  }

  public VaultDocCreatLastModTimestampHolder(long gmtCreatTimestamp, long gmtLastModTimestamp)
  {
    _nvGMTCreationTimestamp = gmtCreatTimestamp;
    _nvGMTLastModTimestamp = gmtLastModTimestamp;
  }

  public long getGMTCreationTimestamp()
  {
    return _nvGMTCreationTimestamp;
  }

  public long getGMTLastModTimestamp()
  {
    return _nvGMTLastModTimestamp;
  }

  public long _nvGMTCreationTimestamp = 0;
  public long _nvGMTLastModTimestamp  = 0;
}
