/*
 * Unstreams a feature model from XML as a SAX1 DocumentHandler. parse hands the stream to a
 * SAXReader with this object as handler, and startElement and endElement dispatch on tag names.
 * The stream manager _Context holds the shared stacks of features, attribute keys and values, plus
 * the current document and container. _Reader turns SAX attributes into records, and _ModelHandler
 * turns those records into model objects. setReader, setModelToolBox, setVersionManager and
 * setDocument must run before parse. Errors inside the callbacks are printed and swallowed, so
 * parsing continues past a bad element.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecModelUnStreamToolBox;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATIInputFormat;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATSpecSAXInputStreamHandler;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeValue;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.EmptyStackException;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class CATSpecSAXInputStreamDriver extends CATSpecInputStreamDriver
    implements DocumentHandler
{

    //Context Manager
    private CATSpecStreamManager     _Context;
    /**
     * _PackageLevel counts open Package tags handled in pass 1, and _InstanceLevel counts open
     * Instance tags. _CurrentLevel is the depth of the element being handled, with the outermost
     * element at 1.
     */
    private int           _PackageLevel;
    private int           _InstanceLevel;
    private int           _CurrentLevel;
    /**
     * Starts at 1 in both constructors; Package tags are handled only when it is 1.
     */
    private int			  _CurrentPass;
  
    // to manage error
    protected  CATSpecObject	 _LastProcessedFeat;
    /**
     * Hold the last popped feature and key, printed as a fallback when error reporting finds the
     * stacks empty.
     */
    protected  CATISpecAttrKey	 _LastProcessedKey;
    
    // test parameter
    private int			 _NumInstance=0;
    /**
     * _NumAttributeCurrentIndex counts Attribute tags read since the last Instance closed, and is
     * reset there.
     */
    private int			 _NumAttributeCurrentIndex=0;

    // specific model Tool Box for unstreaming
    private  CATSpecModelUnStreamToolBox _ModelHandler;

    // Reader
    protected CATSpecSAXInputStreamHandler _Reader;

    private int           _InputFormatVersion;
    protected int         _NbFeatureToBeProcessed;
    protected int         _ContainerLevel;

    /**
     * Stores into this class's _Reader, which hides the inherited CATIInputFormat field. Throws
     * ClassCastException unless iReader is a CATSpecSAXInputStreamHandler.
     */
    public void setReader(CATIInputFormat iReader)
     {
        _Reader = (CATSpecSAXInputStreamHandler) iReader;
     }
     
    public void setModelToolBox(Object iModelTB)
     {
        _ModelHandler = (CATSpecModelUnStreamToolBox) iModelTB;
     }

    public void setVersionManager (CATSpecStreamManager iManager)
     {
       _Context = iManager;
     }

    public Object getModelToolBox()
    {
        return _ModelHandler;
    }

    /**
     * -1 leaves the container level undecided. The first Package tag sets it to 2 when named Root,
     * otherwise to 1.
     */
    public CATSpecSAXInputStreamDriver()
     {
         _PackageLevel= 0;
         _InstanceLevel=0;
         _CurrentPass=1;
		 // default value before test
		 _ContainerLevel=-1;
		 _CurrentLevel=0;
     }

    public CATSpecSAXInputStreamDriver(int iContainerLevel)
     {
         // 1,2 Document, data, root
         _PackageLevel= 0;
         _InstanceLevel=0;
         _CurrentPass=1;
		 _ContainerLevel=iContainerLevel;
		 _CurrentLevel=0;
     }

    public Object parse(InputStream iInput)
     {
        SAXReader parser = new SAXReader();
        parser.setDocumentHandler (this);
        try
         {
          // IO and SAX errors are printed, not rethrown, so a selector is returned even after a
          // failed or partial read.
          parser.parse (iInput);
          }

         catch (IOException ioe)
         {
          System.out.println("Exception in parse " + ioe.getMessage());
         }
         catch (SAXException se)
         {
            System.out.println("Exception in parse " + se.getMessage());
            se.printStackTrace();
            if (se.getException() != null)
            {
               se.getException().printStackTrace();
            }
         }
         // The logged features are copied into an array for the selector before removeAllElements
         // is called on the log.
         DocPersistencySelector export = new DocPersistencySelector( _Doc );
         CATISpecObject[] objects = new CATISpecObject[_UnstreamedFeat.size()];
         _UnstreamedFeat.toArray(objects);
         _UnstreamedFeat.removeAllElements();
         export.setFeatures(objects);
         return export;
  
     }

    public CATSpecObject getCurrentFeature()
     {
          return _Context.getCurrentFeature();
     }


    public boolean isComponent()
     {
          return _Context.isComponent();
     }

    public void startElement(String iTag, AttributeList  iAtts) throws SAXException
    {
    // The depth rises before the try block, so every early return below still pairs with the
    // decrement in endElement.
    _CurrentLevel++;
    try
    {
     // call the abstract methods so that we are almost independant of attribute name
     // and of implementation
     if (iTag.equals("Target"))
     {
          // process targetTag
       if (_CurrentLevel-1>_PackageLevel)
        {
    	  // Only tags whose parent depth exceeds the open package count are read. At depth 4
    	  // inside one Package, 3>1 and the tag is read; at depth 1 with no Package open, 0>0 and
    	  // it is skipped. A null key means processAttributeDefinition returned null for the
    	  // enclosing Attribute, so the tag is ignored.
    	  if(_Context.getCurrentKey()==null)
    	  {
    		  return;
    	  }
          _Reader.readAttributeTargetTag(_Context.getCurrentKey().getType(), _Context.getCurrentKey().getListType(), iAtts,_Context.getCurrentValue());
        }
       return;
     }
	
     if (iTag.equals("Value"))
     {
       // process value tag
       if (_CurrentLevel-1>_PackageLevel)
       {

    	   if(_Context.getCurrentKey()==null)
    	   {
    		   return;
    	   }
           _Reader.readAttributeValueTag(_Context.getCurrentKey().getType(), _Context.getCurrentKey().getListType(), iAtts,_Context.getCurrentValue());
           
       }
       return;
     }

     if (iTag.equals("Attribute"))
     {
       // process attribute tag
       if(_CurrentLevel-1>_PackageLevel)
	 {
        _NumAttributeCurrentIndex++;
        // The key is pushed before its value. For a null key, a null value is still pushed so the
        // two stacks stay paired, which endElement checks.
        _Context.pushKey(_ModelHandler.processAttributeDefinition(_Context, _Reader.readSpecObjectAttributeDefinition(iAtts)));
		if(_Context.getCurrentKey()==null)
		{
            _Context.pushValue(null);
		  	return;
		}
        _Context.pushValue(_Reader.createAttributeValue(_Context.getCurrentKey().getType(),_Context.getCurrentKey().getListType()));
       }
	 return;
     }

     if (iTag.equals("Instance"))
     {
       // process instance tag
	  // create the object (for aggregated attribute)
      _NumInstance++;
      // Every Instance pushes one feature, even when later steps return early, matching the single
      // pop in endElement.
      _InstanceLevel++;
      _Context.pushFeat(_ModelHandler.processSpecObjectFirstPass(_Context, _Reader.readSpecObjectFirstPass(iAtts)));
     }

     // A nested Instance, with _InstanceLevel above 1, is also given to the reader as the value of
     // the enclosing attribute's key.
     if (iTag.equals("Instance") && _InstanceLevel>1)
     {
    	 if (_Context.getCurrentKey()==null)
    	 {
    		 return;
    	 }
                  _Reader.readSpecObjectAttributeInstanceTag(_Context.getCurrentKey().getType(), _Context.getCurrentKey().getListType(), iAtts,_Context.getCurrentValue());
     }

     if (iTag.equals("Package"))
     {
      if(_CurrentPass==1)
       {
        // A Package without a Name attribute makes getValue return null, and the equals call's
        // NullPointerException goes to the catch below.
        _PackageLevel++;

		// management of container
        // We consider that we can have packages or root.
        // Root don't create own package.
        // For the first pass only
        if( iAtts.getValue("Name").equals("Root") )
             {
			// A Root package opens no container of its own and sets the level to 2. If the level
			// is already fixed at 1, it throws instead.
			if(_ContainerLevel==1)
			{
                 throw new RuntimeException("Root Container at wrong level");
			}
             _ContainerLevel=2;
             }
		else
			{
             // With the default -1, the first ordinary package sets the level to 1 and, at
             // _PackageLevel 1, is processed. A package nested in it reaches 2>1 and is skipped.
             if(_ContainerLevel==-1)
                 {
                //  No need to have a container
                  _ContainerLevel=1;
                 }

                  if (_PackageLevel>_ContainerLevel)
                  {
						// check if exist some imbricate containers
					  System.out.println("Imbricated container are not yet managed");
					 return;
                  }

                  // For stream version 1.1, a document under a fixed request name is found, or
                  // created with a fixed UUID, and made current before the container is read.
                  if( _Context.versionIsEqual(1,1) )
                  {
                      String fakeRequestName="CATSpecRequest.ENOfeat";
                      // get the doc if already exists, otherwise, 
                      //we have to create fake request because every doc must
                      // contain a geoSet object.
                      _Context.setCurrentDocument(_ModelHandler.findDocument(fakeRequestName,"b5d44ab80000014f3b98cdde00000001"));
                      if(_Context.getCurrentDocument()==null)
                      {
                         CATDocument currentDoc=_ModelHandler.getSession().getDocumentFactory().createDocument(fakeRequestName,null);
                         _Context.setCurrentDocument(currentDoc);
                         currentDoc.setUUID("b5d44ab80000014f3b98cdde00000001");
                      }
                  }
                  _Context.setCurrentContainer(_ModelHandler.processContainer(_Context, _Reader.readContainer(iAtts)));
                  // The container is added only when indexOf returns 0, the result featInLog
                  // treats as absent.
                  if (_UnStreamedContainer.indexOf(_Context.getCurrentContainer()) == 0)
                  {
                    _UnStreamedContainer.set(0,_Context.getCurrentContainer());
                  }
                 }
        return;
       }
	return;
    }
	
    if (iTag.equals("Document"))
    {
       // process document
       // première phase seulement
       _Context.setCurrentDocument(_ModelHandler.processDocument(_Context, _Reader.readDocument(iAtts)));
       return;
    }

    if (iTag.equals("Session"))
    {
    System.out.println("Session tag not yet processed");
	 }

     if (iTag.equals("Header"))
     {
    	 _ModelHandler.processHeader(_Context, _Reader.readHeader(iAtts));
     }
	
    }catch (Exception e)
    {

		// Every exception from the dispatch ends here and is not rethrown.
		if(e instanceof EmptyStackException)
		{
			System.err.println("You should begin to study the xml starting from what follows and going backward");
		}
		else
		{
             System.out.println(e.getMessage());
		}

		CATSpecObject inst;
		CATISpecAttrKey key;
		try
		{
			// Reading the stacks may itself throw, so each read falls back to the last popped
			// feature or key.
			inst=_Context.getCurrentFeature();
		}
		catch(Exception ee)
		{
			inst=_LastProcessedFeat;
		}
		// If both the current feature and _LastProcessedFeat are null, null is printed.
		System.err.println("Last instance in the stack:"+(inst!=null?inst.getName()+" ("+inst.getUUID()+" )":null)  );
		try
		{
			key=_Context.getCurrentKey();
		}catch (Exception ee)
		{
			key=_LastProcessedKey;
		}
		System.err.println("Last Key in the stack:"+(key!=null?key.getName():null));
		e.printStackTrace();
		System.out.println("Exception in startElement: " + e);
    }
   }


    public void endElement(String iTag) throws SAXException
    {
    // Lowered first, so _CurrentLevel becomes the parent's depth, the same quantity startElement
    // tested as _CurrentLevel-1.
    _CurrentLevel--;
    try
    {
    // Definition phase seulement
    if (iTag.equals("Document"))
    {
        _Context.setCurrentDocument(null);
        return;
    }

     if (iTag.equals("TargetRef"))
     {
    // ok, nothing to do
          return;
     }

     if (iTag.equals("Value"))
     {
        return;
     }
     if (iTag.equals("Attribute"))
     {
       if(_CurrentLevel>_PackageLevel)
    	 {	
            // A null key was paired with a null value at start. Any other popped value means the
            // stacks drifted apart, and the RuntimeException is reported below.
            if (_Context.getCurrentKey()==null)
	    	{
    			if(_Context.popValue() != null)
    			{
        			throw new RuntimeException("Disynchronization between key and value");
    			}
	    	}
    		else if(!(_Context.valueStackSize()==0)&&_Context.getCurrentValue()!=null)
    			{
    				// The finished value is applied to the model through the tool box, then
    				// released from the reader's storage.
    				AttributeValue tempValue=_Context.popValue();
    				_ModelHandler.processAttributeValue(_Context,tempValue);
    				_Reader.removeAttributeValueStorage(tempValue);
    			}

    		// Popped for every Attribute that passed the gate, keeping the key stack in step with
    		// the pushes in startElement.
    		_LastProcessedKey=_Context.popKey();		
    	 }
    	return;
     }

     if (iTag.equals("Instance"))
     {
                 _NumAttributeCurrentIndex=0;
                  _LastProcessedFeat=_Context.popFeat();
                  _InstanceLevel--;

     }

     if (iTag.equals("Package"))
     {
       // process package tag
       _PackageLevel--;
     }

    }catch(Exception e)
    {

        // should not appear, manage error here (get the feat stack...)
        System.err.println("You should begin to study the xml starting from what follows and going backward");
        CATSpecObject inst;
        CATISpecAttrKey key;
        // Here the fallback is chosen by stack size rather than by catching a failed read.
        if (!(_Context.featStackSize()==0))
        {
            inst=_Context.getCurrentFeature();
        }
        else
        {
            inst=_LastProcessedFeat;
        }
        System.err.println("Last instance in the stack:"+(inst!=null?inst.getName()+" ("+inst.getUUID()+" )":null)  );
        if (!(_Context.keyStackSize()==0))
        {
            key=_Context.getCurrentKey();
        }
        else
        {
            key=_LastProcessedKey;
        }
        // Prints null if the key stack is empty and no key was processed yet.
        System.err.println("Last Key in the stack:"+(key!=null?key.getName():null));
        e.printStackTrace();
        System.out.println("Exception in endElement: " + e);

    }
   }

   public void endDocument() throws SAXException
     {
     }


   public void startDocument() throws SAXException
     {
     }


   /**
    * Character data is dropped, so every value must come from tag attributes.
    */
   public void characters(char[] iCh , int iStart, int iLength) throws SAXException
     {

     }


   public void setDocumentLocator(Locator iLocator)
     {
     }

   public void ignorableWhitespace(char[] iCh,int iStart,int iLength) throws SAXException
    {
    }
    public void processingInstruction(String iTarget,String iData) throws SAXException
    {
    }
}
