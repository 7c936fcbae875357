/*
 * Narrows the file event to CDMDocument arrays and passes every argument on to the matching
 * FilesEvent constructor; the cast passes the same array object on.
 */
package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

public class CDMDocumentEvent extends FilesEvent
{
  public CDMDocumentEvent(Object source,
                          CDMDocument[] listOfDocument, 
                          String [] listOfTypes,
                          String instanceName,
                          int state)
  {
    // As in FilesEvent, listOfTypes needs at least one entry because its first element becomes the
    // type, and this short form leaves auto reframe on.
    super(source,(Document[])listOfDocument, listOfTypes, instanceName, state );
  }

  public CDMDocumentEvent(Object source,
                          CDMDocument[] listOfDocument, 
                          String [] listOfTypes,
                          String instanceName,
                          int state,
                          boolean autoReframeMode)
  {
    super(source,(Document[] )listOfDocument, listOfTypes, instanceName, state,autoReframeMode);
  }
}
