/*
 * Turns a SAX parse of a Package XML document into calls and field updates on an ExpandVpm.
 * startElement reads the Name and Type attributes of each Attribute element to choose an integer
 * state. A later Value element's Value attribute is then routed by that state to tree building,
 * counters, messages or flags on the ExpandVpm. endElement on an Attribute returns the state to
 * ST_Package. setExpandVpm must be called before parsing, because every Value dispatch goes
 * through _EV; the other callbacks do nothing or only print.
 */
package com.lanvebex.expand;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 *
 * This class is an implementation of SAX2
 * ContentHandler . see ExpandVPM for more 
 *  
 */
public class ExpandHandler extends DefaultHandler
{
	    protected final static String PackageUuid = "5a1355ff919ddf69bdadfaf78f06e0d9";

	    protected final static String InstanceParametersOutUuid =  "0aea66220000754e4aa8bdc800000802";

		 protected final static String InstanceExpandRes = "e5079593b832d811244ef44dc5c3e896";
	    
	    // Root element..
	    protected static final String Package = "Package";
		
	    protected static final String ExpandRes = "_Expand_Res";
	    protected static final String CATAttribute = "CATAttribute";
	    
	    // Attributes of interest..
	    protected static final String Type = "Type";
	    protected static final String Value = "Value";
	    protected static final String Name = "Name";          

	    // Elements.. ( <Instance...>  <Attribute....>  <Value>
	    protected static final String Instance = "Instance";	    

	    protected static final String Attribute = "Attribute";
	
		 // Final Result Stuff 
		 protected static final String NbNodeToRefresh = "_NbNodeToRefresh";
		 protected static final String CLinkToRefresh = "_CLinkToRefresh";
	    
		 protected static final String Load_Res  ="_Load_Res";
		 protected static final String Load_Res_Root = "_Root";
		 protected static final String Load_Res_Reste = "_Reste";
		 protected static final String RefreshNeeded="RefreshNeeded";															 
		 protected static final String LastStep="LastStep";															 
	    protected static final String Ier="Ier";
	    protected static final String ShortMsg="ShortMsg";
	    protected static final String LongMsg="LongMsg";
	    protected static final String GraphId ="_GraphId";
       protected static final String NbModifNotCommited = "_NbModifNotCommited";
	    // Internal State
	    protected static final int ST_Package = 100;
	    protected static final int ST_Instance = 200;
	    protected static final int ST_ExpandRes = 300;	
	    protected static final int ST_RootExpandStatus = 600;
	    protected static final int ST_NbNodeToRefresh = 800;
	    protected static final int ST_CLinkToRefresh = 900;
	    protected static final int ST_Load_Res = 1100;
	    protected static final int ST_Load_Res_Root = 1200;
	    protected static final int ST_Load_Res_Reste = 1300;
	    protected static final int ST_GraphId=1400;
		 protected static final int ST_RefreshNeeded=2000;
		 protected static final int ST_LastStep=4000;
		 protected static final int ST_Ier=10000;
	    protected static final int ST_ShortMsg=11000;
	    protected static final int ST_LongMsg=12000;
	    protected static final int ST_NbModifNotCommited = 13000;
	    
    /**
     * Holds 0 before the Package element, ST_Package between Attribute elements, and otherwise the
     * code chosen by the most recently opened Attribute.
     */
    protected int _state;


    protected ExpandVpm _EV;
   
    //Uuid of the object in progress
    protected String Uuid=null ;
        
    
    /**
     * Starts as an empty LocatorImpl so the field is non-null even if the parser never calls
     * setDocumentLocator.
     */
    private Locator locator;
    
    public ExpandHandler() {
        _state = 0;
        locator = new LocatorImpl();
        
    }

    public void setExpandVpm(ExpandVpm ev) { 
        _EV = ev;
    }

    public void setDocumentLocator(Locator locator)
    {
    	this.locator = locator;
    }

    /**
     * Resets only the state, so one handler can be reused for another parse; the fields already
     * written on _EV are not reset here.
     */
    public void startDocument() throws SAXException {
        _state = 0;
    }

    public void endDocument() throws SAXException { 
    }

    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
    }
    public void endPrefixMapping(String prefix)
        throws SAXException
    {
    }

    public void startElement(String uri,  String localName, 
                             String qName, Attributes atts)
        throws SAXException
    {
        String qName2;   
        String val,name,type;


		// Only a Package element seen while the state is 0 moves to ST_Package; any other element,
		// including an Attribute that comes before Package, falls into the else branch.
		if ((_state == 0) &&  (qName.equals(Package)))
	 {
		 // Set up a general state for now
		 // "Package" keeps you in this state
			_state = ST_Package;
	 }
	else   // we are in the Package "state"
	 {
	 		if (qName.equals(Attribute))
    		{
			 // A missing Name or Type leaves an empty string, which matches no case, so the state
			 // is unchanged. For example, Name="_RootExpandStatus" with Type="Integer" changes
			 // nothing, because the first four names also require Type "String", while names such
			 // as Ier match whatever the Type is.
			 name = "";
			 type = "";
			 for (int i = 0; i < atts.getLength(); i++) {
                qName2 = atts.getQName(i);
                if (qName2.equals(Name)) name = atts.getValue(i); else
                if ( qName2 .equals(Type)) type=atts.getValue(i);;
	    		}
	    		if (((name.equals("_DefaultValue")) || (name.equals("_ExpandedDependencies"))) && (type.equals("String")))
	    		      	_state = ST_ExpandRes;
	 			else if ((name.equals("_RootExpandStatus")) && (type.equals("String")))
	    		      	_state = ST_RootExpandStatus;
           else if ((name.equals("_NbNodeToRefresh")) && (type.equals("String")))
	    		      	_state = ST_NbNodeToRefresh;
           else if ((name.equals("_CLinkToRefresh")) && (type.equals("String")))
	    		      	_state = ST_CLinkToRefresh;
			  else if (name.equals(Load_Res_Reste))
	    				_state = ST_Load_Res_Reste;
			  else if (name.equals(Load_Res_Root))
	    				_state = ST_Load_Res_Root;
			  else if (name.equals(RefreshNeeded))
	    				_state = ST_RefreshNeeded;
			  else if (name.equals(LastStep))
	    				_state = ST_LastStep;
                    else if (name.equals(ShortMsg))
	    				_state = ST_ShortMsg;
                    else if (name.equals(LongMsg))
	    				_state = ST_LongMsg;
			  else if (name.equals(Ier))
	    				_state = ST_Ier;
			  else if (name.equals(GraphId))
    				_state = ST_GraphId;
			  else if (name.equals(NbModifNotCommited))
               _state = ST_NbModifNotCommited;

		 }
	 }
	 // A Value element is handled only after an Attribute has set a specific state; if it carries
	 // several Value attributes, the last one wins.
	 if ((_state > ST_Package) &&  qName.equals(Value) ) {
		 val= null;
	    for (int i = 0; i < atts.getLength(); i++) {
                qName2 = atts.getQName(i);
                if (qName2.equals(Value)) val = atts.getValue(i);
	    }
	    if (_state==ST_ExpandRes) {
		// A value of 17 or more characters goes to buildTree, and one of 16 or fewer marks the
		// node as having no children. Exceptions from buildTree are printed and swallowed, so
		// parsing continues with the next element.
		if (val.length() >16 )   // Keep E-MPool trick to not overide Uuid string
		 	{  try {
			 _EV.buildTree(val);
			}	
			 catch(Exception e)
			 {
			 System.err.println("  exception: "+e.toString()+ " val="+val);
		 	 e.printStackTrace();	
			 } 
		 	}
			else
			 {
			  System.out.println(" NO CHILDREN");
			 	_EV.setNoChildren();
			 }
	}
	else 
		if (_state==ST_Load_Res_Reste) {  
		// Uses the same length rule as above, but a short value is ignored here instead of marking
		// no children.
		if (val.length() >16 ) // Keep E-MPool trick to not overide Uuid string
		 	{ 
		 	try {
			  _EV.buildTree(val);
			 }
			 catch(Exception e)
			 {
			 System.err.println("  exception: "+e.toString()+ " val="+val);
		 	 e.printStackTrace();			 
		 	} 
		 }
	}       
	  /* Root of the spec */
		else if (_state==ST_Load_Res_Root) {
		// Long values build the root of the tree; short ones are ignored, and failures are printed
		// without stopping the parse.
		if (val.length() > 16 )
		 {
			try {
			_EV.buildRoot(val);
			} 
			catch (Exception e)
			{
			  System.err.println("  exception: "+e.toString()+ " val="+val);
		 	 e.printStackTrace();				 		 
			}
		 }
	   }
	else
		if (_state==ST_RootExpandStatus) {
			// Integer.parseInt throws NumberFormatException on non-numeric text, which is not
			// caught here, so it propagates out of startElement and out of the parse.
			_EV.setExpandStatus(Integer.parseInt(val));
		}
    else
		if ((_state==ST_NbNodeToRefresh) && (qName.equals(Value)))  {
    		_EV.setNbNodeToRefresh(Integer.parseInt(val));
		}
    else
		if (_state==ST_CLinkToRefresh) {  
             _EV.addCLinkToRefresh(val);
		}
	 else
		if ((_state==ST_Ier)) {
             _EV._Ier=Integer.parseInt(val);
	    }
        else
		if ((_state==ST_NbModifNotCommited)) {
            String s = val;
            // Any value other than exactly "0", such as "3" or "00", sets the uncommitted flag;
            // "0" leaves the flag as it was.
            if (!s.equals("0"))
               _EV._ModifNotCommited = true;
        }
    else
		if ((_state==ST_ShortMsg)) {
             _EV._ShortMsg=val;
		}
    else
		if ((_state==ST_LongMsg)) {
             _EV._LongMsg=val;
		}
            else
		if ((_state==ST_RefreshNeeded)) {
             // Only the exact text "True" sets the flag, and no value clears it here, so once set
             // it stays true.
             if (val.equals("True")) _EV._RefreshNeeded=true;
         }
         else
		if ((_state==ST_LastStep)) {
             // Works the other way round: only the exact text "False" clears _LastStep, and no
             // other value sets it back.
             if (val.equals("False")) _EV._LastStep=false;
         }
            else
		if ((_state==ST_GraphId)) {
             _EV._GraphId=val;
         }
	   val= null;
	 } // End of the "Value" processing 
       else {
            // Any non-Value element that opens while in ST_ExpandRes is taken to mean the node has
            // no children; a Value that follows can still call buildTree afterwards.
            if (_state == ST_ExpandRes) {
                // No Children
                System.out.println(" NOOOOO CHILDREN");
                _EV.setNoChildren();
            } 
        }
      } 
    /* 
     * This method is called at the end of an
     * element.
     */ 
    public void endElement(String uri, String localName, 
                           String qName)
        throws SAXException
    {
        // Every branch sets ST_Package, so closing any Attribute returns to ST_Package whatever
        // the earlier state was, even if no Package element was seen. Closing a Value element
        // leaves the state unchanged.
        if (qName.equals(Attribute)) {
            if (_state == ST_ExpandRes)
		{ _state = ST_Package; }
	    else if (_state==ST_CLinkToRefresh)
		{  _state=ST_Package; }
	    else if (_state==ST_Load_Res_Reste)
		{ _state=ST_Package;  }
	    else if (_state==ST_Load_Res_Root)
		{ _state=ST_Package;  }
	 else    // All other Attributes...
	 {  _state=ST_Package;  }
        }
    }

    /**
     * Element text is ignored; all data is read from attributes.
     */
    public void characters(char[] ary, int start,
                           int len) throws SAXException 
    {	
    }

    /*
     * Prints the ignorable whitespace reported by the parser
     */
    public void ignorableWhitespace(char[] ary, int start, int len)
        throws SAXException
    {
        // The third argument of String(char[], int, int) is a count, so the reported length is passed as is.
        System.out.println("ignorableWhitespace"+
			   new String(ary,  start, len));
    }
    public void processingInstruction(String target, 
                                      String data)
        throws SAXException
    {
        // Processing instructions are only echoed to standard output and do not affect the state.
        System.out.println("processingIntruction :"+target+"->"+data);
    }
    public void skippedEntity(String name) throws SAXException 
    {
    }
}
