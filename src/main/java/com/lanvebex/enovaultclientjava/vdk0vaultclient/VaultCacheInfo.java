/*
 * Plain public fields without behaviour; _DocState starts at 0, outside the listed codes, until it
 * is set.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/**
 * Cache state of one vault document: its id (OId or URL) and its state code
 * (1 not checked yet, 3 content out of date, 4 content up to date).
 */
public class VaultCacheInfo
{
  public byte[] _DocId    = null;
  public int    _DocState = 0;
}
