/*
 * Pairs a type string with a byte-array key, returning the same array reference it was given.
 */
package com.lanvebex.vpm.command.editor;

public class URLEnovia
{
  private byte[] uuid;
  private String type;

  public URLEnovia(String type, byte[] uuid)
    {
      this.uuid = uuid;
      this.type = type;
    }

  public String getType()
    {
      return type;
    }

  public byte[] getKey()
    {
      return uuid;
    }
}
