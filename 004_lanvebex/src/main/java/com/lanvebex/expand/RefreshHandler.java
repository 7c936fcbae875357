/*
 * Parses an XML reply through SAX callbacks and uses it to refresh part of the bookmark tree.
 * startElement reads each Attribute element's Name and Type to set _state. The Value attributes of
 * the Value elements that follow are then stored according to that state: a count, a link string
 * per index, result strings per index, and an error code with short and long messages copied into
 * _EV. When an Attribute element closes while both a link and a result list are pending,
 * endElement finds the root node for the link, refreshes it from a UUID query, feeds the result
 * strings to _EV and expands the root. setSelected supplies the leaves searched in that lookup,
 * and getExpandVpm exposes the error fields after parsing.
 */
package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

public class RefreshHandler extends DefaultHandler {
    protected static final String Package = "Package";
    protected static final String CATAttribute = "CATAttribute";
    protected static final String Type = "Type";
    protected static final String Value = "Value";
    protected static final String Name = "Name";
    protected static final String Instance = "Instance";
    protected static final String Attribute = "Attribute";
    protected static final String NbExpandResults = "_NbExpandResults";
    protected static final String ExpandRes = "_ExpandRes."; // <String>
    protected static final String Clink = "_Clink.";
    protected static final String LastStep = "LastStep";
    protected static final String ShortMsg = "ShortMsg";
    protected static final String LongMsg = "LongMsg";
    protected static final String Ier = "Ier";
    
    /**
     * Count read from the _NbExpandResults attribute; it is used only to report indexes above it
     * and never limits them.
     */
    protected int _NbExpandResults = 0;
    /**
     * Leaves passed to vpmTreeServices.getRootPart along with each link; null until setSelected is
     * called.
     */
    protected PELeaf[] _selected = null;

	public ExpandVpm getExpandVpm() {
		return _EV;
	}
	

	public void setSelected(PELeaf[] selected) {
		this._selected = selected;
	}



	protected static final int ST_Package = 100;
    protected static final int ST_Instance = 200;
    protected static final int ST_Attribute = 300;
    protected static final int ST_Value = 400;
    protected static final int ST_NbExpandResults = 500;
    protected static final int ST_ExpandRes = 600;
    protected static final int ST_CLink = 900;
    protected static final int ST_Ier = 10000;
    protected static final int ST_ShortMsg = 11000;
    protected static final int ST_LongMsg = 12000;
    
    /**
     * Which attribute's Value elements are being read; 0 means Value elements are ignored.
     */
    protected int _state;
	

    /**
     * One instance is reused for every link/result pair and also holds the Ier, ShortMsg and
     * LongMsg values returned through getExpandVpm.
     */
    protected   ExpandVpm _EV=new ExpandVpm();
        
    /**
     * Index of the last _Clink. or _ExpandRes. attribute; starting at -1 makes the first index,
     * even 0, clear any pending link and results.
     */
    protected   int _current=-1;     
    protected   String Uuid=null;
    private Locator locator;
    
    public RefreshHandler() {
        this._state = 0;
        this.locator = new LocatorImpl();
    }
    
    public void setDocumentLocator(Locator value) {
        this.locator = value;
    }
    
    /**
     * Only the state is reset; _current, the pending link and results, and the count keep whatever
     * an earlier parse with this instance left.
     */
    public void startDocument() throws SAXException {
        this._state = 0;
    }
    
    public void endDocument() throws SAXException {
    }
    
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }
       
    public void endPrefixMapping(String prefix) throws SAXException {
    }
    
    /**
     * Pending link and result strings for the current index; endElement consumes both and sets
     * them back to null.
     */
    private String _StrCLink = null;
    private Vector _VStrExpandRes = null;
    public void startElement( String namespaceURI, String localName, String qName, Attributes attrs ) throws SAXException {

        // Name and Type default to empty, so an Attribute missing them falls to the final branch,
        // which sets state 0 so that later Value elements are ignored.
        if( qName.equals(Attribute) ) {
            String name = "";
            String typeAtt = "";
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(Name))
                     name = attrs.getValue(i);
                 else if(attrs.getQName(i).equals(Type))
                     typeAtt = attrs.getValue(i);
            }
            // The count is recognised only with Type Integer, while a _Clink. attribute is
            // accepted with any Type.
            if(name.equals(RefreshHandler.NbExpandResults)&&typeAtt.equals("Integer")) {
                this._state = RefreshHandler.ST_NbExpandResults; 
            } else if(name.startsWith(RefreshHandler.Clink)) {
                this._state = RefreshHandler.ST_CLink; 
                // The suffix after the prefix must be a decimal index; for _Clink.3 it is 3, and a
                // non-numeric suffix makes parseInt throw out of the callback.
                int indice = Integer.parseInt(name.substring(RefreshHandler.Clink.length()));
                if( indice > _NbExpandResults)
                    System.out.println("RefreshHandler indice > _NbExpandResults indice="+indice+" _NbExpandResults="+_NbExpandResults);
                // A higher index drops any link or results still pending from a lower one, so a
                // link and results are paired only when they share an index; with _Clink.2 then
                // _ExpandRes.2, the second keeps the link because 2 is not above 2.
                if(_current < indice){
                    _StrCLink = null;
                    _VStrExpandRes = null;
                }
                _current = indice;
            } else if(name.startsWith(RefreshHandler.ExpandRes)&&typeAtt.equals("String")) {
                this._state = RefreshHandler.ST_ExpandRes; 
                int indice = Integer.parseInt(name.substring(RefreshHandler.ExpandRes.length()));
                if(_current < indice){
                    _StrCLink = null;
                    _VStrExpandRes = null;
                    }
                _current = indice;
                if(indice != _current)
                    System.out.println("pb parsing _current="+_current+" indice="+indice);
                
            } else if(name.equals(RefreshHandler.ShortMsg)) {
                this._state = RefreshHandler.ST_ShortMsg;
            } else if(name.equals(RefreshHandler.LongMsg)) {
                this._state = RefreshHandler.ST_LongMsg;
            } else if(name.equals(RefreshHandler.Ier)) {
                this._state = RefreshHandler.ST_Ier;
            } else 
                this._state = 0;
            
        } else if (this._state == RefreshHandler.ST_ExpandRes && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                     String val = attrs.getValue(i);
                     // Values of 16 characters or fewer are skipped without notice.
                     if(val.length() > 16) {
                         try {
											
                             if(_VStrExpandRes == null)
                                 _VStrExpandRes = new Vector();
                             _VStrExpandRes.add(val);
                             val = null;
                         } catch (Exception e) {
                             System.err.println("  exception: "+e.toString()+" val="+val);
                             e.printStackTrace();
                         }
                     }
                 }
            }     
            
        } else if (this._state == RefreshHandler.ST_CLink && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                    // If several Value elements carry a link, the last one wins.
                    _StrCLink = attrs.getValue(i);
                 }
            }    
            
                                    
        } else if (this._state == RefreshHandler.ST_NbExpandResults && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                    String val = attrs.getValue(i);
                    // A non-numeric value makes parseInt throw out of the callback.
                    _NbExpandResults = Integer.parseInt(val);
                    val = null;
                 }
            }    
            
        } else if(this._state == RefreshHandler.ST_Ier && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                    String value = attrs.getValue(i);
                    _EV._Ier = Integer.parseInt(value);
											
                    value = null;
                 }
            }
            
        } else if(this._state == RefreshHandler.ST_ShortMsg && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                    String value = attrs.getValue(i);
                    _EV._ShortMsg = value;
											
                    value = null;
                 }
            }
            
        } else if(this._state == RefreshHandler.ST_LongMsg && qName.equals(RefreshHandler.Value)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                 if(attrs.getQName(i).equals(RefreshHandler.Value)) {
                    String value = attrs.getValue(i);
                    _EV._LongMsg = value;
											
                    value = null;
                 }
            }    
            
        }
    }
    
    public void endElement( String namespaceURI, String localName, String qName ) throws SAXException {
        // Closing a result attribute that kept no values still leaves an empty list, so the pair
        // is processed and the root is refreshed with nothing added under it.
        if(this._state == RefreshHandler.ST_ExpandRes && qName.equals(RefreshHandler.Attribute)) {
            if (_VStrExpandRes == null)
                _VStrExpandRes = new Vector();
        }
        
        // Processing runs when the second half of a pair closes: after _Clink.1 closes, the list
        // is still null and nothing happens; closing _ExpandRes.1 then finds both and proceeds.
        if (( this._state == RefreshHandler.ST_ExpandRes||this._state == RefreshHandler.ST_CLink) && qName.equals(RefreshHandler.Attribute)) {
            if( _StrCLink != null && _VStrExpandRes != null) {
                _EV.setLevel(1);
								
											
											
                BookmarkTreeManager bom = BookmarkTreeManager.getInstance();
                // If no root matches the link, the refresh steps are skipped, but the result
                // strings are still fed to _EV and built.
                PENode root = vpmTreeServices.getRootPart(_StrCLink,this._selected);
                if(root != null) {
                    // The node is closed and its children dropped before the result strings
                    // rebuild the tree under it.
                    bom.closeNode(root,true);
                    root.setChildren(null);
                    int indice = this._current -1;

											
											
                    //on fait une query on deplie le root
                    PELeaf[] treeRoot = vpmQueryServices.queryFromUUID(new String[]{root.getUuid().toFullString()});
                    // Only the first query result is used, and its attribute values replace the
                    // root's before the tree manager is told to update it.
                    if(treeRoot != null && treeRoot.length > 0 ) {
                        root.setAttributeValues(treeRoot[0].getAttributeValues());
                        bom.update(root);

                        treeRoot= null;
                    }
                    
                    _EV.setRoot(root);
											
											
                    root = null;

                }	
            
                // Clearing the link means the next pair needs its own _Clink. attribute.
                _StrCLink= null;
                
                // Each stored string goes to buildTree in document order before build runs, and
                // expandRoot then works on whatever getRoot returns.
                for(int i= 0; i < _VStrExpandRes.size(); i++) {
                    String  strExpandRes = (String) _VStrExpandRes.elementAt(i);
                    _EV.buildTree(strExpandRes); 
                    strExpandRes = null;
                }
                _VStrExpandRes = null;                   
                  
                _EV.build();
                vpmTreeServices.expandRoot(BookmarkTreeManager.getInstance() ,_EV.getRoot());
											
												
                // init is called on the shared _EV after expandRoot and before the next pair is
                // read.
                _EV.init();
            
                // The state is reset only when a pair was processed; otherwise it stays on
                // ST_ExpandRes or ST_CLink until the next Attribute element.
                this._state = 0;
            }
                  
            
        } else if( this._state == RefreshHandler.ST_Value && qName.equals(RefreshHandler.Value)) {

            
        } else if( this._state == RefreshHandler.ST_Attribute && qName.equals(RefreshHandler.Attribute)) {
            this._state = 0;
            
        }
    }
    
    /**
     * Text content is ignored; every value is taken from attributes.
     */
    public void characters( char ch[], int start, int length ) throws SAXException {
    }
    
    public void ignorableWhitespace( char ch[], int start, int length ) throws SAXException {
        // The third argument of String(char[], int, int) is a count, so the reported length is
        // passed as is.
        System.out.println( "ignorableWhitespace"+new String(ch, start, length) );
    }
    
    public void processingInstruction( String target, String data ) throws SAXException {
        System.out.println( "processingIntruction :"+target+"->"+data );
    }
    
    public void skippedEntity( String name ) throws SAXException {
    }
}
