/*
 * Interface through which a content-management catlet hands out its document model.
 */
package com.lanvebex.enovdesktop.edk0docdir.interfaces;

public interface ENOVIContentMgtCATlet
{
  public abstract ENOVIDocModel getDocModelIF();
}
