/*
 * Shows a modal AWT dialog where the user sets a zoning filter: a predefined zone name or a custom
 * box of six coordinates, plus clearance, a query type, an algorithm and an optional null-box
 * flag. The constructor builds the widgets with buildpanel, loads them from the given criteria
 * with init_with_ZQC, then packs and centers. Submit turns the widgets into a new criteria object
 * through getState and sets the OK flag. Cancel and the close box only hide the dialog, and the
 * caller reads getOK and getCurrentZoningCriteria once the modal show returns. Zone names and
 * their boxes are kept in two parallel arrays, which paste can extend. Coordinates are shown as
 * internal values times toUserUnit.
 */
package com.lanvebex.catweb.zoningQuery.webtree;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.BoundingBox;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.zoningQuery.javaImpl.zoningQueryLanguage;
import com.lanvebex.catweb.zoningSession.zoningQuerySession;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * class zoningFilterDialog
 *
 */
class zoningFilterDialog extends Dialog
                         implements ActionListener, PropertyChangeListener, ItemListener, WindowListener {

    /**
     * Trace channel shared by all instances; getState and init_with_ZQC log the criteria and
     * coordinates through it.
     */
    private static Trace vpmTrace = Trace.getInstance("QuerySession");

    // user ready
    private String[]         predefinedZones = null;
    /**
     * Parallel to predefinedZones: bbs[i] is the box of predefinedZones[i]. init_with_ZQC,
     * itemStateChanged and paste all index both arrays with the same position, so the two arrays
     * must keep the same length and order.
     */
    private BoundingBox[]    bbs             = null;
    /**
     * Criteria the dialog opens with. Only Submit replaces it with getState, so after Cancel or
     * close the caller reads back the original object.
     */
    private zoningQueryCriteria currentZQC       = null;

    /**
     * Outer bordered box that holds the zone-source radios, the zone choice, the coordinate grid
     * and the unit row.
     */
    private BorderPanel      panel111        = null;

    /**
     * Radio group for the two zone-source checkboxes; in getState its selected checkbox decides
     * whether the criteria carries a zone name or a box. buildpanel assigns a new group before it
     * creates the checkboxes.
     */
    private CheckboxGroup PredZones = new CheckboxGroup();
    private Checkbox isPredefinedZone;
    private Checkbox isDefinedZone;

    /**
     * Its state becomes bit 0x08 of the criteria type in getState.
     */
    private Checkbox withNullBoundingBox;

    /**
     * After init_with_ZQC its items match predefinedZones in the same order; paste relies on that
     * when it checks for names already listed.
     */
    private Choice   choicePredefinedZone;
    private Label    labXmin, labXmax, labYmin, labYmax, labZmin, labZmax;
    /**
     * These fields show coordinates in the display unit, that is, the internal value multiplied by
     * toUserUnit.
     */
    private TextField valXmin, valXmax, valYmin, valYmax, valZmin, valZmax;

    private Label     labClearance, labType, labAlgorithm;

    /**
     * Clearance is read and written as plain text, without the display-unit factor that the
     * coordinates get.
     */
    private TextField valClearance;

    /**
     * The selected index becomes the two low bits (0 to 3) of the criteria type, so the item order
     * set in buildpanel matters.
     */
    private Choice   choiceType;
    /**
     * Index 1 sets bit 0x04 of the criteria type; index 0 leaves it clear.
     */
    private Choice   choiceAlgorithm;

    private Button   Submit, Cancel;
    /**
     * Enabled in buildpanel only when the clipboard manager already holds a last leaf.
     */
    private Button   btnPaste;
    // answer
    private boolean          isOK = false;

    // data
    private zoningQuerySession zQS = null;

    // display unit
    private Choice             choiceUnit;
    /**
     * Multiplier from internal coordinates to the display unit. It stays 1 until the synthetic
     * unit event in init_with_ZQC loads the factor from the session.
     */
    private double             toUserUnit = 1;

    /**
     * Constructor
     *
     */
    public zoningFilterDialog(Frame parent,
                               String[] predefinedZones,
                               BoundingBox[] bbs,
                               zoningQueryCriteria currentZQC) {
        // Modal, so a show call blocks until Submit, Cancel or the close box calls hide.
        super(parent, true);
        // data
        zQS = new zoningQuerySession();

        setTitle(zoningQueryLanguage.getWidgetsString("ZoningFilter"));

        // These must be set before init_with_ZQC runs, because that method fills the choice and
        // the coordinate fields from them.
        this.predefinedZones = predefinedZones;
        this.bbs = bbs;
        this.currentZQC = currentZQC;


        // build a gui

        buildpanel();


        // init with the zoningQueryCriteria
        init_with_ZQC(this.currentZQC);


        // This listener lets windowClosing treat the close box the same way as Cancel.
        addWindowListener(this);
        // centerDialog packs first, so it has to come after buildpanel and init_with_ZQC, whose
        // content decides the packed size.
        centerDialog(parent);
    }

    /**
     * zoningFilterDialog centering method
     *
     */
    private void centerDialog(Frame parent) {
        // pack
        pack();
        validate();

        // A non-null parent must be showing, since getLocationOnScreen is only valid for a
        // component on screen; with no parent the dialog keeps its current location.
        if (parent != null) {
            // get parent location and size
            Point panelLocation   = parent.getLocationOnScreen();
            Dimension parentSize  = parent.getSize();

            // position x
            int xpos = panelLocation.x +
                parentSize.width / 2 -
                getSize().width / 2;
            // Keeps the dialog at least 5 px from the left edge. For example, a parent at x=100
            // and 400 wide with a dialog 600 wide gives 100+200-300=0, which is moved to 5.
            if (xpos < 5) {
                xpos = 5;
            }

            // position y
            int ypos = panelLocation.y +
                parentSize.height / 2 -
                getSize().height / 2;
            // The same 5 px floor applies to the top edge.
            if (ypos < 5) {
                ypos = 5;
            }

            // move
            setLocation(xpos, ypos);
       }
    }


    /**
     * True only after Submit; Cancel and the close box set it to false.
     */
    public boolean          getOK() { return isOK; }

    /**
     * Gives outside code access to the paste button component.
     */
    public Component getPasteCmdComponent() {
        return btnPaste;
    }

    /**
     * zoningFilterDialog.getCurrentZoningCriteria() method
     *
     */
    public zoningQueryCriteria getCurrentZoningCriteria() {
        // Returns the input criteria, unless Submit has replaced it with the current widget state.
        return currentZQC;
    }

    /**
     * zoningFilterDialog.actionPerformed() method
     *
     */
    public void actionPerformed(ActionEvent e) {
        // Submit captures every widget value into a new criteria object before hide, so the caller
        // sees it as soon as the modal show returns.
        if(e.getSource() == Submit) {
            setWaitingCursor(true);
            currentZQC = getState();
            isOK = true;
            setWaitingCursor(false);
            hide();
        }
        else
            if(e.getSource() == btnPaste) {
                setWaitingCursor(true);
                // The clipboard manager is looked up by name in the global directory, and only its
                // last leaf is used.
                DataClipboardManager clipMgr = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
                PELeaf leaf = clipMgr.getLast();
                if (leaf != null) {
                    // Asks the session which predefined zones belong to the pasted leaf.
                    String[] zones = zQS.getPredefinedZoneFor(leaf);
                    /* Evita duplicados no choice */
                    if (zones != null) {
                        // Keeps only the names not yet in the choice. For example, with A and B
                        // listed and the session returning B and C, only C is kept.
                        Vector vZones = new Vector();
                        for (int i=0;i<zones.length;i++) {
                            boolean add = true;
                            for (int j=0;j<choicePredefinedZone.getItemCount();j++) {
                                if (zones[i].equals(choicePredefinedZone.getItem(j))) {
                                    add = false;
                                    break;
                                }
                            }
                            if (add)
                                vZones.addElement(zones[i]);
                        }
                        zones = new String[vZones.size()];
                        vZones.copyInto(zones);
                    }
                    else
                        zones = new String[0];

                    // Nothing changes when no names come back or every returned name is already
                    // listed.
                    if (zones.length != 0) {
                        // One box is fetched per new name in the same order, so pBBs[i] belongs to
                        // zones[i].
                        BoundingBox[] pBBs = new BoundingBox[zones.length];
                        for (int i=0;i<zones.length;i++)
                            pBBs[i] = zQS.getBoundingFor(leaf, zones[i]);
                        // Refaz os arrays de predef e bbox
                        String[] originallyPredef = predefinedZones != null ? predefinedZones.clone() : new String[0];
                        // New names go after the existing ones, so old indices and their boxes
                        // stay valid. With 3 zones and 1 new name, the array grows to 4 and the
                        // pasted zone sits at index 3.
                        predefinedZones = new String[originallyPredef.length+zones.length];
                        for (int i=0;i<originallyPredef.length;i++)
                            predefinedZones[i] = originallyPredef[i];
                        int next = originallyPredef.length;
                        for (int i=0;i<zones.length;i++)
                            predefinedZones[next+i] = zones[i];
                        BoundingBox[] originallyBBS = bbs != null ? bbs.clone() : new BoundingBox[0];
                        // The box array grows the same way, which keeps both arrays parallel.
                        bbs = new BoundingBox[originallyBBS.length+pBBs.length];
                        for (int i=0;i<originallyBBS.length;i++)
                            bbs[i] = originallyBBS[i];
                        next = originallyBBS.length;
                        // Next, getState is read before init_with_ZQC clears the choice. That way
                        // the current type, clearance, null-box flag and zone source survive while
                        // the choice is refilled from the extended arrays.
                        for (int i=0;i<pBBs.length;i++)
                            bbs[next+i] = pBBs[i];
                        // Atualiza a interface com a bbox original
                        init_with_ZQC(getState());
                        // Seleciona o primeiro item colado e atua como se houvesse selecao e para poder atualizar a bbox
                        choicePredefinedZone.select(originallyPredef.length);
                        // A programmatic select fires no item event, so this synthetic event runs
                        // itemStateChanged's choice branch and loads the pasted zone's box into
                        // the coordinate fields.
                        itemStateChanged(new ItemEvent(choicePredefinedZone,ItemEvent.ITEM_STATE_CHANGED,predefinedZones[originallyPredef.length],ItemEvent.SELECTED));
                    }

                }

                // The cursor is reset whether or not a leaf or new zones were found.
                setWaitingCursor(false);

            }
            else
                if(e.getSource() == Cancel) {
                    // Cancel leaves currentZQC unchanged.
                    isOK = false;
                    hide();
                }
    }

    /**
     * zoningFilterDialog.init_with_ZQC() method
     *
     */
    public void init_with_ZQC(zoningQueryCriteria zqc) {
        // The type packs several settings: bits 0-1 hold the query type index, bit 2 the algorithm
        // and bit 3 the null-box option. For example, 14 (binary 1110) decodes to type 2,
        // algorithm 1 and the option on.
        int       type = zqc.getType();
        double clearance = zqc.getClearance();

        int     type1_2 = type & 0x03;
        int      algo_3 = type & 0x04;
        // Reduces the masked bit to the index 0 or 1 used by choiceAlgorithm.
        if(algo_3 == 0x00) {
            algo_3 = 0;
         } else {
            algo_3 = 1;
        }

        int bbCriterirActive_3 = type & 0x08;
        if(bbCriterirActive_3 == 0x00) {
            bbCriterirActive_3 = 0;
         } else {
            bbCriterirActive_3 = 1;
        }

        // This only turns the checkbox on; a clear bit leaves the checkbox as it already is.
        if(bbCriterirActive_3 != 0) {
            withNullBoundingBox.setState(true);
        }

        // Clearance goes in unscaled, matching how getState reads it back.
        valClearance.setText(String.valueOf(clearance));

        choiceType.select(type1_2);
        choiceAlgorithm.select(algo_3);

        // The choice is rebuilt from predefinedZones on every call, which is how paste makes newly
        // added zones appear.
        choicePredefinedZone.removeAll();

        BoundingBox bb = null;
        if(predefinedZones != null && predefinedZones.length > 0) {
            for(int i=0; i<predefinedZones.length; i++) {
                choicePredefinedZone.addItem(predefinedZones[i]);
            }
            // The default box is the first zone's, which requires bbs to have an entry for each
            // zone name.
            bb = bbs[0];
            isPredefinedZone.setEnabled(true);
        }


        // The criteria is either null, a zone-name String or a box; any non-String object is cast
        // to BoundingBox in the last branch.
        Object obj = zqc.getCriteria();
        vpmTrace.println("Object from zqc:"+obj);


        if(obj == null) {
            // With no stored criteria, the first predefined zone is used if any exist. Otherwise
            // an all-zero custom box is used and the predefined radio is disabled.
            if (predefinedZones!= null && predefinedZones.length!= 0) {
                vpmTrace.println("-------------------Predef zone are here-------------------------------");
                setEnablePreDefine(true);
                setEnableToDefine(false);
                PredZones.setSelectedCheckbox(isPredefinedZone);
                choicePredefinedZone.select(0);
                bb = bbs[0];
            }
            else {
                setEnablePreDefine(false);
                isPredefinedZone.setEnabled(false);
                setEnableToDefine(true);
                isDefinedZone.setEnabled(true);
                PredZones.setSelectedCheckbox(isDefinedZone);
                bb = new BoundingBox(0,0,0,0,0,0);
            }
        } else {
            // A name selects that zone. Its index is searched in predefinedZones, where the last
            // match wins and 0 is kept when nothing matches, and that index picks the box.
            if(obj instanceof String) {
                    vpmTrace.println("Obj is  string");
                setEnablePreDefine(true);
                setEnableToDefine(false);
                int position = 0;
                for(int i = 0; i <  predefinedZones.length; i++ ) {
                    if( obj.equals(predefinedZones[i]) ) {
                        position = i;
                    }
                }
                PredZones.setSelectedCheckbox(isPredefinedZone);
                choicePredefinedZone.select((String)obj);
                bb = bbs[position];
            } else {
                    // A box criteria selects the custom radio and shows that box.
                    vpmTrace.println("Obj is a BoundingBox");
                setEnablePreDefine(false);
                setEnableToDefine(true);
                PredZones.setSelectedCheckbox(isDefinedZone);
                bb = (BoundingBox) obj;
            }
        }

        // Values are written multiplied by the current toUserUnit, which is 1 on first open.
        valXmin.setText(String.valueOf(bb.getXmin()*toUserUnit));
        valXmax.setText(String.valueOf(bb.getXmax()*toUserUnit));
        valYmin.setText(String.valueOf(bb.getYmin()*toUserUnit));
        valYmax.setText(String.valueOf(bb.getYmax()*toUserUnit));
        valZmin.setText(String.valueOf(bb.getZmin()*toUserUnit));
        valZmax.setText(String.valueOf(bb.getZmax()*toUserUnit));
        // The synthetic unit event divides the fields by the old factor and applies the selected
        // unit's factor. On first open this converts raw values into the display unit: internal
        // 2000 with a selected factor of 0.001 ends up as 2.0.
        itemStateChanged(new ItemEvent(choiceUnit,ItemEvent.ITEM_STATE_CHANGED,choiceUnit.getSelectedItem(),ItemEvent.SELECTED));
        // Lays the dialog out again after the text and choice changes.
        validate();
    }

    /**
     * zoningFilterDialog.setEnableToDefine() method
     *
     */
    private void setEnableToDefine(boolean enable) {
        // Enables or disables all six coordinate labels and fields together, so that only the
        // active zone source can be edited.
        labXmin.setEnabled(enable);
        valXmin.setEnabled(enable);
        labXmax.setEnabled(enable);
        valXmax.setEnabled(enable);
        labYmin.setEnabled(enable);
        valYmin.setEnabled(enable);
        labYmax.setEnabled(enable);
        valYmax.setEnabled(enable);
        labZmin.setEnabled(enable);
        valZmin.setEnabled(enable);
        labZmax.setEnabled(enable);
        valZmax.setEnabled(enable);
    }

    /**
     * zoningFilterDialog.setEnablePreDefine() method
     *
     */
    private void setEnablePreDefine(boolean enabled) {
        // Only the zone choice is toggled; the predefined radio keeps its own enabled state.
        choicePredefinedZone.setEnabled(enabled);
    }

    /**
     * zoningFilterDialog.itemStateChanged() method
     *
     */
    public void itemStateChanged(ItemEvent ie) {
        // Handles real user events as well as the synthetic ones built in actionPerformed and
        // init_with_ZQC, dispatching on the source component.
        if(ie.getSource() == isPredefinedZone) {
            setEnableToDefine(false);
            setEnablePreDefine(true);
        } else 	if(ie.getSource() == isDefinedZone) {
            setEnableToDefine(true);
            setEnablePreDefine(false);
        } else {
            if(ie.getSource() == choicePredefinedZone) {
                // Loads the chosen zone's box into the fields. The index search is the same as in
                // init_with_ZQC, with position 0 as the fallback.
                String item = choicePredefinedZone.getSelectedItem();
                BoundingBox boundingBox = null;
                int position = 0;
                for(int i = 0; i <  predefinedZones.length; i++ ) {
                    if( item.equals( predefinedZones[i] ) ) position = i;
                }
                boundingBox = bbs[position];
                valXmin.setText(String.valueOf(boundingBox.getXmin()*toUserUnit));
                valXmax.setText(String.valueOf(boundingBox.getXmax()*toUserUnit));
                valYmin.setText(String.valueOf(boundingBox.getYmin()*toUserUnit));
                valYmax.setText(String.valueOf(boundingBox.getYmax()*toUserUnit));
                valZmin.setText(String.valueOf(boundingBox.getZmin()*toUserUnit));
                valZmax.setText(String.valueOf(boundingBox.getZmax()*toUserUnit));
            } else if (ie.getSource() == choiceUnit) {
                // On a unit switch, the fields are converted back to internal values with the old
                // factor before the new factor is fetched; doing these steps in the other order
                // would scale by the wrong unit. For example, "250" with old factor 1 gives 250,
                // and a new factor of 0.001 shows 0.25. Text that does not parse becomes 0 through
                // getDouble.
                double toCSU = 1./toUserUnit;
                double Xmin = getDouble(valXmin.getText())*toCSU;
                double Xmax = getDouble(valXmax.getText())*toCSU;
                double Ymin = getDouble(valYmin.getText())*toCSU;
                double Ymax = getDouble(valYmax.getText())*toCSU;
                double Zmin = getDouble(valZmin.getText())*toCSU;
                double Zmax = getDouble(valZmax.getText())*toCSU;
                /* Atualiza o display unit */
                zQS.setDisplayUnit((String)ie.getItem());
                // The session supplies the conversion factor for the unit name it was just given.
                toUserUnit = zQS.toDisplayUnit();
                /* Atualiza a interface */
                valXmin.setText(String.valueOf(Xmin*toUserUnit));
                valXmax.setText(String.valueOf(Xmax*toUserUnit));
                valYmin.setText(String.valueOf(Ymin*toUserUnit));
                valYmax.setText(String.valueOf(Ymax*toUserUnit));
                valZmin.setText(String.valueOf(Zmin*toUserUnit));
                valZmax.setText(String.valueOf(Zmax*toUserUnit));
            }
        }
    }

    /**
     * zoningFilterDialog.getState() method
     *
     */
    private zoningQueryCriteria getState() {
        // Clearance text that does not parse becomes 0 through getDouble.
        double  clearance = getDouble(valClearance.getText());
        int     type = choiceType.getSelectedIndex();
        int     algo = choiceAlgorithm.getSelectedIndex();
        // Builds the bit layout that init_with_ZQC decodes. For example, type index 1, algorithm 1
        // and the checkbox on give 1+4+8=13.
        int     value1to8 = type;
        if (algo == 1)
            value1to8 += 0x04;
        if (withNullBoundingBox.getState())
            value1to8 += 0x08;
        zoningQueryCriteria zqc = new zoningQueryCriteria(clearance, value1to8);

        // Coordinates are converted from the display unit back to internal values.
        double fromUserUnit = 1./toUserUnit;
        double Xmin = getDouble(valXmin.getText())*fromUserUnit;
        double Xmax = getDouble(valXmax.getText())*fromUserUnit;
        double Ymin = getDouble(valYmin.getText())*fromUserUnit;
        double Ymax = getDouble(valYmax.getText())*fromUserUnit;
        double Zmin = getDouble(valZmin.getText())*fromUserUnit;
        double Zmax = getDouble(valZmax.getText())*fromUserUnit;
        vpmTrace.println("Xmin = "+Xmin+ ", Ymin = "+Ymin+ ", Zmin = "+Zmin);
        vpmTrace.println("Xmax = "+Xmax+ ", Ymax = "+Ymax+ ", Zmax = "+Zmax);

        // The selected radio decides what the criteria carries.
        Checkbox cbx = PredZones.getSelectedCheckbox();

        vpmTrace.println("cbx:"+cbx+"");
        vpmTrace.println("isPredefinedZone:"+isPredefinedZone  );
        vpmTrace.println("isDefinedZone:"+isDefinedZone  );
        vpmTrace.println("withNullBoundingBox = "+withNullBoundingBox.getState()  );


        // For a predefined zone, the criteria holds the zone name and the box now in the fields is
        // stored as its cached box; otherwise the box itself is the criteria.
        if( cbx == isPredefinedZone) {
            zqc.setCriteria(choicePredefinedZone.getSelectedItem());
            zqc.setCacheBB(new BoundingBox(Xmin, Xmax, Ymin, Ymax, Zmin, Zmax));
        } else {
            zqc.setCriteria(new BoundingBox(Xmin, Xmax, Ymin, Ymax, Zmin, Zmax));
        }

        return zqc;
    }

    /**
     * Parses decimal text. On any failure, including null or non-numeric text, it prints the stack
     * trace and returns 0.0, so callers never get an exception.
     */
    private double getDouble(String value) {
        double dval = 0.0 ;
        try {
            Double dv = new Double(value);
            dval = dv.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dval;
    }

    /**
     * Fixed margins around the dialog content: 20 px top, 5 left, 5 bottom and 10 right.
     */
    public Insets getInsets() {
        return new Insets(20,5,5,10);
    }

    /**
     * zoningFilterDialog.buildpanel() method
     *
     */
    private void buildpanel() {
        // labels

        zoningQueryLanguage.getWidgetsString("PartChosen");
        zoningQueryLanguage.getWidgetsString("ObjectName");
        zoningQueryLanguage.getWidgetsString("ObjectType");

        // Every visible text is fetched from zoningQueryLanguage by key.
        String zoneDefStr    = zoningQueryLanguage.getWidgetsString("ZoneDefinition");
        zoningQueryLanguage.getWidgetsString("Select_a_Predefined_Zone");
        String xminStr       = zoningQueryLanguage.getWidgetsString("Xmin");
        String xmaxStr       = zoningQueryLanguage.getWidgetsString("Xmax");
        String yminStr       = zoningQueryLanguage.getWidgetsString("Ymin");
        String ymaxStr       = zoningQueryLanguage.getWidgetsString("Ymax");
        String zminStr       = zoningQueryLanguage.getWidgetsString("Zmin");
        String zmaxStr       = zoningQueryLanguage.getWidgetsString("Zmax");
        String queryTypeStr  = zoningQueryLanguage.getWidgetsString("QueryType");
        String clearanceStr  = zoningQueryLanguage.getWidgetsString("Clearance");
        String typeStr       = zoningQueryLanguage.getWidgetsString("Type");
        String submitStr     = zoningQueryLanguage.getWidgetsString("Submit");
        String cancelStr     = zoningQueryLanguage.getWidgetsString("Cancel");
        String partlyInStr   = zoningQueryLanguage.getWidgetsString("PartlyIn");
        String fullyInStr    = zoningQueryLanguage.getWidgetsString("FullyIn");
        String partlyOutStr  = zoningQueryLanguage.getWidgetsString("PartlyOut");
        String fullyOutStr   = zoningQueryLanguage.getWidgetsString("FullyOut");
        String quickStr      = zoningQueryLanguage.getWidgetsString("Quick");
        String accurateStr   = zoningQueryLanguage.getWidgetsString("Accurate");
        String algorithmStr  = zoningQueryLanguage.getWidgetsString("Algorithm");
        String pasteStr      = zoningQueryLanguage.getWidgetsString("paste");


        // An exception while building is printed and not rethrown.
        try {

            // One constraints object is reused for every component. buildConstraints resets only
            // position, span, weights and padding, so insets, anchor and fill carry over unless
            // set again.
            GridBagConstraints gdbConst = new GridBagConstraints();
            GridBagLayout      gdbLayout= new GridBagLayout();
            setLayout(gdbLayout);
            Insets insets5522 = new Insets(2,3,2,3);

            // ----------- Prepare Zone Definition Panel ------------------------

            gdbConst.anchor  = GridBagConstraints.WEST;


            // Zone panel grid: the radios sit in column 0 of rows 0-1, the choice at (1,0), the
            // coordinate grid at (1,1) and the unit row in row 2 across both columns.
            panel111 = new  BorderPanel();
            panel111.setInternalInsets(insets5522);

            panel111.setDALBorder(zoneDefStr);

            GridBagLayout panel111Layout = new GridBagLayout();
            panel111.setLayout(panel111Layout);

            PredZones = new CheckboxGroup();
            // Predefined starts selected; init_with_ZQC then sets the real selection. Both radios
            // and the choice report to itemStateChanged.
            isPredefinedZone = new Checkbox("",PredZones,true);
            isPredefinedZone.addItemListener(this);
            isDefinedZone = new Checkbox("",PredZones,false);
            isDefinedZone.addItemListener(this);
            choicePredefinedZone = new Choice();
            choicePredefinedZone.addItemListener(this);
            labXmin = new Label(xminStr);
            // Fields start at "0" until init_with_ZQC fills them.
            valXmin = new TextField("0",8);
            labXmax = new Label(xmaxStr);
            valXmax = new TextField("0",8);
            labYmin = new Label(yminStr);
            valYmin = new TextField("0",8);
            labYmax = new Label(ymaxStr);
            valYmax = new TextField("0",8);
            labZmin = new Label(zminStr);
            valZmin = new TextField("0",8);
            labZmax = new Label(zmaxStr);
            valZmax = new TextField("0",8);

            buildConstraints(gdbConst,0,0,1,1,0,100);
            gdbConst.fill = GridBagConstraints.NONE;
            panel111Layout.setConstraints(isPredefinedZone, gdbConst);
            panel111.add(isPredefinedZone);

            buildConstraints(gdbConst, 1,0,1,1,100,100);
            gdbConst.fill = GridBagConstraints.HORIZONTAL;
            panel111Layout.setConstraints(choicePredefinedZone,gdbConst);
            panel111.add(choicePredefinedZone);

            buildConstraints(gdbConst,0,1,1,1,0,100);
            gdbConst.fill = GridBagConstraints.NONE;
            panel111Layout.setConstraints(isDefinedZone, gdbConst);
            panel111.add(isDefinedZone);

           // bounding box option and display unit
           Panel Bpanel = new Panel(new BorderLayout());
           String labCsUnitStr  = zoningQueryLanguage.getWidgetsString("ZoningFilterBoundingData");
           // The checkbox is created hidden and is only shown and placed when
           // versionComparator.compare of the code-level setting against the fixed level returns
           // 1. getState reads its state in either case.
           withNullBoundingBox = new Checkbox(labCsUnitStr, false);
           withNullBoundingBox.setVisible(false);
           DataSettingManager scm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
           if(versionComparator.compare(scm.get("EnoviaVPM.VPM_CODE_LEVEL"),"01.05.12") == 1) {
               withNullBoundingBox.setVisible(true);
               Bpanel.add("West",withNullBoundingBox);
           }
           Panel unitPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
           String labUsUnitStr  = zoningQueryLanguage.getWidgetsString("ZoningQueryrDisplayUnit");
           Label unitLab = new Label(labUsUnitStr);
           choiceUnit = new Choice();
           // Unit names come from the session, and the session's current unit is preselected so
           // the first synthetic unit event picks up its factor.
           String[] units = zQS.getDisplayUnits();
           for (int i=0;i<units.length;i++)
               choiceUnit.add(units[i]);
           choiceUnit.addItemListener(this);
           unitPanel.add(unitLab);
           unitPanel.add(choiceUnit);
           choiceUnit.select(zQS.getDisplayUnit());
           Bpanel.add("East", unitPanel);
           buildConstraints(gdbConst,0,2,2,1,100,100);
           gdbConst.fill = GridBagConstraints.HORIZONTAL;
           panel111Layout.setConstraints(Bpanel, gdbConst);
           panel111.add(Bpanel);

            // Coordinate grid: minimums on row 0 and maximums on row 1, with the X, Y and Z pairs
            // in columns 0-5.
            GridBagLayout panel333Layout = new GridBagLayout();
            Panel panel333 = new  Panel();
            panel333.setLayout(panel333Layout);

            gdbConst.insets = new Insets(2,3,2,3);
            gdbConst.fill   = GridBagConstraints.NONE;
            gdbConst.anchor = GridBagConstraints.WEST;
            buildConstraints(gdbConst,0,0,1,1,100,100);
            panel333Layout.setConstraints(labXmin, gdbConst);
            panel333.add(labXmin);
            buildConstraints(gdbConst,1,0,1,1,100,100);
            panel333Layout.setConstraints(valXmin, gdbConst);
            panel333.add(valXmin);
            buildConstraints(gdbConst,2,0,1,1,100,100);
            panel333Layout.setConstraints(labYmin, gdbConst);
            panel333.add(labYmin);
            buildConstraints(gdbConst,3,0,1,1,100,100);
            panel333Layout.setConstraints(valYmin, gdbConst);
            panel333.add(valYmin);
            buildConstraints(gdbConst,4,0,1,1,100,100);
            panel333Layout.setConstraints(labZmin, gdbConst);
            panel333.add(labZmin);
            buildConstraints(gdbConst,5,0,1,1,100,100);
            panel333Layout.setConstraints(valZmin, gdbConst);
            panel333.add(valZmin);
            buildConstraints(gdbConst,0,1,1,1,100,100);
            panel333Layout.setConstraints(labXmax, gdbConst);
            panel333.add(labXmax);
            buildConstraints(gdbConst,1,1,1,1,100,100);
            panel333Layout.setConstraints(valXmax, gdbConst);
            panel333.add(valXmax);
            buildConstraints(gdbConst,2,1,1,1,100,100);
            panel333Layout.setConstraints(labYmax, gdbConst);
            panel333.add(labYmax);
            buildConstraints(gdbConst,3,1,1,1,100,100);
            panel333Layout.setConstraints(valYmax, gdbConst);
            panel333.add(valYmax);
            buildConstraints(gdbConst,4,1,1,1,100,100);
            panel333Layout.setConstraints(labZmax, gdbConst);
            panel333.add(labZmax);
            buildConstraints(gdbConst,5,1,1,1,100,100);
            panel333Layout.setConstraints(valZmax, gdbConst);
            panel333.add(valZmax);

            // Placed in column 1, row 1 of the zone panel, beside the custom-box radio.
            buildConstraints(gdbConst,1,1,1,1,100,100);
            gdbConst.fill = GridBagConstraints.HORIZONTAL;
            panel111Layout.setConstraints(panel333,gdbConst);
            panel111.add(panel333);


            // ----------- Prepare Zoning criterias ------------------------------

            // BUild border
            BorderPanel panel555 = new  BorderPanel();
            panel555.setInternalInsets(insets5522);


            panel555.setDALBorder(queryTypeStr);


            GridBagLayout panel555Layout = new GridBagLayout();
            panel555.setLayout(panel555Layout);

            // Query panel: clearance, type and algorithm in a single row.
            Label      labZoningClearance = new Label( clearanceStr );
            valClearance                  = new TextField("0",8);

            Label      labType            = new Label(typeStr);
            choiceType                    = new Choice();
            // Item order fixes the index written to the type bits, so reordering would change the
            // meaning of stored criteria.
            choiceType.addItem( partlyInStr   );
            choiceType.addItem( fullyInStr );
            choiceType.addItem( partlyOutStr );
            choiceType.addItem( fullyOutStr  );

            Label      labAlgorithm    = new Label( algorithmStr);
            choiceAlgorithm = new Choice();
            // Quick is index 0 and Accurate is index 1, which maps to bit 0x04.
            choiceAlgorithm.addItem( quickStr );
            choiceAlgorithm.addItem( accurateStr   );


            buildConstraints(gdbConst,0,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints(labZoningClearance, gdbConst);
            panel555.add( labZoningClearance  );


            buildConstraints(gdbConst,1,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.NONE;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints( valClearance, gdbConst);
            panel555.add( valClearance  );


            buildConstraints(gdbConst,2,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints(labType, gdbConst);
            panel555.add(labType);

            buildConstraints(gdbConst,3,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.NONE;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints(choiceType, gdbConst);
            panel555.add(choiceType);

            buildConstraints(gdbConst,4,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints(labAlgorithm, gdbConst);
            panel555.add(labAlgorithm);

            buildConstraints(gdbConst,5,0,1,1,100,100);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.NONE;
            gdbConst.anchor  = GridBagConstraints.WEST;
            panel555Layout.setConstraints(choiceAlgorithm, gdbConst);
            panel555.add(choiceAlgorithm);


            vpmTrace.println(""+1);
            // The top-level layout stacks the zone panel, the query panel and the buttons in rows
            // 0-2, with no vertical weight.
            buildConstraints(gdbConst,0,0,1,1,100,0);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.WEST;
            gdbLayout.setConstraints(panel111, gdbConst);
            add( panel111 );

            vpmTrace.println(""+1);
            buildConstraints(gdbConst,0,1,1,1,100,0);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.WEST;
            gdbLayout.setConstraints(panel555, gdbConst);
            add( panel555 );


            vpmTrace.println(""+1);

            btnPaste = new Button(pasteStr);
            btnPaste.addActionListener(this);
            DataClipboardManager clipMgr = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
            // The paste button's enabled state is set only once, here.
            btnPaste.setEnabled(clipMgr.getLast() != null);

            Submit = new Button(submitStr);
            Submit.addActionListener(this);
            Cancel = new Button(cancelStr);
            Cancel.addActionListener(this);


            // The buttons are right-aligned in the order paste, submit, cancel.
            FlowLayout buttonFlowLayout = new FlowLayout(FlowLayout.RIGHT, 
                                                         10, 10);
            Panel buttonPanel = new Panel();
            buttonPanel.setLayout(buttonFlowLayout);
            buttonPanel.add( btnPaste );
            buttonPanel.add( Submit );
            buttonPanel.add( Cancel );
            buildConstraints(gdbConst,0,2,1,1,100,0);
            gdbConst.insets = new Insets(5,5,5,5);
            gdbConst.fill    = GridBagConstraints.HORIZONTAL;
            gdbConst.anchor  = GridBagConstraints.EAST;
            gdbLayout.setConstraints(buttonPanel, gdbConst);
            add( buttonPanel );
            validate();
        }
        catch(Exception E) {
            E.printStackTrace();
        }
    }


    /**
     * zoningFilterDialog.buildConstraints() method
     *
     */

    //Constraints Management
    private void  buildConstraints( GridBagConstraints gridBagConstraints,
                                    int gridx, int gridy,
                                    int gridwidth, int gridheight,
                                    int weightx, int weighty)
    {
        // Overwrites position, span and weights and clears internal padding; other fields of the
        // shared object stay as they were.
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.gridheight = gridheight;
        gridBagConstraints.weightx = weightx;
        gridBagConstraints.weighty = weighty ;
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 0;
    }

    /**
     * zoningFilterDialog.propertyChange() method
     *
     */
    public void propertyChange( PropertyChangeEvent pce ) {
     // Only writes a trace line.
     vpmTrace.println("--------------------");
    }

    //Setting Down the Cursor
    public void setWaitingCursor(boolean bWaiting) {
        // A wait cursor is shown on this dialog while submit and paste do their work.
        if (bWaiting){
            setCursor(new Cursor(Frame.WAIT_CURSOR));
        }else{
            setCursor(new Cursor(Frame.DEFAULT_CURSOR));
        }
    }

    /**
     * Window event handlers.
     */
    public void windowActivated(WindowEvent we) {
    }
    /**
     * The other window events need no action.
     */
    public void windowClosed(WindowEvent we) {
    }
    /**
     * Closing the window acts like Cancel: the result is not OK, the dialog hides and the criteria
     * stays untouched.
     */
    public void windowClosing(WindowEvent we) {
        Window W=we.getWindow();
        if (W==this) {
            isOK = false;
            hide();
        }
    }

    public void windowDeactivated(WindowEvent we) {
    }
    public void windowDeiconified(WindowEvent we) {
    }
    public void windowIconified(WindowEvent we) {
    }
    public void windowOpened(WindowEvent we) {
    }
}
