/*
 * Shows an AWT panel with a toolbar of image buttons above a type panel that holds one content
 * panel per People and Organisation type. It turns button clicks and content-panel actions into
 * numbered events, which it passes to the registered listeners. The constructor builds the toolbar
 * and creates a hidden content panel for each name returned by vpmPNOServices.getPNOTypes(), keyed
 * by that name in the panels table. setCurrentObject stores the current type and makes its panel
 * visible, and getCurrentPanel and most other methods read that stored type. A delete remembers
 * the selected row so that removeDeleted can drop it later, and updateIcons enables buttons based
 * on result count, admin rights, selection and type.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as the listener for its own toolbar buttons and for every content panel, and forwards work
 * to VPM1PeopleAndOrgListener objects through numbered events.
 */
public class VPM1PeopleAndOrgView extends Panel implements ViewInterface, ActionListener, ItemListener
{
    /**
     * A single static trace channel named after the catlet, which every method of the view writes
     * its entry messages to.
     */
    private static Trace POTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

    /** Panel principal */
    private Panel mainPanel;

    /** Listeners */
    // Repository des listeners
    private Vector queryListeners = new Vector();

    /** Barre des boutons */
    private Panel toolBarPanel = null;

    /** Affichage des types de P&O */
    private VPM1PeopleAndOrgTypePanel pnoTypePanel = null;

    /** Repository des panel d'affichage de contenu */
    private Hashtable panels = new Hashtable();

    /** Boutons */
    private ImageButton newPnOObjectButton = null;
    private ImageButton editPnOButton = null;
    private ImageButton deleteButton = null;
    private ImageButton grantButton = null;
    private ImageButton revokeButton = null;
    private ImageButton saveButton = null;
    private ImageButton exitPnOButton = null;
    private ImageButton whoamiButton = null;

    /** Messages des boutons */
    private String b_newPnOObject = VPM1PeopleAndOrgLanguage.getWidgetsString("b_newPnOObject");
    private String b_editPnO      = VPM1PeopleAndOrgLanguage.getWidgetsString("b_editPnO");
    private String b_deletePnO    = VPM1PeopleAndOrgLanguage.getWidgetsString("b_deletePnO");
    private String b_grantPnO     = VPM1PeopleAndOrgLanguage.getWidgetsString("b_grantPnO");
    private String b_revokePnO    = VPM1PeopleAndOrgLanguage.getWidgetsString("b_revokePnO");
    private String b_savePnO      = VPM1PeopleAndOrgLanguage.getWidgetsString("b_savePnO");
    private String b_exitPnO      = VPM1PeopleAndOrgLanguage.getWidgetsString("b_exitPnO");
    private String b_whoamiPnO    = VPM1PeopleAndOrgLanguage.getWidgetsString("b_whoamiPnO");

    /**
     * Type name of the visible content panel and key into the panels table; it stays null until
     * setCurrentObject receives a non-null type.
     */
    private String             currentSelectedObj = null;

    // Index de la ligne qui vient d'etre supprimee (pour maj de
    // l'affichage)
    private int _rowToRemove = -1;

    /**
     * Constructeur explicite
     */
    public VPM1PeopleAndOrgView()
    {
        POTrace.println("VPM1PeopleAndOrgView::VPM1PeopleAndOrgView");

        // Le layout gere l'alignement horizontal
        // Il y a une colonne sur une ligne (qui contient tout le panel)
        // (remplie et agrandie quand on redimmensionne le dialogue)
        // et une ligne sur une colonne
        // le panel qui sera place en haut et en bas ne doit pas etre
        // agrandi quand on agrandit le dialogue (voir Fill)

        GridBagLayout       lay = new GridBagLayout();
        // One constraints object serves both rows: BOTH fill and REMAINDER width give each
        // component a full-width row of its own, and weighty 0 keeps the toolbar row from growing.
        GridBagConstraints gbag = new GridBagConstraints();
        gbag.fill = GridBagConstraints.BOTH;
        gbag.gridwidth = GridBagConstraints.REMAINDER;
        gbag.weightx = 1.0;
        gbag.weighty = 0.0;

        // premier niveau des panels
        // contient toolBarPanel et pnoTypePanel
        mainPanel = new Panel();
        mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        mainPanel.setForeground(Color.black);

        // Must run before any event can arrive, because it assigns the button fields that
        // actionPerformed compares sources against and that updateIcons enables or disables.
        toolBarPanel = buildToolBar();

        // création des differents panels contenus sous les onglets
        String[] pnoTypes = vpmPNOServices.getPNOTypes();
        VPM1PeopleAndOrgPanel newPanel = null;
        for (int i=0; i<pnoTypes.length; i++) {
            POTrace.println("cr\u00e9ation de l'onglet pour "+pnoTypes[i]);
            // Each content panel starts hidden, and only setCurrentObject makes one visible.
            newPanel = new VPM1PeopleAndOrgPanel(pnoTypes[i]);
            newPanel.setVisible(false);
            // Panels are keyed by type name, so a repeated name in the type list would replace the
            // earlier panel.
            panels.put(pnoTypes[i], newPanel);
            // les messages sont envoyes au main (et non aux listeners)
            newPanel.addActionListener((ActionListener)this);
        }

        // le panel d'affichage des types de P&O contient egalement les differents panels d'affichage
        pnoTypePanel = new VPM1PeopleAndOrgTypePanel(this, panels);

        // creation du layout
        this .setLayout(new BorderLayout());
        mainPanel.setLayout(lay);

        // GridBagLayout stores a copy of the constraints, so changing gbag afterwards does not
        // affect the toolbar row.
        lay.setConstraints(toolBarPanel, gbag);

        // weighty 1.0 gives the type panel all the extra vertical space when the dialog is
        // resized.
        gbag.weightx = 1.0;
        gbag.weighty = 1.0;
        lay.setConstraints(pnoTypePanel, gbag);

        mainPanel.add(toolBarPanel);
        mainPanel.add(pnoTypePanel);
        this .add(mainPanel);

        // affichage
        this .validate();
    }


    /**
     * The view is itself the component to embed, so it returns this panel.
     */
    public Component getGUI()
    {
        return this ;
    }


    /**
     * Creation de la toolbar
     *
     * @return     The toolBar value
     */
    private Panel buildToolBar()
    {
        POTrace.println("VPM1PeopleAndOrgView::buildToolBar");
        Panel modelPanel = new Panel();
        Panel localPanel = new Panel();
        Panel otherPanel = new Panel();
        modelPanel.setLayout(new BorderLayout());

        // Edit-type buttons go in the left group and the whoami and exit buttons in the right
        // group.
        modelPanel.add(localPanel, BorderLayout. WEST );
        modelPanel.add(otherPanel, BorderLayout. EAST );

        FlowLayout imgLayout = new FlowLayout();
        imgLayout.setAlignment( FlowLayout. LEFT );

        localPanel.setLayout(imgLayout);

        imgLayout.setAlignment( FlowLayout. RIGHT );
        otherPanel.setLayout(imgLayout);

        Image newPnOObjectImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_new.gif");
        Image editPnOImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_edit.gif");
        Image deleteImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_delete.gif");
        Image grantImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_grant.gif");
        Image revokeImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_revoke.gif");
        Image saveImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_save.gif");
        Image whoamiImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_whoami.gif");
        Image exitImage =  ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_exit.gif");

        newPnOObjectButton = new ImageButton(newPnOObjectImage, newPnOObjectImage, b_newPnOObject);
        editPnOButton = new ImageButton(editPnOImage, editPnOImage, b_editPnO);
        deleteButton = new ImageButton(deleteImage, deleteImage, b_deletePnO);
        grantButton = new ImageButton(grantImage, grantImage, b_grantPnO);
        revokeButton = new ImageButton(revokeImage, revokeImage, b_revokePnO);
        saveButton = new ImageButton(saveImage, saveImage, b_savePnO);
        whoamiButton = new ImageButton(whoamiImage, whoamiImage, b_whoamiPnO);
        exitPnOButton = new ImageButton(exitImage, exitImage, b_exitPnO);

        localPanel.add(newPnOObjectButton);
        localPanel.add(editPnOButton);
        localPanel.add(deleteButton);
        localPanel.add(grantButton);
        localPanel.add(revokeButton);
        localPanel.add(saveButton);
        otherPanel.add(whoamiButton);
        otherPanel.add(exitPnOButton);

        // All eight buttons report to this view, and actionPerformed tells them apart by comparing
        // the event source with each field.
        newPnOObjectButton.addActionListener((ActionListener) this );
        editPnOButton.addActionListener((ActionListener) this );
        deleteButton.addActionListener((ActionListener) this );
        grantButton.addActionListener((ActionListener) this );
        revokeButton.addActionListener((ActionListener) this );
        saveButton.addActionListener((ActionListener) this );
        whoamiButton.addActionListener((ActionListener) this );
        exitPnOButton.addActionListener((ActionListener) this );

        // The create button is enabled only when the user is admin and the comparator returns 1 or
        // 0 for the VPM level against "01.06.13"; any other result, or a non-admin user, disables
        // it.
        String version = vpmDataServices.getVPMLevel();
        POTrace.println("version = "+version);
        int compareCode = versionComparator.compare(version, "01.06.13");
        if (vpmDataServices.isAdmin() && (compareCode == 1 || compareCode == 0)) newPnOObjectButton.setEnabled(true);
        else newPnOObjectButton.setEnabled(false);

        // Save starts disabled; propertyChange enables it when a new value of "1" arrives.
        saveButton.setEnabled(false);

        return modelPanel;
    }


    public void actionPerformed(ActionEvent arg)
    {
        POTrace.println("VPM1PeopleAndOrgView::actionPerformed");
        // Each branch sets the event type that fireVPM1PeopleAndOrgEvent switches on: 8 new, 10
        // exit, 6 edit, 3 delete, 4 grant, 5 revoke, 7 save, 9 whoami.
        int itemId = -1;

        if (arg.getSource() == newPnOObjectButton)
        {
            itemId = 8;

            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId));
        }
        else if (arg.getSource() == exitPnOButton)
        {
            itemId = 10;

            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId));
        }
        else if (arg.getSource() == editPnOButton)
        {
            itemId = 6;

            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId));
        }
        else if (arg.getSource() == deleteButton)
        {
            itemId = 3;
            String uuid = null;

            // A delete needs exactly one selected UUID; with more than one, or none, a message is
            // shown instead, and a null array does nothing at all.
            VPM1PeopleAndOrgPanel _panel = getCurrentPanel();
            String[] _selectedUUIDs = _panel.getSelectedUUIDs();

            if (_selectedUUIDs != null) {
                if (_selectedUUIDs.length == 1) {
                    // The row index is saved before firing so that a later removeDeleted call can
                    // remove that row from the current panel.
                    _rowToRemove = _panel.getSelectedLine();

                    uuid = _selectedUUIDs[0];
                    fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId, uuid));
                }
                else if (_selectedUUIDs.length > 1) {
                    displayMessage("Only one object can be deleted at a time");
                }
                else if (_selectedUUIDs.length == 0) {
                    displayMessage("You must select an object");
                }
            }
        }
        else if (arg.getSource() == grantButton)
        {
            itemId = 4;
            String uuid = null;

            String[] _selectedUUIDs = getCurrentPanel().getSelectedUUIDs();

            // Un objet est forcément sélectionné au moment du grant
            if (_selectedUUIDs!=null) {
                // Only the first selected UUID is sent with the grant; a null array fires nothing.
                uuid = _selectedUUIDs[0];
                fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId, uuid));
            }
        }
        else if (arg.getSource() == revokeButton)
        {
            itemId = 5;
            String uuid = null;

            String[] _selectedUUIDs = getCurrentPanel().getSelectedUUIDs();

            // Un objet est forcément sélectionné au moment du revoke
            if (_selectedUUIDs!=null) {
                // Only the first selected UUID is sent with the revoke; a null array fires
                // nothing.
                uuid = _selectedUUIDs[0];
                fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId, uuid));
            }
        }
        else if (arg.getSource() == saveButton)
        {
            itemId = 7;

            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId));
        }
        else if(arg.getSource() == whoamiButton)
        {
            itemId = 9;

            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, itemId));
        }
        else if(arg.getSource() == this .getCurrentPanel()) {
            String command = arg.getActionCommand();
            String currentObj = getCurrentObject();

            VPM1PeopleAndOrgStream qd = null;

            VPM1PeopleAndOrgPanel currentPanel = getCurrentPanel();
            // Soumission
            if (command.equals(currentPanel.SUBMIT)) {
                qd = currentPanel.getQueryData();
                if(qd != null) {
                    fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, 20, currentObj, vpmQueryServices.STATIC_VPM1, qd, 1, 20 ));
                }
            }
            // Sélection d'une ligne
            else if (command.equals("LineSelected")) {
               // A line selection can change which buttons apply, so the toolbar is refreshed for
               // the current type.
               updateIcons(currentObj);
            }
        }
        else {
            // Any other source fires type 0, which matches no case in the dispatcher, so it only
            // shows and hides the waiting cursor and writes trace lines.
            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, 0));
        }
    }

    public void itemStateChanged(ItemEvent arg)
    {
        // Item events are only traced; no state changes.
        POTrace.println("VPM1PeopleAndOrgView::itemStateChanged");
    }

    /**
     * addVPM1PeopleAndOrgListener: ajoute un listener
     *
     * @param listener  VPM1PeopleAndOrgListener à ajouter
     */
    public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
    {
        // A listener already present (by equals) is not added again, so each one is notified at
        // most once per event.
        if (!queryListeners.contains(listener)) {
            queryListeners.addElement(listener);
        }
    }

    /**
     * removeVPM1PeopleAndOrgListener: supprime un listener
     *
     * @param listener  VPM1PeopleAndOrgListener à supprimer
     */
    public void removeVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
    {
        // Removes the first matching entry; removing a listener that is not registered has no
        // effect.
        queryListeners.removeElement(listener);
    }

    public void fireVPM1PeopleAndOrgEvent(VPM1PeopleAndOrgEvent event)
    {
        POTrace.println("VPM1PeopleAndOrgView::fireVPM1PeopleAndOrgEvent");

        // Dispatch works on a snapshot, so a listener that adds or removes listeners while being
        // called does not disturb the loop.
        Vector v = (Vector)queryListeners.clone();

        POTrace.println("event type = "+event.getType());
        POTrace.println("event object = "+event.getObject());
        POTrace.println("event env = "+event.getEnvironment());

        try {
            // The waiting cursor covers the whole dispatch; the hide call is after the try block,
            // so it still runs when a listener throws.
            CommonSupport.showWaitingCursor();

            // Type codes map to listener calls: 1 change object, 2 print, 3 delete, 4 grant, 5
            // revoke, 6 edit, 7 save, 8 new, 9 whoami, 10 close, 20 submit query, 21 set modified;
            // any other code notifies no listener.
            switch (event.getType()) {
                case 1:
                    // A type change with a null object is ignored rather than sent to listeners.
                    if (event.getObject() != null) {
                         for (int i = 0; i < v.size(); i++) {
                             ((VPM1PeopleAndOrgListener) v.elementAt(i)).changeObject(event.getObject());
                         }
                    }
                    break;

                case 2:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).printVPM1PeopleAndOrg();
                    }
                    break;

                case 3:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).deleteVPM1PeopleAndOrg(event);
                    }
                    break;

                case 4:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).grantVPM1PeopleAndOrg(event);
                    }
                    break;

                case 5:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).revokeVPM1PeopleAndOrg(event);
                    }
                    break;

                case 6:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).editVPM1PeopleAndOrg();
                    }
                    break;

                case 7:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).saveVPM1PeopleAndOrg();
                    }
                    break;

                case 8:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).newPnOObjectVPM1PeopleAndOrg();
                    }
                    break;

                case 9:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).whoamiVPM1PeopleAndOrg();
                    }
                    break;

                case 10:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).closeVPM1PeopleAndOrg();
                    }
                    break;

                case 20:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).submitQueryVPM1PeopleAndOrg(event);
                    }
                    break;

                case 21:
                    for (int i = 0; i < v.size(); i++) {
                        ((VPM1PeopleAndOrgListener) v.elementAt(i)).setModified();
                    }
                    break;
            }
        } catch(Throwable th) {
            // A throwing listener stops the loop for the remaining listeners of that event; the
            // error is only printed.
            th.printStackTrace();
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * displayError: affichage des erreurs
     *
     * @param qr  résultat dont l'erreur est à afficher
     * @return    false si le résultat contient une erreur
     */
    public boolean displayError(VPM1QueryResult qr)
    {
        POTrace.println("VPM1PeopleAndOrgView::displayError");
        // A non-zero error code sends the long message at level 1 and returns false; error code 0
        // returns true with no message.
        if (qr.getError() != 0) {
            CommonSupport.sendNonAckMessage(1, qr.getLongMessage());
            return false;
        } 
        return true;
    }


    public void displayMessage(String s)
    {
        POTrace.println("VPM1PeopleAndOrgView::displayMessage");
        // Informational messages go out at level 2, while displayError uses level 1.
        CommonSupport.sendNonAckMessage(2, s);
    }


    /**
     * Active le bouton de sauvegarde quand la nouvelle valeur vaut "1"
     *
     * @param e  evenement de changement de propriete
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // The new value is cast to String: "1" enables save and any other string disables it, for
        // example "0" turns it off.
        String newValue = (String)e.getNewValue();

        if (newValue.equals("1")) {
            saveButton.setEnabled(true);
        }
        else {
            saveButton.setEnabled(false);
        }
    }


    ///////////////////////////////////////
    //
    //     MANAGEMENT OF THE CONTENTS
    //
    ///////////////////////////////////////

    /**
     * Accès à l'objet courant affiché
     *
     * @return     type de l'objet
     */
    public String getCurrentObject()
    {
        return currentSelectedObj;
    }


    /**
     * Positionnement de l'objet courant. Change le panel
     *
     * @param pno
     */
    public void setCurrentObject(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::setCurrentObject "+pno);

        // Runs only for a non-null type that is not the same reference as the current one: it
        // hides the old panel, shows the new one, refreshes the buttons and fires event 1 so
        // listeners switch the queried type. A null type shows the msg_NoObjFound message instead.
        if (pno != null && pno != currentSelectedObj) {
            VPM1PeopleAndOrgPanel newCurrentPanel = null;

            if (currentSelectedObj != null) {
                // On the first call there is no current type, so there is nothing to hide.
                getCurrentPanel().setVisible(false);
            }

            newCurrentPanel = (VPM1PeopleAndOrgPanel)panels.get(pno);
            newCurrentPanel.setVisible(true);
            // The field must be set before updateIcons, because updateIcons reads the current
            // panel through it.
            currentSelectedObj = pno;
            updateIcons(currentSelectedObj);

            // changer le type de l'objet interroge
            fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, 1, pno));
        }
        else if (pno == null) {
            CommonSupport.sendNonAckMessage(1, VPM1PeopleAndOrgLanguage.getMessagesString("msg_NoObjFound"));
        }
    }


    /**
     * Activation / désactivation des boutons
     **/
    public void updateIcons(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::updateIcons");
        VPM1PeopleAndOrgPanel pnoPanel = getCurrentPanel();

        // An empty result list disables all four selection buttons, whatever the user's rights.
        if (pnoPanel!=null && pnoPanel.getCountResult()==0)
        {
            grantButton.setEnabled(false);
            revokeButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editPnOButton.setEnabled(false);
        }
        else if( vpmDataServices.isAdmin() ) {
            // For admins, a negative selected line means nothing is selected, so all four
            // selection buttons are disabled.
            if(getSelectedLine(pno)<0)
            {
                grantButton.setEnabled(false);
                revokeButton.setEnabled(false);
                deleteButton.setEnabled(false);
                editPnOButton.setEnabled(false);
            }
            else if(pno==vpmTypeServices.privilege_type)
            {
                grantButton.setEnabled(true);
                revokeButton.setEnabled(true);
                editPnOButton.setEnabled(false);
                deleteButton.setEnabled(true);
            }
            else if(pno==vpmTypeServices.profile_type)
            {
                grantButton.setEnabled(false);
                revokeButton.setEnabled(false);
                editPnOButton.setEnabled(false);
                deleteButton.setEnabled(true);
            }
            else {
                grantButton.setEnabled(false);
                revokeButton.setEnabled(false);
                editPnOButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        }
        else {
            // Non-admins can never grant, revoke or delete; edit is enabled only when a line is
            // selected in the panel for pno.
            grantButton.setEnabled(false);
            revokeButton.setEnabled(false);
            deleteButton.setEnabled(false);
            if(getSelectedLine(pno)>=0)
            {
                editPnOButton.setEnabled(true);
            }
            else
            {
                editPnOButton.setEnabled(false);
            }
        }
    }


    /**
     * Méthode initiale d'affichage d'un résultat (provenant d'une nouvelle requête)
     */
    public void setResult(VPM1QueryResult qr, String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::setResult");
        // Replaces the panel's content for pno, then refreshes the buttons for the current type,
        // which may differ from pno.
        getPanel(pno).setResult(qr);
        updateIcons(getCurrentObject());
    }


    /**
     * Méthode d'ajout d'un résultat (sans effacement de l'existant)
     */
    public void addResult(VPM1QueryResult qr, String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::addResult");
        // Appends to the panel for pno without refreshing the buttons; a null pno falls back to
        // the current type.
        getPanel(pno).addResult(qr);
    }


    /**
     * Méthode de mise à jour d'un résultat à un index donné (sans effacement de l'existant)
     */
    public void updateResult(VPM1QueryResult qr, String pno, int index)
    {
        POTrace.println("VPM1PeopleAndOrgView::updateResult");
        // Replaces the row at index in the panel for pno, again without refreshing the buttons.
        getPanel(pno).updateResult(qr, index);
    }


    /**
     * Suppression de la ligne qui vient d'etre supprimee pour MAJ de la page
     * d'accueil
     */
    public void removeDeleted()
    {
        POTrace.println("VPM1PeopleAndOrgView::removeDeleted");
        // -1 means no pending deletion; the field is reset after removal, so a second call does
        // nothing. The row is removed from the current panel, which must still be the panel that
        // was current when delete was pressed.
        if (_rowToRemove != -1) {
            getCurrentPanel().removeRow(_rowToRemove);
            _rowToRemove = -1;
        }
    }


    /**
     * Transmet la liste des attributs au panel courant
     *
     * @param attrNames   noms des attributs
     * @param attrValues  valeurs des attributs
     */
    public void setAttributeList(String[] attrNames, String[] attrValues)
    {
        POTrace.println("VPM1PeopleAndOrgView::setAttributeList");
        // Attribute names and values always go to the visible panel, not to a panel chosen by
        // type.
        getCurrentPanel().setAttributeList(attrNames, attrValues);
    }


    /**
     * Switches grant checkbox value
     *
     * @param value  new grant value
     */
    public void switchGrantValue(boolean value)
    {
        POTrace.println("VPM1PeopleAndOrgView::switchGrantValue");
        // Only the privilege panel receives the grant switch; for other types the call has no
        // effect.
        if (getCurrentObject().equals(vpmTypeServices.privilege_type)) {
            getCurrentPanel().switchGrantValue(value);
        }
    }
    
    
     /**
     * Accès à l'identifiant de la sélection
     *
     * @return        The selectionId value
     */
    public String getSelectionId(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::getSelectionId");
        // Looks the panel up by the given type rather than by the current one.
        return ((VPM1PeopleAndOrgPanel)panels.get(pno)).getSelectionId();
    }

      /**
     * Accès aux identifiants de la sélection
     *
     * @return        The selectionIds value
     */
    public String[] getSelectionIds(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::getSelectionIds");
        return ((VPM1PeopleAndOrgPanel)panels.get(pno)).getSelectionIds();
    }


    /**
     * Accès à l'identifiant de l'objet actif
     *
     * @return        identifiant de l'objet actif
     */
    public String getSelectedUUID(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::getSelectedUUID");
        return ((VPM1PeopleAndOrgPanel)panels.get(pno)).getSelectedUUID();
    }


    /**
     * Accès au numéro de la ligne sélectionnée
     *
     * @return    int
     */
    public int getSelectedLine(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::getSelectedLine");
        // updateIcons treats a negative result as no line selected.
        int selLine =  ((VPM1PeopleAndOrgPanel)panels.get(pno)).getSelectedLine();
        POTrace.println("getSelectedLine = "+selLine);
        return selLine;
    }
    

    /**
     * Accès aux identifiants des objets actifs
     *
     * @return        identifiants des objets actifs
     */
    public String[] getSelectedUUIDs(String pno)
    {
        POTrace.println("VPM1PeopleAndOrgView::getSelectedUUIDs");
        return ((VPM1PeopleAndOrgPanel)panels.get(pno)).getSelectedUUIDs();
    }


    /**
     * Accès à l'identifiant d'un objet
     *
     * @return        identifiant de l'objet
     */
    public String getId(String pno, Vector sv)
    {
        POTrace.println("VPM1PeopleAndOrgView::getId");
        // Passes the vector unchanged to the panel for pno, which computes the id.
        return ((VPM1PeopleAndOrgPanel)panels.get(pno)).getId(sv);
    }


    ///////////////////////////////////////
    //
    //        UTILITAIRES
    //
    ///////////////////////////////////////

    public VPM1PeopleAndOrgPanel getPanel(String pno)
    {
        // A null type falls back to the current type; if that is also null, the result is null.
        if (pno == null) pno = getCurrentObject();
        if (pno != null && panels != null) return (VPM1PeopleAndOrgPanel)panels.get(pno);
        return null;
    }


    public VPM1PeopleAndOrgPanel getCurrentPanel()
    {
        // Returns null until a type has been made current, so callers that dereference the result
        // assume setCurrentObject has already run.
        return getPanel(getCurrentObject());
    }


    public void setModified()
    {
        // Event 21 calls setModified on every registered listener.
        fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, 21));
    }
}
