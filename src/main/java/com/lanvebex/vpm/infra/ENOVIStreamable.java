/*
 * Contract for values written to and read from CAT streams, each exposing a type string and a
 * wrapped object.
 */
package com.lanvebex.vpm.infra;

public abstract interface ENOVIStreamable
{
  public abstract void writeObject(CATOutputStream paramCATOutputStream);

  public abstract Object readObject(CATInputStream paramCATInputStream);

  public abstract String getType();

  public abstract Object getObject();
}
