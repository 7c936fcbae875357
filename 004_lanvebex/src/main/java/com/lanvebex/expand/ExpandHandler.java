/*
 * Reads an XML result document through SAX callbacks and copies its values into an ExpandVpm
 * object that must be supplied through setExpandVpm before parsing starts. startElement is a small
 * state machine: an Attribute element whose Name (and sometimes Type) matches a known key sets
 * _state, and later Value elements read their Value attribute and route it to the ExpandVpm setter
 * or field for that state. endElement sets the state back to ST_Package whenever an Attribute
 * element closes. Element text is ignored, so every value must come from an XML attribute.
 */
package com.lanvebex.expand;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Keeps all parse state in _state and writes results only into the shared _EV object, so one
 * instance handles one document at a time.
 */
public class ExpandHandler extends DefaultHandler {

  
// _____________________________________ Uuid ________________________________

   protected final static String PackageUuid          = "5a1355ff919ddf69bdadfaf78f06e0d9";
   protected final static String InstanceParametersOutUuid  = "0aea66220000754e4aa8bdc800000802";
   protected final static String InstanceExpandRes  = "e5079593b832d811244ef44dc5c3e896";
   
// _____________________________________ XML tag ________________________________

   // Package  Element
   //                  |Instance Element
   //                           | name Attribute;  InstanceParametersOut    Element
   //                                                       |Attribute    ExpandRes      Element
   //                                                                     |Value                |-----Element
   //                                                                                           |-----Element
   //                                                       
   protected final static String Package       = "Package";
   protected final static String ExpandRes   = "_Expand_Res";
   protected final static String CATAttribute   = "CATAttribute";
   protected final static String Type           = "Type";
   protected final static String Value          = "Value";
   protected final static String Name           = "Name";
   protected final static String Instance       = "Instance";
   protected final static String Attribute      = "Attribute";
   protected final static String NbNodeToRefresh      = "_NbNodeToRefresh";
   protected final static String CLinkToRefresh      = "_CLinkToRefresh";
   protected final static String Load_Res      = "_Load_Res";
   protected final static String Load_Res_Root      = "_Root";
   protected final static String Load_Res_Reste      = "_Reste";
   protected final static String RefreshNeeded      = "RefreshNeeded";
   protected final static String Ier      = "Ier";
   protected final static String ShortMsg      = "ShortMsg";
   protected final static String LongMsg      = "LongMsg";
   protected final static String GraphId      = "_GraphId";
   protected final static String NbModifNotCommited      = "_NbModifNotCommited";

   /**
    * Only the ordering relative to ST_Package matters to the shown code: every other state set in
    * startElement is greater than 100, which is what lets the Value branch test _state >
    * ST_Package.
    */
   protected final static int ST_Package      = 100;
   protected final static int ST_Instance     = 200;
   protected final static int ST_ExpandRes       = 300;
   
   protected final static int ST_RootExpandStatus       = 600;
   protected final static int ST_NbNodeToRefresh       = 800;
   protected final static int ST_CLinkToRefresh       = 900;
   protected final static int ST_Load_Res       = 1100;
   protected final static int ST_Load_Res_Root       = 1200;
   protected final static int ST_Load_Res_Reste       = 1300;
   protected final static int ST_GraphId       = 1400;
   protected final static int ST_RefreshNeeded       = 2000;
   protected final static int ST_Ier       = 10000;
   protected final static int ST_ShortMsg       = 11000;
   protected final static int ST_LongMsg       = 12000;
   protected final static int ST_NbModifNotCommited       = 13000;
  
   protected int         _state;        // state (current parser pos)
   protected ExpandVpm   _EV;        // output
   
   protected String Uuid            = null;

   private Locator locator;

   /**
    * Starts with a LocatorImpl so locator is never null before the parser calls
    * setDocumentLocator.
    */
   public ExpandHandler() {
      _state   = 0;
      locator  = new LocatorImpl();
   }

   public void setExpandVpm(ExpandVpm EV) {
      _EV         = EV;
   }

   public void setDocumentLocator(Locator locator) {
      this.locator = locator;
   }

   /**
    * Resets only the parse position, so the same handler can run again, but values already written
    * into _EV stay unless a new ExpandVpm is set.
    */
   public void startDocument() throws SAXException {
      _state   = 0;
   }

   public void endDocument() throws SAXException {
   }

   public void startPrefixMapping(String prefix, String uri) throws SAXException {
   }

   public void endPrefixMapping(String prefix) throws SAXException {
   }

   public void startElement(String uri, String localName,
                  String qName, Attributes attributes)
                  throws SAXException {

     
       
   // Building of the element path
      if (_state == 0 && qName.equals(Package)) {
         _state = ST_Package;

      } else if (qName.equals(Attribute)) {
        
        String An =  "" ;  // Attribute Name
        String At =  "" ;  // Attribute Type
        String Av =  "" ;  // Attribute Value
        String Ak =  "" ;  // Attribute Kind

        // Picks the Name and Type XML attributes by qualified name; a missing one stays the empty
        // string, so it simply matches none of the keys below.
        for (int i = 0; i < attributes.getLength(); i++) {
            if (attributes.getQName(i).equals(Name))
                An = attributes.getValue(i);
            else if (attributes.getQName(i).equals(Type))
                At = attributes.getValue(i);          
        }

        // Both _DefaultValue and _ExpandedDependencies feed the same tree-building path, and only
        // when their Type is exactly String.
        if( (An.equals("_DefaultValue")||An.equals("_ExpandedDependencies")) && At.equals("String")) {
        _state = ST_ExpandRes;
        
        }

        else if(An.equals("_RootExpandStatus")&&At.equals("String"))
          {
		    _state = ST_RootExpandStatus;
          }
        else if(An.equals("_NbNodeToRefresh")&&At.equals("String"))
          {
		    _state = ST_NbNodeToRefresh;
          }

        else if(An.equals("_CLinkToRefresh")&&At.equals("String"))
        
        {
		    _state = ST_CLinkToRefresh;
        }
        else if(An.equals("_Reste"))       
        {
		    _state = ST_Load_Res_Reste;
        }
        
       else if(An.equals("_Root"))       
        {
		    _state = ST_Load_Res_Root;
        }
        else if(An.equals("RefreshNeeded"))       
        {
		    _state = ST_RefreshNeeded;
        }
        else if(An.equals(ShortMsg))       
        {
		    _state = ST_ShortMsg;
        }
        else if(An.equals(LongMsg))       
        {
		    _state = ST_LongMsg;
        }
        else if(An.equals(Ier))       
        {
		    _state = ST_Ier;
        }
        else if(An.equals(GraphId))
          {
            _state = ST_GraphId;
          }
         else if(An.equals(NbModifNotCommited))
          {
            _state = ST_NbModifNotCommited;
          }
      }

      // The state is not cleared after a Value is handled, so every Value child of the same
      // Attribute is processed in turn.
      if ((_state > ST_Package) && qName.equals(Value)) { // weak parser, value read from the Value attribute
      
      String  V = null;    // string value of the Value attribute
      
         if (_state == ST_ExpandRes) 
         {
         
            for (int i = 0; i < attributes.getLength(); i++) 
            {
                if (attributes.getQName(i).equals(Value))
                    V = attributes.getValue(i);
            }

            // Only values longer than 16 characters are parsed as a tree. A value of exactly 16
            // characters goes to setNoChildren, and a 17-character one goes to buildTree.
            if (V.length() > 16)
            {
                // A failure inside buildTree is printed and swallowed, so parsing continues with
                // the next element.
                try {
                  _EV.buildTree(V);
                } catch (Exception e) {
                  System.err.println("  exception: " +e.toString()+" val="+ V);
                  e.printStackTrace();
                }
            } else {// NO Children
            System.out.println(" NO CHILDREN");     
               _EV.setNoChildren();
            }  
         } 
         else if(_state == ST_Load_Res_Reste)   
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }

               // Unlike the expand result branch, a short _Reste value does nothing and does not
               // mark the node as childless.
               if (V.length() > 16)
               {
                   try {
                     _EV.buildTree(V);
                  } catch (Exception e) {
                     System.err.println("  exception: " +e.toString()+" val="+ V);
                     e.printStackTrace();
                  }
               }
            }   
            else if(_state == ST_Load_Res_Root)
            {
            
            for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }

               // The same 16-character threshold decides whether buildRoot is called with the
               // _Root value.
               if (V.length() > 16)
               {
                   try {
                     _EV.buildRoot(V);
                  } catch (Exception e) {
                     System.err.println("  exception: " +e.toString()+" val="+ V);
                     e.printStackTrace();
                  }
               } 
            }
            else if(_state == ST_RootExpandStatus)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               // parseInt throws an unchecked NumberFormatException on non-numeric text; nothing
               // here catches it, so it leaves startElement and reaches the parser.
               _EV.setExpandStatus(Integer.parseInt(V));
            }
            else if(_state == ST_NbNodeToRefresh && qName.equals(Value))
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               _EV.setNbNodeToRefresh(Integer.parseInt(V));
            }
            else if(_state == ST_CLinkToRefresh)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               // Because the state stays ST_CLinkToRefresh until the Attribute closes, an
               // Attribute with three Value children makes three addCLinkToRefresh calls.
               _EV.addCLinkToRefresh(V);
            }    
            else if(_state == ST_Ier)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               _EV._Ier=Integer.parseInt(V);
            }  
            else if(_state == ST_NbModifNotCommited)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               // Any text other than exactly "0" sets the flag, so "00" and "" both count as
               // uncommitted changes. The flag is only ever set here, never cleared.
               if(!V.equals("0"))
                  _EV._ModifNotCommited=true;            
            }
            else if(_state == ST_ShortMsg) 
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               // If several Value elements appear, the last one overwrites the earlier ones; the
               // same holds for LongMsg and GraphId.
               _EV._ShortMsg=V;            
            }
            else if(_state == ST_LongMsg) 
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               _EV._LongMsg=V;            
            }
           
            else if(_state == ST_RefreshNeeded)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               // The comparison is case-sensitive: "true" or "TRUE" leaves _RefreshNeeded as it
               // was.
               if(V.equals("True")) 
                  _EV._RefreshNeeded=true;
            }
              

            else if(_state == ST_GraphId)
            {
               for (int i = 0; i < attributes.getLength(); i++) 
               {
                  if (attributes.getQName(i).equals(Value))
                     V = attributes.getValue(i);
               }
               _EV._GraphId=V;
            }

            Object ob=null;
            
      } 
      else if (_state == ST_ExpandRes) 
      {
         System.out.println(" NOOOOO CHILDREN");
         _EV.setNoChildren();
      }
      
   } // end startElement   
   
  
   
   //
   // the end of each Attribute element
   // resets the state

   public void endElement(String uri, String localName, String qName) throws SAXException {

      // Every branch ends at 100, the ST_Package value, so after any Attribute closes, Value
      // elements are ignored until another recognised Attribute opens. This also holds if the
      // document never had a Package element.
      if ( qName.equals(Attribute) ) {
         if ( _state == ST_ExpandRes )
            _state = 100;
         else if ( _state == ST_CLinkToRefresh )
            _state = 100;
         else if ( _state == ST_Load_Res_Reste )
            _state = 100;
         else if ( _state == ST_Load_Res_Root )
            _state = 100;
         else _state = 100;

      } 
   }



// _________________________________________________________________________________ 
   
   public void characters(char ch[], int start, int length) throws SAXException {
   }




// _________________________________________________________________________________ 
   
   public void ignorableWhitespace(char ch[], int start, int length) throws SAXException {
      // The whitespace run of length characters from start is printed.
      System.out.println("ignorableWhitespace"
         +new String(ch,start,length));
   }



// _________________________________________________________________________________ 
   
   public void processingInstruction(String target, String data) throws SAXException {
         // Processing instructions are only echoed to standard output and have no effect on _state
         // or _EV.
         System.out.println("processingIntruction :"+target+"->"+data);
   }

   /**
    * Skipped entities are ignored, so a value that depends on an unresolved entity arrives without
    * it.
    */
   public void skippedEntity(String target) throws SAXException {
   }
   } // end class
