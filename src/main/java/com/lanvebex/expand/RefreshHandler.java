/*
 * A SAX handler that reads an expand-refresh response in which every datum sits in attributes of
 * Attribute elements and their nested Value elements. Each Attribute start sets _state from its
 * Name and Type, and the Value elements that follow are routed to the counter, the current result
 * index's CLink, its list of expand strings, or the error code and messages held in _EV. Both
 * buffers belong to the index held in _current. When an Attribute closes and both are filled, the
 * root part is found among the selected leaves, closed, reloaded and rebuilt through ExpandVpm. It
 * is then expanded and its nodes selected, and the buffers and _EV are reset for the next index.
 * setSelected must be called before parsing.
 */
package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

public class RefreshHandler extends DefaultHandler
 {
  protected static final String   Package                = "Package";
  protected static final String   CATAttribute           = "CATAttribute";
  protected static final String   Type                   = "Type";
  protected static final String   Value                  = "Value";
  protected static final String   Name                   = "Name";
  protected static final String   Instance               = "Instance";
  protected static final String   Attribute              = "Attribute";
  protected static final String   NbExpandResults        = "_NbExpandResults";
  protected static final String   ExpandRes              = "_ExpandRes.";
  protected static final String   Clink                  = "_Clink.";
  protected static final String   LastStep               = "LastStep";
  protected static final String   ShortMsg               = "ShortMsg";
  protected static final String   LongMsg                = "LongMsg";
  protected static final String   Ier                    = "Ier";

  protected static final int    ST_Package               = 100;
  protected static final int    ST_Instance              = 200;
  protected static final int    ST_Attribute             = 300;
  protected static final int    ST_Value                 = 400;
  protected static final int    ST_NbExpandResults       = 500;
  protected static final int    ST_ExpandRes             = 600;
  protected static final int    ST_CLink                 = 900;
  protected static final int    ST_Ier                   = 10000;
  protected static final int    ST_ShortMsg              = 11000;
  protected static final int    ST_LongMsg               = 12000;

  /**
   * Read from the _NbExpandResults attribute and used here only in a diagnostic message when an
   * index exceeds it.
   */
  protected int              _NbExpandResults     = 0;
  protected PELeaf[]         _selected            = null;

  /**
   * Zero means that the Value elements which follow are ignored.
   */
  protected int              _state;

  /**
   * Collects the tree, level, error code and messages across the parse. After a rebuild, init()
   * resets it.
   */
  protected ExpandVpm        _EV                  = new ExpandVpm();

  /**
   * Starts at -1, so the first index seen, for example 0, counts as new and clears both buffers.
   */
  protected int              _current             = -1;

  protected String           Uuid                 = null;
  private   String           _StrCLink            = null;
  /**
   * Only values longer than 16 characters are kept. The field stays null until one arrives or the
   * ExpandRes attribute closes.
   */
  private   Vector           _VStrExpandRes       = null;

  public ExpandVpm getExpandVpm()
   {
    return _EV;
   }

  /**
   * The leaves searched by getRootPart when a CLink arrives.
   */
  public void setSelected(PELeaf[] ps)
   {
    _selected = ps;
   }

  private Locator locator;
  public                        RefreshHandler()
   {
    _state = 0;
    locator = new LocatorImpl();
   }

  public void setDocumentLocator(Locator locator)
   {
    this.locator = locator;
   }

  /**
   * Only the state is reset, so _current and the buffers carry over if the handler is reused.
   */
  public void startDocument() throws SAXException
   {
    _state = 0;
   }

  public void endDocument() throws SAXException
   {
   }

  public void startPrefixMapping(String prefix, String uri) throws SAXException
   {
   }

  public void endPrefixMapping(String prefix) throws SAXException
   {
   }


  public void startElement(String uri, String nomLocal, String nomQualifie, Attributes attributs) throws SAXException
   {
    if (nomQualifie.equals(Attribute))
     {
      String attName = "";
	  String attType = "";
      int i = 0;
      // A missing Name or Type stays an empty string, which matches no branch, so the state falls
      // back to 0.
      for (i = 0; i < attributs.getLength(); i++)
       {
    if (attributs.getQName(i).equals(Name))
     {
      attName = attributs.getValue(i);
     }
    else if (attributs.getQName(i).equals(Type))
     {
			 attType = attributs.getValue(i);
		 }
       }
      if ( attName.equals(NbExpandResults) && attType.equals("Integer") )
      {
        _state = ST_NbExpandResults;
      }
      else if (attName.startsWith(Clink))
    {
         _state = ST_CLink;
         // The index is the text after the prefix. For example, "_Clink.3" gives 3. A non-numeric
         // suffix throws NumberFormatException, which stops the parse.
         int localI = Integer.parseInt(attName.substring(Clink.length()));
      if ( localI > _NbExpandResults)
           System.out.println("RefreshHandler indice > _NbExpandResults indice="+localI+" _NbExpandResults="+_NbExpandResults);
         // a new result index drops what was collected for the previous one
         if ( _current < localI)
          {
           _StrCLink = null;
              _VStrExpandRes = null;
          }
      _current = localI ;
    }
      else if (attName.startsWith(ExpandRes) && attType.equals("String") )
    {
         _state = ST_ExpandRes;
         // Unlike the CLink branch, this one also requires Type "String". For example,
         // "_ExpandRes.2" gives 2.
         int local = Integer.parseInt(attName.substring(ExpandRes.length()));
         if ( _current < local)
          {
           _StrCLink = null;
              _VStrExpandRes = null;
          }
      _current = local ;
          if ( local != _current ) System.out.println("pb parsing _current="+_current+" indice="+local);
    }
      else if (attName.equals(ShortMsg))
       {
   _state = ST_ShortMsg;
       }
      else if (attName.equals(LongMsg))
       {
           _state = ST_LongMsg;
       }
      else if (attName.equals(Ier))
       _state = ST_Ier;
      else
       _state = 0;
     }
    else if (   (_state == ST_ExpandRes)
         && (nomQualifie.equals(Value))
		 )
      {
       int i = 0;
       for (i = 0; i < attributs.getLength(); i++)
    {
        if (attributs.getQName(i).equals(Value))
         {
          String val = "";
          String val1 = attributs.getValue(i);
          // A value of exactly 16 characters, or an empty one, is silently dropped.
          if ( val1.length() > 16)
           {
            try
             {
              if (_VStrExpandRes == null) _VStrExpandRes = new Vector();
              _VStrExpandRes.add(val1);
              val1 = null;
             }
            catch (Exception e)
             {
              System.err.println("  exception: " + e.toString() +" val="+val1);
              e.printStackTrace();
             }
           }
      val = null;
		}

	  }
      }
    else if (   (_state == ST_CLink)
         && (nomQualifie.equals(Value))
		 )
      {
       int i = 0;
       for (i = 0; i < attributs.getLength(); i++)
    {
        if (attributs.getQName(i).equals(Value))
         {
		   // When several Value elements follow, the last one wins.
		   _StrCLink = attributs.getValue(i);
         }
       }
      }
    else if (   (_state == ST_NbExpandResults)
         && (nomQualifie.equals(Value))
		 )
      {
       int i = 0;
       for (i = 0; i < attributs.getLength(); i++)
    {
        if (attributs.getQName(i).equals(Value))
         {
	      String val = attributs.getValue(i);
	      // A non-integer value throws NumberFormatException out of the parser.
	      _NbExpandResults = Integer.parseInt(val);
      val = null;
		}
	  }
      }
    else
      if ( _state == ST_Ier && (nomQualifie.equals(Value)) )
       {
    int i = 0;
	for ( i = 0; i < attributs.getLength(); i++)
	 {
	  if (attributs.getQName(i).equals(Value))
      {
       String val = attributs.getValue(i);
	   _EV._Ier = Integer.parseInt(val);
       val = null;
      }
	 }
       }
     else
      if ( _state == ST_ShortMsg && (nomQualifie.equals(Value)) )
       {
    int i = 0;
	for ( i = 0; i < attributs.getLength(); i++)
	 {
	  if (attributs.getQName(i).equals(Value))
      {
       String val = attributs.getValue(i);
	   _EV._ShortMsg = val;
       val = null;
      }
	 }
       }
     else
      if ( _state == ST_LongMsg && (nomQualifie.equals(Value)) )
       {
    int i = 0;
	for ( i = 0; i < attributs.getLength(); i++)
	 {
	  if (attributs.getQName(i).equals(Value))
      {
       String val = attributs.getValue(i);
	   _EV._LongMsg = val;
       val = null;
      }
	 }
       }
  }

  /**
   * The rebuild fires on the closing Attribute of whichever of the two attributes comes second for
   * an index. Whichever closes first finds the other buffer still null and does nothing.
   */
  public void endElement(String uri, String nomLocal, String nomQualifie)
        throws SAXException
  {
   if ( _state == ST_ExpandRes && nomQualifie.equals(Attribute) && _VStrExpandRes == null)
    {
     // An ExpandRes attribute with no kept values still counts as present, so its index is rebuilt
     // with an empty result list.
     _VStrExpandRes = new Vector();
    }
   if ( (_state == ST_ExpandRes || _state == ST_CLink) && (nomQualifie.equals(Attribute)) )
    {
     // rebuild the tree once both the CLink and the expand results of an index are known
     if(_StrCLink != null && _VStrExpandRes != null)
      {
			 // If no root part matches, _EV's root is not replaced here, but the stored strings
			 // are still fed to buildTree.
			 _EV.setLevel(1);
       BookmarkTreeManager bmTreeManager = BookmarkTreeManager.getInstance();
			 PENode          root          = vpmTreeServices.getRootPart(_StrCLink, _selected);

       if (root != null)
        {
         // The node is closed and its children dropped before reloading, so the rebuild starts
         // from an empty subtree.
         bmTreeManager.closeNode(root,true);

         root.setChildren(null);
         System.gc();

         int i = _current - 1;

         // The part is fetched again by its full uuid string, and only the first result's
         // attribute values are copied onto the root.
         PELeaf[] arrayObj       = vpmQueryServices.queryFromUUID(new String[]{root.getUuid().toFullString()});
         if (arrayObj != null && arrayObj.length > 0)
          {
           PELeaf obj            = arrayObj[0];
           root.setAttributeValues(obj.getAttributeValues());

           vpmTypeServices.getIconColorAndAttributes(root);

           bmTreeManager.update(root);
	         }

         arrayObj = null;

   		 _EV.setRoot(root);
     	 root = null;
        }

     _StrCLink     = null;
     for (int i = 0; i < _VStrExpandRes.size(); i++)
	  {
	    String val = (String)_VStrExpandRes.elementAt(i);
      _EV.buildTree(val);

      val = null;
      }
     _VStrExpandRes  = null;
	   // The order matters. The tree is finished first, then the root is expanded in the bookmark
	   // tree and the collected nodes are selected. init() comes last, because it clears what
	   // those calls read.
	   _EV.build();

     vpmTreeServices.expandRoot(BookmarkTreeManager.getInstance(), _EV.getRoot());
     vpmTreeServices.selectNodes(_EV.getNodesToSelect());
      _EV.init();
	  // Resetting the state makes any further Value elements of this Attribute be ignored.
	  _state = 0;
	      }
	 }
   else if (_state == ST_Value  && (nomQualifie.equals(Value)) )
    {
    }
   else if (_state == ST_Attribute  && (nomQualifie.equals(Attribute)) )
    {
     _state = 0;
    }
  }

  /**
   * Character content is ignored, because every datum comes from attributes.
   */
  public void characters(char[] ch, int start, int length)
        throws SAXException
  {
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
  {
   // Whitespace is only printed for tracing and changes no state.
   System.out.println("ignorableWhitespace"+new String(ch, start, length));
  }

  public void processingInstruction(String target, String data)
        throws SAXException
  {
   System.out.println("processingIntruction :"+target+"->"+data);
  }

  public void skippedEntity(String name) throws SAXException
  {
  }
 }
