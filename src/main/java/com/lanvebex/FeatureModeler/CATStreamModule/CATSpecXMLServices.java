package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.CATContainerModule.CATIContainer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *
 * Class for XML services
 */

public class CATSpecXMLServices 
{

/**
 * Constructor.
 */
public CATSpecXMLServices() {}

/**
 * Initialisation method for a BuildDocFromSpec
 */
private static void initBuildDocFromSpec(CATIContainer iContainer,
                                         Object[] iListOfObjects,
                                         Node iRoot,
                                         Document oDocument)
                                         {
/* error on documents with nothing to streamed */
if ((iContainer == null) && (iListOfObjects == null))
{
      // An error is raised only when both inputs are null. If a container is given, the object
      // list is ignored.
      throw new RuntimeException("Error: Nothing to stream");
}

/* error on documents with nothing in the container */
if (iContainer != null)
{
      // A container that holds no objects is rejected before any document is built.
      if(iContainer.getSize() == 0)
      {
        throw new RuntimeException("Error the container to be streamed has no value");
      }
}
/* nothing to be streamed */
else
{
      // Without a container, the list must hold at least one object.
      if (iListOfObjects.length == 0)
      {
      throw new RuntimeException("Error there is no feature to be streamed");
      }
}
}

/**
 * Initialisation method for a BuildSpecFromDoc
 */
private static void initBuildSpecFromDoc(CATIContainer oContainer,
                                          Node iRoot ,
                                          Document iDocument)
                                          {
/* can't stream */
if( oContainer == null && iRoot ==null && iDocument ==null )
{
                    // An error is raised only when all three arguments are null. Any one of them
                    // is enough to proceed.
                    throw new RuntimeException("Error: Nothing to stream");

}
    // A container that is given but empty is rejected.
    if(oContainer != null && oContainer.getSize() == 0)   
                throw new RuntimeException("Error the container to be streamed has no value");

}
}
