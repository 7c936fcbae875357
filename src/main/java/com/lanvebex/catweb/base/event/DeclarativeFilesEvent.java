/*
 * Narrows the file event to DocumentV4 arrays and passes every argument on to the matching
 * FilesEvent constructor; the cast passes the same array object on.
 */
package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;

public class DeclarativeFilesEvent extends FilesEvent
{
  public DeclarativeFilesEvent(Object source,
                               DocumentV4[] listOfDocument, 
                               String [] listOfTypes,
                                String instanceName,
                                int state)
  {
    // As in FilesEvent, listOfTypes needs at least one entry because its first element becomes the
    // type, and this short form leaves auto reframe on.
    super(source,(Document[])listOfDocument, listOfTypes, instanceName, state );
  }

  public DeclarativeFilesEvent(Object source,
                               DocumentV4[] listOfDocument, 
                               String [] listOfTypes,
                               String instanceName,
                               int state,
                               boolean autoReframeMode)
  {
    super(source,(Document[] )listOfDocument, listOfTypes, instanceName, state,autoReframeMode);
  }
}
