package com.lanvebex.PPRNBGraphApplet.element.selection;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.filter.PPRTextFilterServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class allows to select all elements which are under an element. An element is under another
 * element is it a child of this element.
 * The selection is made only if the element matches the filter.
 * The filter is composed by an adapter, an environment, a type and a search string.
 */
public class GraphSelectUnder {

    /**
     * Grapher where the selection is done.
     */
    private IlvGrapher _grapher = null;

    /**
     * SearchFilter
     */
    private String _filter = null;

    /**
     * Selected adapter.
     */
    private String _adapterToSelect = null;

    /**
     * Selected environment.
     */
    private String _envToSelect = null;

    /**
     * Selected types.
     */
    private Vector _typesToSelect = new Vector();

    /**
     * Excluded types.
     */
    private Vector _typesToExclude = new Vector();

    /**
     * If true, documents item are selected.
     * Nevertheless, the types listed in _typesToExclude are not selected.
     */
    private boolean _selectDocument = false;

    /**
     * Identify the filter text.
     */
    private PPRTextFilterServices _textFilter = new PPRTextFilterServices();

    /**
     * Creates a new instance of GraphSelectUnder
     */
    public GraphSelectUnder(IlvGrapher grapher, String filter) {
        super();
		System.out.println("Update filter with " + filter);
        _grapher = grapher;
        _filter = filter;
    }

    /**
     * Returns the selected element when element is selected.
     * Returns null if no element is selected; returns the last one if several elements are selected.
     *
     * @return GraphElementInterface
     *  the selected element or null when no element is selected.
     */
    private GraphElementInterface getSelectedElement() {

        // Enumeration order decides which element wins when several are selected: the last one
        // returned is kept.
        GraphElementInterface gei = null;
        if (_grapher.getSelectedObjectsCount() > 0) {
            IlvGraphicEnumeration enum_obj = _grapher.getSelectedObjects();
            while (enum_obj.hasMoreElements()) {
                gei = (GraphElementInterface) enum_obj.nextElement();
            }
        }
        return gei;
    }

    /**
     * Initializes the filter.
     * Retrieves all elements needed to make the difference between element
     * which matches the filter from elements which doesn't match the filter.
     */
    private void initFilter() {

        // The lists and flag are reset on every call so criteria from a previous filter never
        // carry over; the adapter and environment are only reset when the filter parses.
        _typesToSelect.removeAllElements();
        _typesToExclude.removeAllElements();
        _selectDocument = false;

        PPRCriteria filterContent = null;
        StringReader filterReader = new StringReader(_filter);
        // If the filter cannot be read, the previous adapter, environment and text filter stay in
        // place, and with the emptied type lists no type matches unless a type is in the lists.
        filterContent = PPRCriteria.readCriteria(filterReader);
        if (filterContent != null) {

            _adapterToSelect = filterContent.getAdapter();

            String curEnv = filterContent.getEnvironment();
            String curType = getUpperType(filterContent.getTypeName());
            String curFilter = filterContent.getSearchString();

            // File-based and ENOVIA adapters ignore the environment: a null environment makes
            // matchEnvironment accept every element.
            _envToSelect = (("RemoteFile".equals(_adapterToSelect))
                    || ("DeclarativeFile".equals(_adapterToSelect))
                    || ("ENOVIA".equals(_adapterToSelect))) ? null : curEnv;
            _typesToSelect.addElement(curType);
            // Under Classic VPM1 a CATIA_MODEL filter also selects elements typed MODEL.
            if (("Classic VPM1".equals(_adapterToSelect))
                    && ("CATIA_MODEL".equals(curType))) {
                _typesToSelect.addElement("MODEL");
            }

            _selectDocument = "DOCUMENT".equals(curType);
            boolean isEverything = "ALL".equals(curType);
            _selectDocument |= isEverything;

            // A DOCUMENT filter selects any type except the structural ones listed below; ALL
            // leaves the exclusion list empty, so every type matches.
            if ((_selectDocument) && (!isEverything)) {
                _typesToExclude.addElement("DIRECTORY");
                _typesToExclude.addElement("PROJECT");
                _typesToExclude.addElement("PART_LIST");
                _typesToExclude.addElement("PRODUCT");
                _typesToExclude.addElement("PART");
                _typesToExclude.addElement("PRODUCTROOTCLASS");
                _typesToExclude.addElement("PARTINSTANCE");
                _typesToExclude.addElement("ITEMINSTANCE");
                // Under Classic VPM1, MODEL is excluded from DOCUMENT selection, mirroring its
                // inclusion for CATIA_MODEL above.
                if ("Classic VPM1".equals(_adapterToSelect)) {
                    _typesToExclude.addElement("MODEL");
                }
            }

            _textFilter.setFilter(curFilter);

        }
    }

    /**
     * Process the selection under the selected element.
     * Each element in the graph is processed in order to verify if it is under the selected
     * element and if it matches the filter.
     */
    public void process() {

        try {
            GraphElementInterface element = getSelectedElement();
            if (element != null) {
                initFilter();
                // Deselect only after a start element is found, so an empty selection leaves the
                // grapher untouched.
                _grapher.deSelectAll(false);
                // The start element itself goes through the criteria too, so it stays selected
                // only if it matches the filter.
                process(element.getGraphRep());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the upper case convertion of a string.
     * Returns null if null value is given.
     * @param inString
     * the string to convert.
     *
     * return String
     * the upper case convertion.
     */
    private static final String getUpperType(String inString) {
        return (inString == null) ? null : inString.toUpperCase();
    }

    /**
     * Verifies if the etype of the given uid matches what we want.
     *
     * @param inUID
     * the uid to verify.
     *
     * @return boolean
     * true if the type matches.
     * false otherwise.
     */
    private boolean matchType(PortalUID inUID) {
        // Types are compared in upper case on both sides, so the type filter is case-insensitive.
        String curType = (getUpperType(inUID.getType()));
        return ((_typesToSelect.contains(curType))
                || ((_selectDocument) && (!_typesToExclude.contains(curType))));
    }

    /**
     * Verifies if an element matches the environment parameter set in the filter.
     *
     * @param inUID
     * the uid which identifies the element.
     *
     * @return boolean
     * True if the element matches the environment.
     * False otherwise.
     */
    private boolean matchEnvironment(PortalUID inUID) {
        return ((_envToSelect == null)
                || (_envToSelect.equals(inUID.getEnvironment())));
    }

    /**
     * Verifies if an element matches the adapter parameter set in the filter.
     *
     * @param inUID
     * the uid which identifies the element.
     *
     * @return boolean
     * True if the element matches the adapter.
     * False otherwise.
     */
    private boolean matchAdapter(PortalUID inUID) {
        return ((_adapterToSelect == null)
                || (_adapterToSelect.equals(inUID.getAdapter())));
    }

    /**
     * Select an element if it matches the filter criteria.
     * Its children are not processed.
     * This element doesn't need to be inside the selected one.
     * In order the element is selected, it has to match with the adapter, the environment, the type
     * and the search string.
     *
     * @param inElement
     * the element to process.
     */
    private void matchSelectCriteria(GraphElementInterface inElement) {

        // -----------------------------------------------------------------
        // retrieves token information
        // -----------------------------------------------------------------
        PortalUID curUID = PortalUIDServices.convertToUID(inElement.getUID());
        if (curUID != null) {
            Hashtable curHashTable = curUID.extractParameters();
            // Elements without a Nickname parameter are never selected, even when the search
            // string would match everything.
            String curNickname = ((curHashTable == null) ? null : (String) curHashTable.get("Nickname"));
            if ((matchAdapter(curUID))
                    && (matchEnvironment(curUID))
                    && (matchType(curUID))
                    && (curNickname != null)
                    && (_textFilter.matchFilter(curNickname.trim()))) {
                // Selects without redrawing; the third argument defers the repaint.
                _grapher.setSelected(inElement.getGraphRep(), true, false);
            }
        }
    }

    /**
     * Process the elements under the current one.
     * These elements are processed only if the current element is unfolded.
     *
     * @param inGraphic
     * the graphic to process.
     *
     * @return boolean
     * False if inGraphic is not a graph element.
     * True if inGraphic is a graph element.
     */
    private boolean process(IlvGraphic inGraphic) {

        // -----------------------------------------------------------------
        // Retrieves the graphic element is is a graph element.
        // -----------------------------------------------------------------
        boolean curValue = ((inGraphic != null) && (inGraphic instanceof GraphElementInterface));

        if (curValue) {
            GraphElementInterface curGEI = (GraphElementInterface) inGraphic;

            // -----------------------------------------------------------------
            // verify for selection.
            // -----------------------------------------------------------------
            matchSelectCriteria(curGEI);

            // -----------------------------------------------------------------
            // if link is unfolded (status 2), we process all element under.
            // -----------------------------------------------------------------
            if (curGEI.getExpandedStatus() == 2) {

                IlvGraphic curClipped = null;
                IlvGraphicEnumeration curLinked = _grapher.getLinksFrom(curGEI.getGraphRep());

                while (curLinked.hasMoreElements()) {
                    curClipped = curLinked.nextElement();
                    if (curClipped instanceof IlvLinkImage) {
                        // Recursion has no visited set: it ends only if following links from
                        // unfolded elements never leads back to an element already on the path.
                        process(((IlvLinkImage) curClipped).getOpposite(inGraphic));
                    }
                }
            }
        }
        return curValue;
    }
}
