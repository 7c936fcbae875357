package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIEvent;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The page that holds all the components.
 * A page can contain components (GUI components) such as buttons,
 * checkboxes, labels, etc.
 * Each component have a listener that execute the function related to
 * the component.
 */

public class VPMGUIPage extends VPMGUIContainer implements ActionListener, MouseListener {

    /**
     * The parent page renderer
     */
    private VPMPageRenderCATlet oPageRenderCATlet = null;

    /**
     * Text for confirm exit.
     */
    private static String strExitConfirm = VPMPageRenderLanguage.getMessagesString("msgAreYouSureToExit");

    /**
     * Text for required not filled
     */
    private static final String strFillAllRequired =
            VPMPageRenderLanguage.getMessagesString("msgPleaseFillAllRequired");

    /**
     * Scroll pane
     */
    private JScrollPane pnlScrollMain = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    /**
     * The main panel.
     */
    private JPanel pnlMain = new JPanel();

    /**
     * The layout manager.
     */
    private GridBagLayout lytGridBag = new GridBagLayout();

    /**
     * The hidden attributes holder : will hold all hidden attributes set on 
     * page. (used for various stuff)
     */
    private Hashtable hshHiddenAttrs = null;

    /**
     * The stacks that will be used for backward and forward navigation in
     * the page history.
     */
    private Stack stkBackward = new Stack();
    /**
     * Each stack holds VPMGUIPageInfo snapshots. Saving a page through SaveCurrentPage empties
     * this forward stack, so forward history only lives while the user is walking back through
     * pages.
     */
    private Stack stkForward = new Stack();

    /**
     * The menu popup
     */
    private JPopupMenu menuContextual = new JPopupMenu();

    /**
     * All the menu items
     */
    private JMenuItem mItemBackward = new JMenuItem(VPMPageRenderLanguage.getWidgetsString("menu_Back"));
    private JMenuItem mItemForward = new JMenuItem(VPMPageRenderLanguage.getWidgetsString("menu_Forward"));
    private JMenuItem mItemClose = new JMenuItem(VPMPageRenderLanguage.getWidgetsString("menu_Close"));

    /**
     * Constructor.
     */
    public VPMGUIPage(VPMPageRenderCATlet _oPageRenderCATlet) {
        // The parent renderer is kept and used later to reach its GUI listener and to close the
        // renderer, so it must not be null.
        oTrace.println("VPMGUIPage.VPMGUIPage(VPMPageRenderCATlet oPageRenderCATlet)");

        oPageRenderCATlet = _oPageRenderCATlet;

        // The grid-bag layout is set on the main panel before any component is added. UpdateUI
        // registers constraints with this same layout object.
        pnlMain.setLayout(lytGridBag);
        // The scroll pane is the widget handed out by GetGUI. The main panel only shows up through
        // this viewport.
        pnlScrollMain.getViewport().add(pnlMain);
        // A right-click on the panel's own background opens the contextual menu. The filler panel
        // added in UpdateUI gets this listener too.
        pnlMain.addMouseListener(this);

        // Back, Forward and Close items report to this page. actionPerformed tells them apart by
        // comparing the event source with each item.
        mItemBackward.addActionListener(this);
        mItemForward.addActionListener(this);
        mItemClose.addActionListener(this);
        menuContextual.add(mItemBackward);
        menuContextual.add(mItemForward);
        menuContextual.add(mItemClose);
    }

    /**
     * Adding attribute to current active container.
     *
     * @param strAttribute:         Attribute label, or null for none.
     * @param oAttribute:           Attribute input component.
     */
    public void AddAttribute(String strAttribute, VPMGUIInput oAttribute) {
        oTrace.println("VPMGUIPage.AddAttribute(String label, VPMGUIInput input)");

        // Attribute Not a simple Component
        if (oAttribute instanceof VPMGUIButton)
            throw new IllegalArgumentException("Use 'AddButton' to add a button...");

        // If a label is given, the input is wrapped in a VPMGUIAttribute, so UpdateUI alternates
        // its background. A null label adds the bare input with no striping.
        if (strAttribute != null)
            AddComponent(new VPMGUIAttribute(strAttribute, oAttribute));
        else
            AddComponent(oAttribute);
    }

    /**
     * Adding a submit button handled by this page to current active container.
     *
     * @param strCommandKey: button name.
     * @param strLabel:      Button text.
     */
    public void AddButton(String strCommandKey, String strLabel) {
        oTrace.println("VPMGUIPage.AddButton(String name, String value)");

        // The cast picks the ActionListener overload, so the three-argument call is not ambiguous.
        // The result is a submit button handled by this page.
        AddButton(strCommandKey, strLabel, (ActionListener) null);
    }

    /**
     * Adding a button handled by this page to current active container.
     *
     * @param strCommandKey: button name.
     * @param strLabel:      Button text.
     * @param ifCheckFilled: whether the button is a submit button checking required fields.
     */
    public void AddButton(String strCommandKey, String strLabel, boolean ifCheckFilled) {
        oTrace.println("VPMGUIPage.AddButton(String name, String value, boolean ifCheckFilled)");

        AddButton(strCommandKey, strLabel, null, ifCheckFilled);
    }

    /**
     * Adding a submit button that use listener to current active container.
     *
     * @param strCommandKey: button name.
     * @param strLabel:      Button text.
     * @param actionl:       Button listener.
     */
    public void AddButton(String strCommandKey, String strLabel, ActionListener actionl) {
        oTrace.println("VPMGUIPage.AddButton(String name, String value, ActionListener oListener)");

        AddButton(strCommandKey, strLabel, actionl, true);
    }

    /**
     * Adding a button that use listener to current active container.
     *
     * @param strCommandKey: button name.
     * @param strLabel:      Button text.
     * @param actionl:       Button listener.
     * @param ifCheckFilled: whether the button is a submit button checking required fields.
     */
    public void AddButton(String strCommandKey, String strLabel, ActionListener actionl, boolean ifCheckFilled) {
        oTrace.println("VPMGUIPage.AddButton(String name, String value, ActionListener oListener, boolean ifCheckFilled)");

        VPMGUIComponent last = null;

        // Only the last top-level component is checked. Buttons added one after another end up in
        // the same right-aligned container.
        if (GetComponentCount() > 0)
            last = GetComponentAt(GetComponentCount() - 1);

        // Create button with its listener.
        VPMGUIButton button = new VPMGUIButton(strCommandKey, strLabel, actionl);

        // Submit buttons check mandatory fields, save the page into history and clear it before
        // dispatching the command.
        button.SetSubmitButton(ifCheckFilled);

        // Set action listener.
        if (actionl != null)
            button.setActionListener(actionl);
        else
            button.setActionListener(this);

        // The last component may be any container, not only a button row, so a button can land
        // inside a container built earlier.
        if (last != null && last instanceof VPMGUIContainer) {
            ((VPMGUIContainer) last).AddComponent(button);
        } else {
            // A new right-aligned row is made whenever the last component is not a container,
            // including on an empty page.
            VPMGUIContainer container = new VPMGUIContainer();
            container.GetGUI().setLayout(new FlowLayout(FlowLayout.RIGHT));
            container.AddComponent(button);
            AddComponent(container);
        }
    }

    /**
     * Adding label component to current page.
     *
     * @param mesTextName: Text message.
     */
    public void AddHeading(String mesTextName) {
        oTrace.println("VPMGUIPage.AddHeading(String text)");

        VPMGUILabel oLbl = new VPMGUILabel(mesTextName);

        // The banner heading is 20 high with alignment 0. AddHeadingSmall keeps the label's
        // defaults and only sets the colours.
        oLbl.SetHeight(20);
        oLbl.setForeGround(Color.WHITE);
        oLbl.setBackGround(Color.BLUE);
        oLbl.setAlignment(0);
        this.AddComponent(oLbl);
    }

    /**
     * Adding label component to current page.
     *
     * @param mesTextName: Text message.
     */
    public void AddHeadingSmall(String mesTextName) {
        oTrace.println("VPMGUIPage.AddHeading(String text)");

        VPMGUILabel oLbl = new VPMGUILabel(mesTextName);

        oLbl.setBackGround(Color.BLUE);
        oLbl.setForeGround(Color.WHITE);
        this.AddComponent(oLbl);
    }

    /**
     * Updates the GUI of the page.
     */
    public void UpdateUI() {
        oTrace.println("VPMGUIPage.UpdateUI()");

        // Remove previous components
        pnlMain.removeAll();

        // Compute what to add to each component.
        GridBagConstraints gbc = new GridBagConstraints();
        // Everything goes in column 0. RELATIVE stacks each component in the next row, in
        // component order.
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.ipadx = 20;
        gbc.ipady = 0;
        gbc.fill = GridBagConstraints.BOTH;
        // Each row gets 4 pixels above and below and 20 at the sides, plus 20 of internal
        // horizontal padding.
        gbc.insets = new Insets(4, 20, 4, 20);

        // Add components to main panel
        for (int i = 0; i < GetComponentCount(); i++) {
            VPMGUIComponent oComp = GetComponentAt(i);
            JComponent oGUIComp = oComp.GetGUI();
            lytGridBag.setConstraints(oGUIComp, gbc);
            pnlMain.add(oGUIComp);

            // Striping uses the overall component index, so any non-attribute component in between
            // moves the light/dark pattern along.
            if (oComp instanceof VPMGUIAttribute) {
                // Alternate background between light and dark
                if (i % 2 != 0)
                    ((VPMGUIAttribute) oComp).MakeBackgroundLight();
                else
                    ((VPMGUIAttribute) oComp).MakeBackgroundDark();
            }
        }

        // Add a dummy component that will eat all remaining space.
        JPanel pnlGlue = new JPanel();
        // The filler weighs 100 against 1.0 per row, so it takes almost all the spare vertical
        // space and keeps the real rows at the top.
        gbc.gridheight = 100;
        gbc.weighty = 100.0;
        lytGridBag.setConstraints(pnlGlue, gbc);

        // The filler covers most of the empty area, so it needs the right-click listener as well.
        pnlGlue.addMouseListener(this);
        pnlMain.add(pnlGlue);

        // Redraw everything
        pnlMain.revalidate();
        pnlMain.repaint();
    }

    /**
     * Create grouping, for the passed Mask.
     */
    private Hashtable CreateContainers(PAMaskIF aMask) {
        // The result maps each GROUP attribute's "_Ident" property to a radio-button group.
        // RenderPage looks up both GROUP attributes and grouped BOOLEANs in it.
        Hashtable oGroups = new Hashtable();

        // A null mask gives an empty map, so callers never get null back.
        if (aMask == null)
            return oGroups;

        int numberOfAttributes = aMask.getNumberOfAttributes();
        try {
            for (int i = 0; i < numberOfAttributes; i++) {
                PAAttribute aa = aMask.getAttribute(i);
                String attrName = aa.getAttributeName();

                String DataType = (String) aa.getProperty("_DataType");

                if (null != DataType && DataType.equalsIgnoreCase("GROUP")) {
                    VPMGUIRadioButton group = new VPMGUIRadioButton(attrName);
                    oGroups.put(aa.getProperty("_Ident"), group);
                }
            }
        } catch (PortalAccessException pae) {
            // An access failure ends the scan early, and the map holds only the groups found
            // before the failure.
            pae.printStackTrace();
        }

        return oGroups;
    }

    /**
     * Rendering the page.
     * Creating all components for the page, Labels, input fields,
     * check box, buttons and so on.
     */
    public void RenderPage(PAResult paResult) {
        oTrace.println("VPMGUIPage.RenderPage(PAResult paResult)");

        if (paResult == null)
            return;

        // Resolve heading.
        if ((paResult.isLastStep()) || (paResult.getError() != 0)) {
            VPMGUILabel oLbl = new VPMGUILabel(paResult.getShortMessage());

            oLbl.SetHeight(20);
            oLbl.setForeGround(Color.BLUE);
            oLbl.setAlignment(2);
            this.AddComponent(oLbl);

            this.AddComponent(new VPMGUILabel(paResult.getLongMessage()));
        }

        // Rendering and resolving mask attributes
        PAMaskIF oMask = paResult.getMask();

        // Creating Containers.
        Hashtable oGroups = CreateContainers(oMask);

        // The groups are built before this check, but a null mask still gives up here. No
        // attributes or command buttons are added.
        if (oMask == null)
            return;

        try {
            int numberOfAttributes = oMask.getNumberOfAttributes();

            String oCurrentType = null;

            for (int i = 0; i < numberOfAttributes; i++) {
                VPMGUIInput oInput = null;
                PAAttribute aa = oMask.getAttribute(i);
                String attrName = aa.getAttributeName();

                String DataType = (String) aa.getProperty("_DataType");

                oTrace.println("Attribute alias = " + aa.getAlias() + ", name = " + attrName);
                oTrace.println("Attribute type = " + DataType);

                // A name like "Type.attr" carries a type prefix. A heading is added only when the
                // prefix changes and both the old and the new prefix are types known to the
                // server.
                if (attrName.indexOf(".") != -1) {
                    String sType = attrName.substring(0, attrName.indexOf("."));

                    // First Type
                    if (oCurrentType == null)
                        oCurrentType = sType;

                    if (!sType.equals(oCurrentType)) {
                        Vector types = GetAllTypes();

                        if (types != null && types.contains(oCurrentType) && types.contains(sType)) {
                            // Add the previous one
                            VPMGUILabel oLbl = new VPMGUILabel(oCurrentType);

                            oLbl.setBackGround(Color.BLUE);
                            oLbl.setForeGround(Color.WHITE);

                            // The label for the previous type is put before the first input
                            // component on the page, so it heads that whole earlier section.
                            for (int j = 0; j < this.GetComponentCount(); j++) {
                                if (this.GetComponentAt(j) instanceof VPMGUIInput) {
                                    InsertComponentAt(oLbl, j);
                                    break;
                                }
                            }

                            // Add the new current type.
                            oCurrentType = sType;
                            // This label is never added. The heading for the new type is added by
                            // AddHeadingSmall on the next line.
                            oLbl = new VPMGUILabel(oCurrentType);
                            oLbl.setBackGround(Color.BLUE);
                            oLbl.setForeGround(Color.WHITE);

                            this.AddHeadingSmall(oCurrentType);
                        }
                    }
                }

                // Authorized values win over any other data type. For a "LIST" type with no
                // authorized values, the combo box is left without items.
                if ((null != DataType && DataType.equalsIgnoreCase("LIST")) ||
                        (aa.getAuthorizedValues() != null)) {
                    oInput = new VPMGUIComboBox(attrName);

                    Object[] values = (aa.getAuthorizedValues() != null) ? aa.getAuthorizedValues().getValues() : null;
                    for (int j = 0; (null != values) && (j < values.length); j++)
                        ((VPMGUIComboBox) oInput).AddItem((String) values[j], (String) values[j]);

                } else if ((null != DataType) && DataType.equalsIgnoreCase("DATE")) {
                    oInput = new VPMGUIDate(attrName);
                    oInput.setValue(aa.getDefaultValue());

                } else if ((null != DataType) && DataType.equalsIgnoreCase("TIME")) {
                    oInput = new VPMGUITime(attrName);
                    oInput.setValue(aa.getDefaultValue());

                } else if ((null != DataType) && DataType.equalsIgnoreCase("FILE")) {
                    oInput = new VPMGUIFileSelect(attrName);

                } else if ((null != DataType) && DataType.equalsIgnoreCase("FILEDL")) {
                    oInput = new VPMGUIFileSelectDL(attrName);

                } else if ((null != DataType) && DataType.equalsIgnoreCase("GROUP")) {
                    // This reuses the group made in CreateContainers. If no group was stored under
                    // that identifier, oInput stays null and nothing is added.
                    oInput = (VPMGUIInput) oGroups.get(aa.getProperty("_Ident"));

                } else if ((null != DataType) && DataType.equalsIgnoreCase("BOOLEAN")) {
                    // A "_Father" value that is null, empty or "None" makes the boolean a
                    // stand-alone checkbox. Any other value makes it an item of that radio group.
                    String oGroup = (String) aa.getProperty("_Father");

                    if (oGroup == null || oGroup.equals("") || oGroup.equals("None")) {
                        oInput = new VPMGUICheckBox(attrName);
                    } else {
                        // Boolean belonging to a group becomes an item of that radio group
                        VPMGUIRadioButton rbt = (VPMGUIRadioButton) oGroups.get(oGroup);
                        // The item joins its group and oInput stays null, so the boolean is not
                        // added as a separate row.
                        if (rbt != null)
                            rbt.AddItem(attrName, aa.getAlias());
                    }

                } else {

                    // Getting Input field and help values.
                    oInput = new VPMGUITextField(attrName);
                    // Only text fields take the mandatory flag, max length and help values from
                    // the attribute. The other input types get just editability.
                    oInput.setMandatory(aa.isMandatory());

                    if (aa.getProperty("_MaxLength") != null)
                        oInput.setMaxLength((Integer) aa.getProperty("_MaxLength"));

                    if (aa.getHelpValues() != null)
                        oInput.setHelpValues(aa.getHelpValues().getValues());

                    // Getting default values
                    if (aa.getDefaultValue() != null)
                        oInput.setValue(aa.getDefaultValue());
                }
                // The alias is the row label. A null alias becomes "" so the input is still
                // wrapped as an attribute row.
                if (oInput != null) {
                    oInput.SetEditable(aa.isWriteEnable());

                    oTrace.println("Attribute isWriteEnable() = " + aa.isWriteEnable());

                    // On a text field with no default value, setValue is never called, so it keeps
                    // whatever the field starts with.
                    AddAttribute((aa.getAlias() == null) ? "" : aa.getAlias(), oInput);
                }
            }

        } catch (PortalAccessException pae) {
            pae.printStackTrace();
        }

        // Adding all the commands to the end of the list.
        PACommandIF aCommands[] = oMask.getCommands().getCommands();
        for (int i = 0; i < aCommands.length; i++) {
            String oCommandKey = (String) aCommands[i].getHiddenAttributes().get("_commandKey");
            String oCommandValue = VPMPageRenderLanguage.getWidgetsString(aCommands[i].getAlias());

            // A key whose last '-' comes right after its last space (for example "a -b") makes a
            // button with no required-field check. When the key has neither character, -1 is
            // compared with 0, so the button does check.
            boolean ifCheckFilled = (oCommandKey.lastIndexOf('-') != (oCommandKey.lastIndexOf(' ') + 1));

            AddButton(oCommandKey, oCommandValue, ifCheckFilled);
            oTrace.println("Added button : command = " +
                    oCommandKey + ", label = " +
                    oCommandValue + ", ifCheckFilled = " + ifCheckFilled + "");
        }
    }

    /**
     * When User click on any button this function will be called according to the
     * established listener.
     * Get the response hash table by is name and value.
     * If the button has no name, the page will be closed without confirmation.
     */
    public void actionPerformed(ActionEvent e) {
        oTrace.println("VPMGUIPage.actionPerformed(ActionEvent e)");

        Object oClass = e.getSource();

        // If the source is button.
        if (oClass instanceof VPMGUIButton) {
            VPMGUIButton btnCtl = (VPMGUIButton) e.getSource();
            oTrace.println("Button pressed, name = " + btnCtl.getName());

            if (btnCtl.getName() != null) {
                // A submit is refused while any mandatory field is blank. isRequiredFilled has
                // already shown the message.
                if (btnCtl.IsSubmitButton() && (!isRequiredFilled())) {
                    oTrace.println("All required fields are not filled");
                    return;
                }

                if (btnCtl.IsSubmitButton() == true) {
                    oTrace.println("Button is Submit button, page contents will be changed");
                    // The snapshot is taken before the response is read and the page is cleared,
                    // so it keeps the inputs as filled in.
                    SaveCurrentPage();
                }

                // Get response for this button.
                Hashtable oResponse = GetResponse();

                // A "_portalCommandName" hidden attribute overrides the button name as the command
                // sent to the listener.
                String strCommand = (String) oResponse.get("_portalCommandName");

                // Populate hidden parameters
                oResponse.put("_portalButton", btnCtl.getName());
                oResponse.put("_commandKey", btnCtl.getName());

                if (strCommand == null)
                    strCommand = btnCtl.getName();

                oTrace.println("Page response = " + oResponse.toString());

                // The page is emptied before Execute, so the listener can add the components of
                // the next page.
                if (btnCtl.IsSubmitButton()) {
                    // Create clean space for new page.
                    RemoveAllComponents();
                }

                // Dispatch the command.
                VPMGUIEvent event = new VPMGUIEvent(oPageRenderCATlet, strCommand, oResponse);
                CommonSupport.showWaitingCursor();

                try {
                    oTrace.println("Executing request...");
                    oPageRenderCATlet.GetGUIListener().Execute(event);
                    oTrace.println("Request executed...");

                } catch (Exception excep) {
                    excep.printStackTrace();
                }

                CommonSupport.hideWaitingCursor();

                oTrace.println("Button is Submit button, so updating GUI");
                // The redraw runs after every named button, submit or not.
                UpdateUI();

            } else {
                // This is the close button.
                // Hard close the page, i.e. without confirmation.
                oTrace.println("Button is null, so hard closing page");
                // A button with a null name closes the renderer without asking for confirmation.
                oPageRenderCATlet.CloseRendererHard();
            }

        } else if (oClass.equals(mItemBackward)) {
            GoBack();

        } else if (oClass.equals(mItemForward)) {
            GoForward();

        } else if (oClass.equals(mItemClose)) {
            oPageRenderCATlet.CloseRenderer();
        }
    }

    /**
     * Getting response hash table that contains all input and result
     * from the controlers of this page.
     */
    private Hashtable GetResponse() {
        oTrace.println("VPMGUIPage.GetResponse()");

        Hashtable oResponse = null;

        // Inserting hidden parameters
        if (hshHiddenAttrs != null)
            oResponse = (Hashtable) hshHiddenAttrs.clone();
        else
            oResponse = new Hashtable();

        // Populating all user responses
        for (int i = 0; i < GetComponentCount(); i++) {
            VPMGUIComponent oComp = GetComponentAt(i);

            // Each input writes its own entries into the shared table, so later components
            // overwrite earlier ones on the same key.
            if (oComp instanceof VPMGUIInput)
                ((VPMGUIInput) oComp).getValue(oResponse);
        }

        return oResponse;
    }

    /**
     * Check that every required component has a filled value.
     */
    private boolean isRequiredFilled() {
        oTrace.println("VPMGUIPage.isRequiredFilled()");

        for (int i = 0; i < GetComponentCount(); i++) {
            VPMGUIComponent oComp = GetComponentAt(i);

            // Only top-level inputs are checked. Inputs inside containers, such as button rows,
            // are not reached.
            if (oComp instanceof VPMGUIInput && !(oComp instanceof VPMGUIButton)) {
                String oValue = ((VPMGUIInput) oComp).getValue();

                if (((VPMGUIInput) oComp).isMandatory() && (oValue == null || oValue.trim().length() == 0)) {
                    CommonSupport.sendNonAckMessage(2, strFillAllRequired);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Get graphical GUI component from a main
     * panel.
     */
    public JComponent GetGUI() {
        return pnlScrollMain;
    }

    /**
     * Check to see if the page can be closed by user,
     * asking for confirmation first.
     */
    public boolean CanClosePageRenderer() {
        oTrace.println("VPMGUIPage.CanClosePageRenderer()");

        // Display confirmation message.
        if (VPMConfirmDlg.ShowConfirmation(strExitConfirm, 3) == 1) {
            // Close rendering catlet.
            oPageRenderCATlet.GetGUIListener().Close();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Save current page.
     * Push components to the stack.
     */
    public void SaveCurrentPage() {
        VPMGUIPageInfo oActPageInfo = new VPMGUIPageInfo(this);
        // The snapshot holds the same component objects as the page, not copies, so the components
        // must stay usable after the page is cleared.
        stkBackward.push(oActPageInfo);

        // Clean the forward stack, since we're not continuing it
        while (!stkForward.isEmpty())
            ((VPMGUIPageInfo) stkForward.pop()).Clean();
    }

    /**
     * Navigation backward.
     * if the stack is empty so nothing to do.
     */
    public void GoBack() {
        oTrace.println("VPMGUIPage.GoBack()");

        // If nothing to go back nothing to do.
        if (stkBackward.isEmpty())
            return;

        // Push the current page to the forward.
        VPMGUIPageInfo oActPageInfo = new VPMGUIPageInfo(this);
        stkForward.push(oActPageInfo);

        oActPageInfo = (VPMGUIPageInfo) stkBackward.pop();
        oActPageInfo.RestorePage(this);

        UpdateUI();
    }

    public void GoBack(int index) {
        // A positive count steps back and a negative count steps forward. Each step stops on its
        // own once its stack is empty.
        for (int i = 0; i < Math.abs(index); i++) {
            if (index > 0) {
                GoBack();
            } else {
                GoForward();
            }
        }
    }

    public int GetHistoryLevel() {
        return stkBackward.size();
    }

    public void GotoHistory(int index) {
        oTrace.println("VPMGUIPage.GotoHistory(int level)");

        // The index is a backward-stack depth from 0 to size-1. Values out of range do nothing,
        // and the current depth needs no move.
        if (index >= 0 && index < stkBackward.size())
            while (stkBackward.size() != index)
                GoBack();
    }

    public void GoForward() {
        oTrace.println("VPMGUIPage.GoForward()");

        if (stkForward.isEmpty())
            return;

        // Push the current page to the backward.
        VPMGUIPageInfo oActPageInfo = new VPMGUIPageInfo(this);
        stkBackward.push(oActPageInfo);

        oActPageInfo = (VPMGUIPageInfo) stkForward.pop();
        oActPageInfo.RestorePage(this);

        UpdateUI();
    }

    public void GoForward(int index) {
        // Same as GoBack(int) with the sign reversed: a negative count steps back.
        for (int i = 0; i < Math.abs(index); i++) {
            if (index < 0) {
                GoBack();
            } else {
                GoForward();
            }
        }
    }

    /**
     * This method clears current page. Move page contents to backward history stack.
     * Therefore you may change current page by adding new components to page.
     */
    public void ClearPageWithoutGUIRefresh() {
        // History is saved before the components are removed, or the current page would be lost.
        SaveCurrentPage();
        RemoveAllComponents();
    }

    /**
     * This method clears current page and refreshes GUI. Move page contents to backward
     * history stack. Therefore you may change current page by adding new components to page.
     */
    public void ClearPageWithGUIRefresh() {
        this.ClearPageWithoutGUIRefresh();
        UpdateUI();
    }

    public void setHiddenAttrs(Hashtable oHttbl) {
        hshHiddenAttrs = oHttbl;
    }

    public Hashtable getHiddenAttrs() {
        return hshHiddenAttrs;
    }

    /**
     * mouseReleased show contextual menu when it's a right-click
     */
    public void mouseReleased(MouseEvent e) {
        oTrace.println("VPMGUIPage.mouseReleased(MouseEvent e)");

        // Only a release of the third mouse button opens the menu. Back and Forward are enabled
        // only while their stack has entries.
        if (e.getButton() == e.BUTTON3) {
            mItemBackward.setEnabled(!stkBackward.isEmpty());
            mItemForward.setEnabled(!stkForward.isEmpty());

            menuContextual.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * @return all types of objects known by the server, or null if the driver
     *         is not running or an error occurs
     */
    private Vector GetAllTypes() {
        CDriver cDriver = ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).getCDriver(vpmPAMServices.CLASSIC_VPM1);

        // Null means the driver is missing or not running. RenderPage then adds no type headings.
        if (cDriver == null || cDriver.getState() == CDriver.NON_RUNNING)
            return null;

        Vector types = new Vector();
        DataDriverManager ddm =
                (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

        returnValue rv = null;

        try {
            rv = ddm.getAllTypeFor(vpmPAMServices.CLASSIC_VPM1, null);

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }

        PELeaf[] all = rv.getReturnValues();

        for (int j = 0; j < all.length; j++)
            types.addElement(all[j].getName());

        return types;
    }

    /**
     * @return The parent GUI Handler
     */
    public VPMGUIListener GetGUIListener() {
        return oPageRenderCATlet.GetGUIListener();
    }

    /**
     * @param listener the GUI listener to set
     */
    public void SetGUIListener(VPMGUIListener listener) {
        oPageRenderCATlet.SetGUIListener(listener);
    }

    /**
     * Get rid of memory leaks
     */
    public void Clean() {
        // Each saved snapshot cleans its components. The first removeAllElements empties the
        // forward stack, so the loop after it has nothing to clean.
        while (!stkBackward.isEmpty())
            ((VPMGUIPageInfo) stkBackward.pop()).Clean();
        stkForward.removeAllElements();

        while (!stkForward.isEmpty())
            ((VPMGUIPageInfo) stkForward.pop()).Clean();
        stkForward.removeAllElements();

        // Every field is nulled, so the page cannot be used after Clean.
        oPageRenderCATlet = null;
        pnlScrollMain = null;
        pnlMain = null;
        lytGridBag = null;
        hshHiddenAttrs = null;
        stkBackward = null;
        stkForward = null;
        menuContextual = null;
        mItemBackward = null;
        mItemForward = null;
        mItemClose = null;

        super.Clean();
    }

    /**
     * Clicked event on the GUI.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Enterred event on the GUI.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Exited event from the GUI.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Pressed event from the GUI.
     */
    public void mousePressed(MouseEvent e) {
    }
}
