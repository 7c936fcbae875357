/*
 * Manages the choice between expanding to a level picked in a combo box and searching for a list
 * of parts pasted from the clipboard. Radio buttons, the paste and clear buttons, and each part
 * row send their events to actionPerformed, which switches mode through setMode or edits the part
 * rows held by a ListItemView. The _mode field is the shared state: setMode only sets it and the
 * widgets, while getExpandLevel, encodeSettings and checkInput read it. encodeSettings writes an
 * Operation element with one Search child (the parts) and one Expand child (the level), and decode
 * reads them back, restoring parts and level before setting the mode last. localize fills the
 * static messages used in decode errors and input checks.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.ExpandLevel;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.Part;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//--------------------------------------
// CLASS PROPERTIES

public class OperationMgr
    extends BasicMgr
    implements ActionListener
{
    // XML tags
    protected static final String XML_TAG       = "Operation";
    /**
     * An Operation element holds one Search and one Expand child; the child for the current mode
     * carries selected="true", and Expand always carries the level ID in its value attribute.
     */
    protected static final String SEARCH_TAG    = "Search";
    protected static final String EXPAND_TAG    = "Expand";
    protected static final String SELECTED_TAG  = "selected";
    protected static final String SELECTED_VALUE= "true";
    protected static final String VALUE_TAG     = "value";

    // Localized messages
    protected static String	m_noSearchPart;
    protected static String	m_noMandatoryTag;
    /**
     * Each message is filled by localize and used as a prefix, so a parse error reads as the
     * message followed by the offending count or value.
     */
    protected static String	m_invalidNumberOfTags;
    protected static String	m_invalidExpandLevel;
    protected static String m_invalidOperation;

    // Mode possible values
    public static final int SEARCH_MODE = 1;
    /**
     * The constructor starts in this mode.
     */
    public static final int EXPAND_MODE = 2;

    //--------------------------------------
    // INSTANCE PROPERTIES

    protected int            _mode;               // Search or Expand

    // Expand mode widgets
    protected JRadioButton   _expandButton;
    /**
     * Holds ExpandLevel.LEVELS; its selection is kept, and always encoded, even while search mode
     * is active.
     */
    protected JComboBox      _expandCombo;

    // Search mode widgets
    protected JRadioButton   _searchButton;
    /**
     * Owns the PartItem rows shown in the search scroll pane; each row reports its remove request
     * back to this manager.
     */
    protected ListItemView   _searchItemManager;
    protected OButton        _searchPasteButton;
    protected OButton        _searchClearButton;

    // ---------------------------------------
    // PUBLIC METHODS

    // Constructor
    public OperationMgr(JPanel localizePanel,
    				   	TitlePane localizeTitle,
    				   	JPanel localizeSetPanel,
                        JRadioButton expandButton,
                        JRadioButton searchButton,
                        OButton searchPasteButton,
                        JComboBox expandCombo,
                        JScrollPane searchScroll,
                        JPanel searchPanel,
                        OButton searchClearButton)
    {
        super(localizePanel, localizeTitle, localizeSetPanel, false, false);

        _expandButton = expandButton;
        _searchButton = searchButton;
        _searchItemManager = new ListItemView(searchScroll, searchPanel);
        _searchPasteButton = searchPasteButton;
        _searchClearButton = searchClearButton;

        _expandCombo = expandCombo;
        _expandCombo.setModel(new NLSObjectComboModel(ExpandLevel.LEVELS));

        // Every widget field must already be assigned, because setMode touches the radio buttons,
        // combo, list view and paste and clear buttons.
        setMode(EXPAND_MODE); // this will activate the relevant widgets

        // Add action listeners on widgets
        _expandButton.addActionListener(this);
        _searchButton.addActionListener(this);
        _searchClearButton.addActionListener(this);
        _searchPasteButton.addActionListener(this);
    }

    // Action listener implementation, process all events
    public void actionPerformed(ActionEvent event)
    {
        Object          source = event.getSource();

        // Sources are matched by identity against the widgets passed to the constructor; anything
        // unmatched goes to the base class.
        if (source == _expandButton)
        {
            setMode(EXPAND_MODE);
        }
        else if (source == _searchButton)
        {
            setMode(SEARCH_MODE);
        }
        else if (source == _searchPasteButton)
        {
            pasteSearchEntry();
        }
        else if (source == _searchClearButton)
        {
            clearSearch();
        }
        else if (source instanceof ListItem) // From a PartItem
        {
            ListItem item = (ListItem)source;
            // Rows register this manager as their listener in addItem, so their remove requests
            // arrive here; after a removal the clear button stays enabled only while at least one
            // part remains.
            if (event.getID() == 2) // Remove request from the item
            {
                // Remove the Item
                _searchItemManager.removeItem(item);
                searchAvailable(_searchItemManager.getItemCount() > 0);
            }
        }
        else
        {
            super.actionPerformed(event); // Let the base class process this event
        }
    }

    // Mode management
    public void setMode(int mode)
    {
        if (mode == SEARCH_MODE)
        {
            // Do not update the model here, simply set the GUI
            _mode = SEARCH_MODE;
            _searchButton.setSelected(true);
            _searchItemManager.setEnabled(true);
            // Paste is enabled whenever the clipboard yields a non-null array, even an empty one;
            // pasteSearchEntry then ignores the empty case.
            PELeaf[] leaves = getClipboardParts();
            _searchPasteButton.setEnabled((leaves != null));
            _expandCombo.setEnabled(false);
        }
        else if (mode == EXPAND_MODE)
        {
            // Do not update the model here, simply set the GUI
            _mode = EXPAND_MODE;
            // Switching to expand only disables the search widgets; the part rows stay in the list
            // and are still written by encodeSettings.
            _expandButton.setSelected(true);
            _expandCombo.setEnabled(true);
            _searchItemManager.setEnabled(false);
            _searchPasteButton.setEnabled(false);
            _searchClearButton.setEnabled(false);
        }
}

    // Paste entry into search widget(s)
    protected void pasteSearchEntry()
    {
        PELeaf[] leaves = getClipboardParts();
        // With nothing on the clipboard the list and the clear button are left exactly as they
        // were.
        if (leaves==null || leaves.length==0)
        {
            return;
        }
         // Each clipboard leaf is wrapped as a Part, then a PartItem, and handed to the list view
         // with this manager as its listener.
         for (int i = 0; i < leaves.length; i++)
        {
            PartItem item = new PartItem(new Part(leaves[i]));
            _searchItemManager.addItem(item, this);
        }

        searchAvailable(true);
    }

    // Manage the GUI regarding results
    protected void searchAvailable(boolean searchAvailable)
    {
        _searchClearButton.setEnabled(searchAvailable);
    }

    // Clear Search results
    protected void clearSearch()
    {
        _searchItemManager.clearItems();
        searchAvailable(false);
    }

    // Set the filter values into the editing fields
    protected void setParts(Part[] parts, boolean override)
    {
        // Clearing always comes first, so when override is true (as decodeDefinition passes) or
        // the array is null or empty, the list ends up empty and clear is disabled.
        clearSearch();
        if (override || parts==null || parts.length==0)
        {
            return;
        }
         for (int i = 0; i < parts.length; i++)
        {
            PartItem item = new PartItem(parts[i]);
            _searchItemManager.addItem(item, this);
        }

        searchAvailable(true);
    }

    // Set the part whose filters will be edited
    public void setPartToOpen(PartInfo part)
        throws ParseException
    {
        // The search list is emptied after the base class takes the new part, so rows from the
        // previously opened part are not kept.
        super.setPartToOpen(part);
        clearSearch();
    }

    // Getter for expand level
    public ExpandLevel getExpandLevel()
    {
        // Returns null in search mode, so callers must handle a missing level.
        return (_mode == EXPAND_MODE)
               ? (ExpandLevel)_expandCombo.getSelectedItem()
               : null;
    }

    // Encode settings, inherited
    public void encodeSettings(Document doc, Element settingsElt)
    {
        Element operationElt = doc.createElement(XML_TAG);
        settingsElt.appendChild(operationElt);
        Element searchElt = doc.createElement(SEARCH_TAG);
        // Only the child matching the current mode gets selected="true"; the other has no selected
        // attribute.
        if (_mode == SEARCH_MODE)
        {
            searchElt.setAttribute(SELECTED_TAG, SELECTED_VALUE);
        }

        // Every row is written, whatever the mode, each into its own Part element under Search.
        Object[] searched = _searchItemManager.getItems();
        for (int i = 0; i < searched.length; i++)
        {
           Element partElt = doc.createElement("Part");
           searchElt.appendChild(partElt);
           ((ListItem)searched[i]).encode(doc, partElt);
        }

        operationElt.appendChild(searchElt);
        Element expandElt = doc.createElement(EXPAND_TAG);
        if (_mode == EXPAND_MODE)
        {
            expandElt.setAttribute(SELECTED_TAG, SELECTED_VALUE);
        }
        operationElt.appendChild(expandElt);
        // The combo must have a selection here; its ID is written even when search mode is
        // selected.
        expandElt.setAttribute(VALUE_TAG, ((ExpandLevel)_expandCombo.getSelectedItem()).getID());
    }

    // Generic decode method
    protected void decode(Element settingsElt, boolean full)
        throws ParseException
    {
        // Find the Operation element
        Element operationElt = Utils.getRootElement(settingsElt, XML_TAG);
        // Without an Operation element the method returns silently and the current widgets are
        // left untouched.
        if (operationElt == null)
        {
            return;
        }

        // Find Search node
        NodeList list = operationElt.getElementsByTagName(SEARCH_TAG);
        // getElementsByTagName counts all descendants, so nested Search elements also count; zero
        // or two Search elements throw with the count appended, e.g. the message followed by 0.
        if (list.getLength() != 1)
        {
            throw new ParseException(m_invalidNumberOfTags + list.getLength(), 0);
        }

        Element searchElt = (Element)list.item(0);
        String selected  = searchElt.getAttribute(SELECTED_TAG);
        // An absent attribute reads as an empty string, which gives false here.
        boolean searchSet = selected.equals(SELECTED_VALUE);

        list = operationElt.getElementsByTagName(EXPAND_TAG);
        if (list.getLength() != 1)
        {
            throw new ParseException(m_invalidNumberOfTags + list.getLength(), 0);
        }
        Element expandElt = (Element)list.item(0);
        selected  = expandElt.getAttribute(SELECTED_TAG);
        boolean expandSet = selected.equals(SELECTED_VALUE);

        // Search definition
        list = searchElt.getElementsByTagName("Part");
        // Parts are decoded in document order; if Part.decode throws, setParts is never reached
        // and the old list stays.
        Part[] parts = new Part[list.getLength()];
        for (int i = 0; i < list.getLength(); i++)
        {
            Element partElt = (Element)list.item(i);
            parts[i] = Part.decode(partElt);
        }
        setParts(parts, full);

        // Expansion level
        String value = expandElt.getAttribute(VALUE_TAG);
        // An unknown ID throws after setParts has already replaced the search list.
        ExpandLevel expLevel = ExpandLevel.findByID(value);
        if (expLevel == null)
        {
            throw new ParseException(m_invalidExpandLevel + value, 0);
        }

        // The level is selected before the mode is set; if both children are marked selected,
        // search wins, and if neither is, a ParseException follows after parts and level were
        // applied.
        _expandCombo.setSelectedItem(expLevel);

        // Last thing to do is to set the mode
        if (searchSet)
            setMode(SEARCH_MODE);
        else if (expandSet)
            setMode(EXPAND_MODE);
        else // Can not be..
            throw new ParseException(m_invalidOperation + value, 0);
    }

    // Decode settings, inherited
    public void decodeSettings(Element configElt)
        throws ParseException
    {
    	// Settings pass override false, so their saved parts are restored into the list.
    	decode(configElt, false);
    }

    // Decode definition, inherited
    public void decodeDefinition(Element definitionElt, NLSMapper defMapper)
        throws ParseException
    {
    	// Definitions pass override true, so setParts leaves the list empty.
    	decode(definitionElt, true);
    }

    // Force reload for the underlying widgets
    public void activated()
        throws ParseException
    {
        // Reapplying the current mode rechecks the clipboard, so the paste button matches its
        // present contents.
        setMode(_mode);
    }

    // Check the user inputs
    public boolean checkInput(StringBuilder msg)
    {
        // If search is set, one must have one part
        if (_mode == SEARCH_MODE)
        {
            // Only search mode is checked: it needs at least one part, and on failure the message
            // plus a newline is appended so the caller can collect several messages; expand mode
            // always passes.
            int nparts = _searchItemManager.getItemCount();
            if (nparts == 0)
            {
                msg.append(m_noSearchPart);
                msg.append('\n');
                return false;
            }
            else
                return true;
        }
        else
            return true;
    }

    // Localize the filter strings
    public void localize(NLSMapper localMapper)
    {
        // Localize the expand levels
        ExpandLevel.localizeLevels(localMapper);

        // Localize the necessary error messages
        m_noSearchPart = localMapper.getMessageStr("m_noSearchPart");
        m_noMandatoryTag = localMapper.getMessageStr("m_noMandatoryTag");
        m_invalidNumberOfTags = localMapper.getMessageStr("m_invalidNumberOfTags");
        m_invalidExpandLevel = localMapper.getMessageStr("m_invalidExpandLevel");
        m_invalidOperation = localMapper.getMessageStr("m_invalidOperation");
    }
}
