/*
 * Interface that returns the object currently selected in a document model.
 */
package com.lanvebex.enovdesktop.edk0docdir.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

public interface ENOVIDocModel
{
  public abstract ENOVIObject getSelection();


}
