/*
 * Shows one image, or all of them, from a list of images inside a homelet frame; each image may be
 * wrapped in a web link and followed by a description. initHomeletDefinition turns each Element
 * child of the definition into an ImageLinkInfo kept in _images, with its name at the same index
 * in _imageNames, and the first one read becomes the active selection until saved settings replace
 * it. getContent renders the active element, or every element when the active name is "*", into
 * _frame, but only while the frame is empty, so setActiveSelection clears the frame to force a new
 * render. Image sources and links may carry % date codes that refactorURL expands to parts of
 * today's or yesterday's date.
 */
package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class LCAHomeletImageLinkViewer extends LCAHomeletBase
                                       implements LCAHomeletSelectionIF, LCAHomeletEditIF
{
    /**
     * Holds the rendered widgets; getContent creates and fills it, setActiveSelection empties it,
     * and an empty frame is the signal to render again.
     */
    public CATFrame   _frame;
    /**
     * Name of the element to show, or "*" to show all of them; stays null when the definition has
     * no Element child.
     */
    protected String _active = null;
    /**
     * _images and _imageNames are parallel, so index i of each describes the same element;
     * getSelectionLabel and getContent depend on this through indexOf.
     */
    protected Vector _images = new Vector();
    protected Vector _imageNames = new Vector();
    
    public void initHomeletDefinition(CATDialog dlg, String homeletName, CATXMLNode definition)
    {
        super.initHomeletDefinition(dlg, homeletName, definition);
        CATSession session = dlg.getSession();

        for (Enumeration en = definition.getChildren(); en.hasMoreElements();) {
            CATXMLNode kid = (CATXMLNode) en.nextElement();
            // Only Element children are read; Name defaults to "Image", so several unnamed
            // elements share that name and indexOf finds only the first of them.
            if (kid.tagIs("Element")) { //@non-nls
                ImageLinkInfo ili = new ImageLinkInfo(session,
                    kid.getAttr("Name",        "Image"), // NON-NLS
                    kid.getAttr("Src",         null),
                    kid.getAttr("Link",        null),
                    kid.getAttr("Description", null),
                    kid.getAttr("MsgCatalog",  null)); // NON-NLS
                _images.addElement(ili);
                _imageNames.addElement(ili._name);
                // The first element read becomes the default selection, and initHomeletSettings
                // may later replace it with a saved value.
                if (_active == null)
                    _active = ili._name;
            }
        }
    }
    
    /**
    * Returns the Names of the selectable elements.
    */    
    public Vector getSelectionList()
    {
        // Returns the field itself rather than a copy, so a caller that changes it also changes
        // the names getContent looks up.
        return _imageNames;
    }
    
    /**
    * Returns the I18N label of a selectable element.
    * @param name Name of the element.
    */    
    public String getSelectionLabel(String name)
    {
        if (name == null)
            return null;
        
        // A name not in the list is returned unchanged as its own label, so "*" yields "*" unless
        // an element is named "*".
        int index = _imageNames.indexOf(name);
        if (index > -1) {
            ImageLinkInfo ili = (ImageLinkInfo) _images.elementAt(index);
            return ili.getTitle();
        }    
        return name;
    }
    
    /**
    * Gets the Name of the active element.
    */
    public String getActiveSelection()
    {
        return _active;
    }
    
    /**
    * Selects the active element.
    * @param name Name of the element.
    */
    public boolean setActiveSelection(String name)
    {
        _active = name;
        if (_frame != null)
            LCAJDialogUtils.removeAllKids(_frame);
        if (_settings == null)
            _settings = new CATXMLNode("Settings");
        // The choice is stored under Active in the settings node, where initHomeletSettings reads
        // it back.
        _settings.setAttr("Active", name);
        refreshHomeletSettings();
        
        return true;
    }
    
    public CATDialog getContent()
    {
        CATDialog content = super.getContent();
        if (content == null) {
            // With no inherited content, the frame is created here and recorded as both _rendering
            // and _frame.
            _rendering = _frame = new CATFrame(_parent, "Frame");
        }
        
        // If something has been rendered already, don't render again
        if ((_frame != null) && (CATPrivate.countChildren(_frame) == 0)) {
            // Relies on _active being "*" or one of the loaded names; a single element is drawn
            // straight into _frame.
            if (!_active.equals("*")) {
                ImageLinkInfo ili = (ImageLinkInfo) 
                    _images.elementAt(_imageNames.indexOf(_active));
                ili.render(_frame);
            }
            else {
                for (int i = 0; i < _imageNames.size(); i++) {
                    ImageLinkInfo ili = (ImageLinkInfo) _images.elementAt(i);
                    // An element that is itself named "*" is left out of the all-elements view.
                    if (ili._name.equals("*")) // NON-NLS
                        continue;
                    // Each entry gets its own frame, named with the loop index and placed by a GC
                    // built from that index, holding a title label and a sub-frame that receives
                    // the image.
                    CATFrame frm = new CATFrame(_frame, "Entry"+i); // NON-NLS
                    _frame.setConstraints(frm, new GC(0,i,1,1,5,0));
                    CATLabel top = new CATLabel(frm, "Label"); // NON-NLS                    
                    frm.setConstraints(top, new GC(0,0,1,1,5,0));
                    top.setTitle(ili.getTitle());
                    CATFrame bottom = new CATFrame(frm, "ImageFrame"); // NON-NLS
                    frm.setConstraints(bottom, new GC(0,1,1,1,5,0));
                    ili.render(bottom);
                }
            }
        }
        
        return content;
    }
    
    
    
    public boolean initHomeletSettings(CATXMLNode info)
    {
        super.initHomeletSettings(info);
        // A saved Active value overrides the default taken from the definition; when it is absent,
        // the current _active is kept.
        if (info != null)
            _active = info.getAttr("Active", _active);  
        return true;
    }
    
    /**
     * Describes one image: its name, title and description resolved from the catalog, its raw
     * source and link templates, and the expanded copies of both, computed once.
     */
    public static class ImageLinkInfo
    {
        public String _name;
        public String _title;
        public String _src;
        /**
         * _cacheSrc and _cacheLink hold the expanded URLs; null means they have not been computed
         * yet.
         */
        protected String _cacheSrc = null;
        public String _link;
        protected String _cacheLink = null;
        public String _desc;
        public String _msgcatalog;

        public ImageLinkInfo(CATSession session, String name, String src, String link, String desc, String msgcatalog)
        {   
            _name   = name;
            _title  = name;
            _src    = src;
            _link   = link;
            _desc   = desc;
            _msgcatalog = msgcatalog;
            // With a session and a MsgCatalog, the title is looked up under name + ".Title" with
            // the name as fallback; the description is looked up under name + ".Description" only
            // when no Description attribute was given.
            if (session != null && _msgcatalog != null) {
                _title = JdgResourceManager.getStringValue(
                    session, _msgcatalog, _name+".Title", _name);
            }
            if (_desc == null && session != null && _msgcatalog != null) {
                _desc = JdgResourceManager.getStringValue(
                    session, _msgcatalog, _name+".Description", null);
            }
        }

        /**
         * Without a session no catalog lookup happens, so the title is the name and there is no
         * link or description.
         */
        public ImageLinkInfo(String name, String src)
        {   
            this(null, name, src, null, null, null);
        }

        public void render(CATFrame frm)
        {            
            // Without a link the image is a plain label; with one it is a CATWebLink whose
            // "_blank" target opens a new browser window. Both use the element name as tooltip.
            if (_link == null) {
                CATLabel top = new CATLabel(frm, "Image"); // NON-NLS
                frm.setConstraints(top, new GC(0,0,1,1,5,0));
                top.setTitle(null);
                top.setImage(getSrcURI());
                top.setTooltip(_name);
            }
            else { 
                CATWebLink bottom = new CATWebLink(frm, "Image"); // NON-NLS
                frm.setConstraints(bottom, new GC(0,0,1,1,5,0));
                bottom.setTitle(null);
                bottom.setImage(getSrcURI());
                bottom.setTooltip(_name);
                bottom.setURL(getLinkURI());
                bottom.setTarget("_blank");
            }
            if (_desc != null) {
                CATLongText label = new CATLongText(frm, "Desc"); // NON-NLS
                frm.setConstraints(label, new GC(1,0,1,1,5,1));
                label.setTitle(_desc);
            }
        }

        public String getLinkURI()
        {
            // Expanded on the first call only, so the date codes reflect the moment of that call
            // and stay fixed afterwards, even past midnight.
            if (_cacheLink == null) {
                _cacheLink = refactorURL(_link);
            }
            return _cacheLink;
        }

        public String getSrcURI()
        {
            // Same one-time expansion as getLinkURI, applied to the image source.
            if (_cacheSrc == null) {
                _cacheSrc = refactorURL(_src);
            }
            return _cacheSrc;
        }

        public String getTitle()
        {
            return _title;
        }
        
        /**
         * Copies sOld, replacing each two-character % code with a date part: Y/y year, M/m month
         * and D/d day of now, with X/x, L/l and C/c giving the same for yesterday. Upper-case
         * month and day codes pad to two digits and lower-case ones do not; Y and X give the full
         * year, while y and x give its last two digits.
         */
        public String refactorURL(String sOld)
        {
            Calendar now = new GregorianCalendar();
            Calendar yesterday = new GregorianCalendar();
            // Yesterday is exactly 24 hours of milliseconds before now, so on the first of a month
            // L and C give the previous month's values, and on the first of January X gives the
            // previous year.
            Date today = new Date(System.currentTimeMillis()-(1000*60*60*24));
            yesterday.setTime(today);
            int len = -1;
            int next = 0;
            String code = null;
            String val = null;
            StringBuffer str = new StringBuffer(sOld.length());
            
            while ((len = sOld.indexOf('%', next)) > -1) {
                str.append(sOld.substring(next, len));
                code = sOld.substring(len+1, len+2);
                if (code.charAt(0) == 'Y') {
                    str.append(now.get(Calendar.YEAR));
                    next = len+2;
                }
                else if (code.charAt(0) == 'y') {
                    // Padding works by prefixing "0" and keeping the last two characters: a year
                    // remainder of 5 gives "05", and 24 gives "024" and then "24".
                    val = "0"+(now.get(Calendar.YEAR) % 100); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'X') {
                    str.append(yesterday.get(Calendar.YEAR));
                    next = len+2;
                }
                else if (code.charAt(0) == 'x') {
                    val = "0"+(yesterday.get(Calendar.YEAR) % 100); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'M') {
                    val = "0"+(now.get(Calendar.MONTH)+1); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'm') {
                    str.append(now.get(Calendar.MONTH)+1);
                    next = len+2;
                }
                else if (code.charAt(0) == 'L') {
                    val = "0"+(yesterday.get(Calendar.MONTH)+1); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'l') {
                    str.append(yesterday.get(Calendar.MONTH)+1);
                    next = len+2;
                }
                else if (code.charAt(0) == 'D') {
                    val = "0"+now.get(Calendar.DAY_OF_MONTH); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'd') {
                    str.append(now.get(Calendar.DAY_OF_MONTH));
                    next = len+2;
                }
                else if (code.charAt(0) == 'C') {
                    val = "0"+yesterday.get(Calendar.DAY_OF_MONTH); // NON-NLS
                    str.append(val.substring(val.length()-2));
                    next = len+2;
                }
                else if (code.charAt(0) == 'c') {
                    str.append(yesterday.get(Calendar.DAY_OF_MONTH));
                    next = len+2;
                }
                else if (code.charAt(0) == '%') {
                    // A doubled percent sign is copied through as "%%", not collapsed to one.
                    str.append("%%");
                    next = len+2;
                }
                else {
                    // An unknown code keeps the % and advances by one character, so the next
                    // character is copied as plain text; for example, "%Q" stays "%Q".
                    str.append('%');
                    next = len+1;
                }
            }
            // Appends the text after the last code; input with no % comes back unchanged.
            str.append(sOld.substring(next));
            
            return str.toString();
        }
    } // public static class ImageLinkInfo
}
