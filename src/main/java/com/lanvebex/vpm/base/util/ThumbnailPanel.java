/*
 * Shows a set of XNode search results as a grid of thumbnail buttons, four per row, and keeps a
 * multi-selection over them. display clears the old buttons and selection; then setResults makes
 * one button per node, taking its image node from getValidThumbnailXnode and its label from a
 * server command. The panel itself listens to every button. mouseClicked applies plain, Ctrl and
 * Shift selection, shown by content-area fill and kept in selectedButtonList with
 * currentSelectedButton as anchor, then notifies action and list-selection listeners. Right clicks
 * open a popup filled by context-menu listeners, and double clicks go to double-click listeners.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ThumbnailPanel extends CATJPanel implements MouseListener {

    private JPanel previewPanel = null;
    /**
     * Buttons in display order; each button's index here equals its numberInList, and both range
     * selection and getSelectedButtons rely on that.
     */
    private Vector thumbnailButtons = new Vector(0);
    private Vector ctxListeners = new Vector(0);
    private Vector Listeners = new Vector(0);
    private Vector dblClickListeners = new Vector(0);
    private Vector listSelectionListeners = new Vector(0);
    /**
     * When false, right clicks open no popup.
     */
    private boolean resultPopupState = true;
    private CATJPopupMenu resultPopup;
    private String popupName;
    /**
     * Selected buttons, each stored as both key and value, so a button appears once however often
     * it is added; enumeration follows the Hashtable's order, not display order.
     */
    private Hashtable selectedButtonList = new Hashtable();
    /**
     * Anchor for Shift range selection; it is null after unselectAll, and then Shift clicks do
     * nothing.
     */
    private ThumbnailButton currentSelectedButton;

    /**
     * ThumbnailPanel constructor
     */
    public ThumbnailPanel() {
        CommonSupport.getServerHost();
    }

    public void display(Vector relevantTosearch) {
        try {
            // Order matters: cleanup and unselectAll both walk thumbnailButtons, so they must run
            // before the vector is cleared, or the old buttons would keep this panel as their
            // mouse listener.
            removeAll();
            unselectAll();
            cleanup();
            thumbnailButtons.removeAllElements();
            CommonSupport.showWaitingCursor();
            setResults(relevantTosearch);
            revalidate();
            repaint();
            this.requestFocus();
        }
        catch (Exception ex) {
            // Any failure while building is printed and swallowed, which can leave a partly built
            // grid; the finally block still hides the waiting cursor.
            ex.printStackTrace();
            return;
        }
        finally {
          CommonSupport.hideWaitingCursor();
        }
    }

    public boolean isFocusTraversable() {
        return true;
    }

    public Component getGUI() {
        return this;
    }

    public void removeAll() {
        super.removeAll();
    }

    public void cleanup() {
        for (int i = 0; i < thumbnailButtons.size(); i++)
            ((JToggleButton)thumbnailButtons.elementAt(i)).removeMouseListener(this);
    }

    private void setResults(Vector results) {
        // With a null vector the panel stays empty, since display has already removed everything.
        if (results == null)
            return;
        ButtonGroup group;
        XNode resultNode;
        ThumbnailButton buttonIcon;
        int i;
        int sizeOfXNodes = results.size();
        CATJPanel procedureLabelPanel = new CATJPanel();
        // Rows are the node count divided by four, rounded up: 9 nodes give 9/4 + 1 = 3 rows and 8
        // give 2; 0 nodes give 0 rows, which GridLayout accepts because the column count is
        // nonzero.
        int noOfRows = (sizeOfXNodes % 4 == 0) ? (sizeOfXNodes / 4) : (sizeOfXNodes / 4 + 1);
        int noOfColumns = 4;
        GridLayout gridLayout = new GridLayout(noOfRows, noOfColumns);
        gridLayout.setHgap(32);
        gridLayout.setVgap(32);
        procedureLabelPanel.setLayout(gridLayout);
        // The ButtonGroup lets at most one button hold the toggle's selected state; the
        // multi-selection this panel tracks is kept apart from it, through fill and
        // selectedButtonList.
        group = new ButtonGroup();
        for (i = 0; i < sizeOfXNodes; i++) {
            resultNode = (XNode)results.elementAt(i);
            // getValidThumbnailXnode may return null when no suitable document is found, and that
            // null is passed to the button as is.
            buttonIcon = new ThumbnailButton(getValidThumbnailXnode(resultNode));
            // The key joins the node type with the UUID of the last entry in Nodes, so Nodes must
            // be non-empty; an empty array throws here, outside the try, and ends the whole build.
            BObjectKey bObjectKey = new BObjectKey(resultNode.Type, resultNode.Nodes[resultNode.Nodes.length - 1].UUID);
            String buttonText = null;
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
                command.setBObjectKeyParameter("Param0", bObjectKey);
                // On a failed command the messages appear in an error dialog and the label stays
                // null, as it also does when the call throws.
                if (command.execute())
                    buttonText = command.getStringResult("Result");
                else
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            catch (Exception ex) {
                buttonText = null;
                ex.printStackTrace();
            }
            if (buttonText != null) {
                // Each token found in the long name is replaced by its text from the
                // ENOVLabelsCommon catalog; a token with no catalog value is left as it is.
                String[] TABLabel = {"nls_WIP", "nls_APP", "nls_REL"};
                StringUtility VPMUTABLabel = new StringUtility(buttonText);
                for (int y = 0; y < TABLabel.length; y++) {
                    String IncomingLabel = VPMNLSUtils.getExternalValue(TABLabel[y], "ENOVLabelsCommon");
                    if (IncomingLabel != null)
                        VPMUTABLabel.replaceAllString(TABLabel[y], IncomingLabel);
                }
                buttonText = VPMUTABLabel.toString();
            }
            buttonIcon.setText(buttonText);
            buttonIcon.addMouseListener(this);
            // The position is the loop index, which keeps numberInList equal to the button's index
            // in thumbnailButtons.
            buttonIcon.setNumberInList(i);
            thumbnailButtons.addElement(buttonIcon);
            group.add(buttonIcon);
            procedureLabelPanel.add(buttonIcon);
        }
        add(procedureLabelPanel);
    }

    public int[] getSelectedButtons() {
        // Returns the numberInList of each selected button, in Hashtable order rather than display
        // order; with nothing selected the array is empty.
        int arr[] = new int[selectedButtonList.size()];
        int counter = 0;
        Enumeration enums = selectedButtonList.elements();
        while (enums.hasMoreElements()) {
            arr[counter++] = ((ThumbnailButton)enums.nextElement()).getNumberInList();
        }
        return arr;
    }

    public void fireContextualMenuEvent(ContextualMenuEvent evt) {
        Vector targets;
        // Listeners are copied under the lock and called outside it, so a listener can add or
        // remove listeners during notification without disturbing the loop.
        synchronized (this) {
            targets = (Vector)ctxListeners.clone();
        }
        for (int i = 0; i < targets.size(); i++) {
            ContextualMenuListener target = (ContextualMenuListener)targets.elementAt(i);
            target.contextualMenuCreationAsked(evt);
        }
    }

    public void fireValueChanged(ListSelectionEvent e) {
        Vector targets;
        synchronized (this) {
            targets = (Vector)listSelectionListeners.clone();
        }
        for (int i = 0; i < targets.size(); i++) {
            ListSelectionListener target = (ListSelectionListener)targets.elementAt(i);
            target.valueChanged(e);
        }
    }

    public void fireAction(String command) {
        Vector targets;
        synchronized (this) {
            targets = (Vector)Listeners.clone();
        }
        // Every action event carries id 0 and the given command string, such as "Row Selected".
        ActionEvent evt = new ActionEvent(this, 0, command);
        for (int i = 0; i < targets.size(); i++) {
            ActionListener target = (ActionListener)targets.elementAt(i);
            target.actionPerformed(evt);
        }
    }

    // This method creates a popup menu
    private void setPopup() {
        // A new, empty menu is made for each right click, and context-menu listeners receive it
        // together with popupName in the event.
        resultPopup = new CATJPopupMenu();
        CATJPopupMenu.setDefaultLightWeightPopupEnabled(false);
        fireContextualMenuEvent(new ContextualMenuEvent(this,resultPopup,popupName)) ;
    }

    public void setShowResultPopup(boolean state) {
        resultPopupState = state;
    }

    public void setPopupName(String label) {
        popupName = label;
    }

    /** 
     * Event handler for button pressed
     */
    public void mouseClicked(MouseEvent e) {
        this.grabFocus();
        Object source = e.getSource();
        // Modifiers are compared exactly, so a right click with Ctrl or Shift held opens the popup
        // only when the platform reports it as a popup trigger.
        if ((e.isPopupTrigger() || (e.getModifiers() == MouseEvent.BUTTON3_MASK)) && resultPopupState) {
            setPopup();
            resultPopup.show((Component)e.getSource(), e.getX(), e.getY());
        }
		// Shift click selects the inclusive range between the anchor and the clicked button. For
		// example, anchor 5 and a click on 2 give sPoint 2 and ePoint 5, so buttons 2 to 5 are
		// filled. With no anchor nothing happens.
		if (e.getClickCount() == 1 && e.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK
				&& (source instanceof JToggleButton)) {
			ThumbnailButton ssource = (ThumbnailButton) source;
			int sPoint = 0;
			int ePoint = 0;
			int currPoint = ssource.getNumberInList();
			int prevPoint = (currentSelectedButton == null) ? 0 : currentSelectedButton.getNumberInList();
			if (currentSelectedButton != null) {
				if (currPoint < prevPoint) {
					sPoint = currPoint;
					ePoint = prevPoint;
				}
				else {
					sPoint = prevPoint;
					ePoint = currPoint;
				}
				// unselectAll clears the anchor, so it is restored from prevPoint below; repeated
				// Shift clicks therefore keep extending from the same anchor.
				unselectAll();
				for (int i = sPoint; i <= ePoint; i++) {
					((ThumbnailButton) (thumbnailButtons.elementAt(i))).setContentAreaFilled(true);
					selectedButtonList.put(((ThumbnailButton) (thumbnailButtons.elementAt(i))), (ThumbnailButton) (thumbnailButtons
							.elementAt(i)));
				}
				currentSelectedButton = (ThumbnailButton) thumbnailButtons.elementAt(prevPoint);
				fireAction("Row Selected");
				fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
			}
        }
        // Ctrl click toggles one button. A newly filled button becomes the anchor, while unfilling
        // leaves the anchor where it was, even on the button just removed.
        if ((e.getClickCount() == 1) && (e.getModifiers() == InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK)
                && (source instanceof JToggleButton)) {
            ThumbnailButton ssource = (ThumbnailButton)source;
            ssource.setContentAreaFilled(!ssource.isContentAreaFilled());
            if (ssource.isContentAreaFilled()) {
                if (selectedButtonList.get(ssource) == null)
                    selectedButtonList.put(ssource, ssource);
                currentSelectedButton = ssource;
            }
            else
                selectedButtonList.remove(ssource);

            // "Row Selected" is sent only while something stays selected; the selection event is
            // sent in both cases, with a last index of 0 once the selection is empty.
            if (selectedButtonList.size() > 0) {
                fireAction("Row Selected");
                fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
            }
            else
                fireValueChanged(new ListSelectionEvent(this, 0, 0, false));
        }
        // A plain click replaces the whole selection with the clicked button and makes it the
        // anchor.
        if ((e.getClickCount() == 1) && (e.getModifiers() == InputEvent.BUTTON1_MASK)
                && (source instanceof ThumbnailButton)) {
            ThumbnailButton ssource = (ThumbnailButton)source;
            unselectAll();
            ssource.setContentAreaFilled(true);
            selectedButtonList.put(ssource, ssource);
            currentSelectedButton = ssource;
            if (selectedButtonList.size() > 0)
                fireAction("Row Selected");
            fireValueChanged(new ListSelectionEvent(this, 0, selectedButtonList.size(), false));
        }
        // The first click of a double click arrives with a count of 1 and has already selected the
        // button; this branch has no source check and only notifies double-click listeners.
        if ((e.getClickCount() == 2) && (e.getModifiers() == InputEvent.BUTTON1_MASK)) {
            Vector targets;
            synchronized (this) {
                targets = (Vector)dblClickListeners.clone();
            }
            ActionEvent evt = new ActionEvent(this, 0, "Double Click");
            for (int i = 0; i < targets.size(); i++) {
                DblClickListener target = (DblClickListener)targets.elementAt(i);
                target.doubleClickPerformed(evt);
            }
        }
        // After every click the anchor gets its focus and border painting turned on; unselectAll
        // does not turn them off.
        if (currentSelectedButton != null) {
            currentSelectedButton.setFocusPainted(true);
            currentSelectedButton.setBorderPainted(true);
        }
    }

    /** 
     * Event handler for mouse entering the button
     * The Tooltip text will be set at this point
     */
    public void mouseEntered(MouseEvent e) {
        // The tooltip is copied from the button text on each hover, so it follows later label
        // changes.
        Object source = e.getSource();
        if (source instanceof JToggleButton)
            ((JToggleButton)source).setToolTipText(((JToggleButton)source).getText());
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Event handler for mousepressed
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public synchronized void addContextMenuListener(ContextualMenuListener l) {
        ctxListeners.addElement(l);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener l) {
        ctxListeners.removeElement(l);
    }

    public synchronized void addSelectionListener(ListSelectionListener l) {
        listSelectionListeners.addElement(l);
    }

    public synchronized void removeSelectionListener(ListSelectionListener l) {
        listSelectionListeners.removeElement(l);
    }

    public void addDblClickListener(DblClickListener l) {
        dblClickListeners.addElement(l);
    }

    public void removeDblClickListener(DblClickListener l) {
        dblClickListeners.removeElement(l);
    }

    public synchronized void addActionListener(ActionListener l) {
        Listeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        Listeners.removeElement(l);
    }

    /**
     * Picks the node whose file supplies the thumbnail. Document types are returned unchanged.
     * Product and part types are expanded into their documents, and the first document whose
     * V_extension is CATPart, jpg, gif or model is returned. Any other type, a failed expansion or
     * no match gives null.
     */
    private synchronized XNode getValidThumbnailXnode(XNode xNode) {
        XNode validXnode = null;
        ProductAttribute[] attributeList = null;
        int indexAccordingToType = 1;
        if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile")
                || xNode.Type.equals("ENOVIA_VPMDocSecuredFile"))
            return xNode;
        else if (xNode.Type.equals("ENOVIA_VPMProductClass") || xNode.Type.equals("ENOVIA_VPMProductRootClass")
                || xNode.Type.equals("ENOVIA_V508GenericComp") || xNode.Type.equals("VPMBOPartInstance") ||
				 xNode.Type.equals("ENOVIA_VPMPartVersion") || xNode.Type.equals("ENOVIA_VPMProductSpecification")) {
            XNode xNodeTemp[] = new XNode[1];
            xNodeTemp[0] = xNode;
            XNode[] expandedNodes = getAllDocumentsForThisXNode(xNodeTemp);
            if (expandedNodes != null) {
                for (int i = 0; i < expandedNodes.length; i++) {
                    XNode node = expandedNodes[i];
                    if (node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile")
                            || node.Type.equals("ENOVIA_VPMDocSecuredFile")) {
                        // The extension is read from the attribute list of the document node's
                        // second Nodes entry.
                        attributeList = node.Nodes[indexAccordingToType].AttributeList;
                        for (int j = 0; j < attributeList.length; j++) {
                            if (attributeList[j].Name.equals("V_extension")) {
                                String extn = VpmUtilities.convertAnyToString(attributeList[j].Value);
                                // The match is exact and case-sensitive, so "JPG" does not
                                // qualify.
                                if (extn.equals("CATPart") || extn.equals("jpg") || extn.equals("gif")
                                        || extn.equals("model"))
                                    return node;
                            }
                        }
                    }
                }
            }
        }
        return validXnode;
    }

    /**
     * Expands the given nodes into their attached documents.
     */
    private synchronized XNode[] getAllDocumentsForThisXNode(XNode[] XNodeArray) {
        final String str_param0 = "Param0";
        final String str_param1 = "Param1";
        XNode[] documentXNodes = null;
        ENOVIAppCommand command;
        // The waiting cursor is hidden on each exit shown here: after success, after a failed
        // command with its error dialog (result null), and before a parameter error is rethrown as
        // an Error.
        CommonSupport.showWaitingCursor();
        command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
        command.setXNodeSeqParameter(str_param0, XNodeArray);
        try {
            command.setParameter(str_param1, 9);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
            CommonSupport.hideWaitingCursor();
            throw new Error(e.getMessage());
        }
        if (command.execute())
            documentXNodes = command.getXNodeSeqResult("result");
        else
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
        CommonSupport.hideWaitingCursor();
        return documentXNodes;
    }

    private String getFormat(String fileName) {
        PortalMIMETypes mts = null;
        String file = fileName;
        // The extension is whatever follows the last dot, so "part.CATPart" gives "CATPart", and a
        // name without a dot gives the whole name; an extension with no registered MIME type
        // returns an empty string.
        int i = file.lastIndexOf(".");
        String ext = file.substring(i + 1);
        mts = PortalRegistry.getMIMETypesForExtension(ext);
        if (mts != null)
            return mts.getType();
        return "";
    }

    /** Selects all in the result space
     */
    public void selectAll() {
        // Fills and records every button and makes the first one the anchor; unlike clicks, this
        // fires no action or selection event. With no buttons the anchor is left as it was.
        for (int i = 0; i < thumbnailButtons.size(); i++) {
            ((ThumbnailButton)thumbnailButtons.elementAt(i)).setContentAreaFilled(true);
            selectedButtonList.put(((ThumbnailButton)thumbnailButtons.elementAt(i)), ((ThumbnailButton)thumbnailButtons
                    .elementAt(i)));
        }
        if (thumbnailButtons.size() > 0)
            currentSelectedButton = (ThumbnailButton)thumbnailButtons.elementAt(0);
    }

    /** Unselect all currently selected ones
     */
    private void unselectAll() {
        for (int i = 0; i < thumbnailButtons.size(); i++) {
            ((ThumbnailButton)thumbnailButtons.elementAt(i)).setContentAreaFilled(false);
        }
        // A new Hashtable replaces the old one, and the anchor is dropped, so Shift clicks do
        // nothing until a plain or Ctrl click sets a new anchor.
        selectedButtonList = new Hashtable();
        currentSelectedButton = null;
    }
}
