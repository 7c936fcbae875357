/*
 * Builds and runs an AWT dialog that edits a section-cut plane held by a Clipping command and
 * passes the user's choices to it. The constructor fills shared label strings once. initialize
 * then lays out a toolbar of mode buttons, a CardLayout area with three input cards
 * (translation/rotation steps, origin and normal, three points) and Apply, Cancel and Close
 * buttons. Every button and field reports to actionPerformed, which selects the clicked mode
 * button, switches the card and calls the command; Apply pushes the visible card's numbers to the
 * command. A Mirroring helper runs alongside while mirrorStarted is true and is reapplied,
 * cancelled or closed with the plane, and FloatField keeps each text box holding a parseable
 * number.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.ToolTipPanel;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.local3D.command.Mirroring;
import com.lanvebex.catweb.section.tools.SectionLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.text.Printf;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Acts as its own ActionListener. Toolbar buttons, step buttons, dialog buttons and every
 * FloatField report to the single actionPerformed below, which tells them apart by action command
 * first and by source object second.
 */
public class ClippingEditor extends CATletDialog implements ActionListener {

    /**
     * Created in initialize and registered as the window listener, so closing the window from its
     * frame runs the same mirror shutdown and stopCommand as the Close button.
     */
    private ClippingEditorWindowAdapter windowAdapter = null;

    /**
     * Direction codes handed to command.rotate and command.translate. The PLUS values pair with
     * the +Tx/+Rx style buttons and the MINUS values with the -Tx/-Rx ones.
     */
    public final static int PLUS_X = 0;
    public final static int PLUS_Y = 1;
    public final static int PLUS_Z = 2;
    public final static int MINUS_X = 3;
    public final static int MINUS_Y = 4;
    public final static int MINUS_Z = 5;

    /**
     * Action-command keys given to addCATButtonIF for the Apply, Cancel and Close buttons.
     * actionPerformed compares the event's action command against these, not against the localized
     * labels.
     */
    private final String sButtonApply = "button_apply";
    private final String sButtonCancel = "button_cancel";
    private final String sButtonClose = "button_close";

    /**
     * Assigned in the constructor before initialize runs, because building the translation card
     * reads its translate unit and the default mode selection calls into it.
     */
    protected Clipping command;

    private RoundImageButton bLine;
    private RoundImageButton bFace;
    private RoundImageButton b3Points;
    private RoundImageButton bPoint;
    private RoundImageButton bFlip;
    private RoundImageButton bSection;
    private RoundImageButton bXForm;
    private RoundImageButton bMirror;

    private FloatField ffXPoint1;
    private FloatField ffYPoint1;
    private FloatField ffZPoint1;
    private FloatField ffXPoint2;
    private FloatField ffYPoint2;
    private FloatField ffZPoint2;
    private FloatField ffXPoint3;
    private FloatField ffYPoint3;
    private FloatField ffZPoint3;
    private FloatField ffTranslation;
    private FloatField ffRotation;
    private FloatField ffXOrigin;
    private FloatField ffYOrigin;
    private FloatField ffZOrigin;
    private FloatField ffXNormal;
    private FloatField ffYNormal;
    private FloatField ffZNormal;

    private Label lUnitTranslation;
    private Label lUnitRotation;

    private Panel pTranslation;
    private Panel pRotation;
    private Panel pXOrigin;
    private Panel pYOrigin;
    private Panel pZOrigin;
    private Panel pXNormal;
    private Panel pYNormal;
    private Panel pZNormal;

    private Button bTxp;
    private Button bTyp;
    private Button bTzp;
    private Button bTxm;
    private Button bTym;
    private Button bTzm;
    private Button bRxp;
    private Button bRyp;
    private Button bRzp;
    private Button bRxm;
    private Button bRym;
    private Button bRzm;
    private Button bClose;
    private Button bApply;
    private Button bCancel;

    /**
     * CardLayout names under which the origin/normal, three-point and transform cards are added to
     * cardp and later shown with card.show.
     */
    private String keyOriginAndNormal = new String("O");
    private String key3Points = new String("P");
    private String keyXForm = new String("X");
    /**
     * Unit texts shown beside the origin/normal fields (tunit) and the rotation step field
     * (runit). The translation step label takes the command's unit instead, and
     * setLocalTranslateUnit can change it.
     */
    private String tunit = ClippingUnitEditor.MM;
    private String runit = "deg";
    private String localTranslateUnit;

    /**
     * True until the first dialog is constructed. The label strings below are static, so they are
     * looked up once and every later instance reuses them.
     */
    private static boolean _init_static_strings = true;

    private static String bLineStr;
    private static String bFaceStr;
    private static String b3PointsStr;
    private static String bPointStr;
    private static String bFlipStr;
    private static String bSectionStr;
    private static String bXFormStr;
    private static String bMirrorStr;
    private static String bCloseStr;
    private static String bApplyStr;
    private static String bCancelStr;
    private static String bTxmStr;
    private static String bTymStr;
    private static String bTzmStr;
    private static String bTxpStr;
    private static String bTypStr;
    private static String bTzpStr;
    private static String bRxmStr;
    private static String bRymStr;
    private static String bRzmStr;
    private static String bRxpStr;
    private static String bRypStr;
    private static String bRzpStr;
    private static String lPoint1Str;
    private static String lPoint2Str;
    private static String lPoint3Str;
    private static String translationStr;
    private static String rotationStr;
    private static String originStr;
    private static String normalStr;

    /**
     * Holds the toolbar at North and the card area at Center; initialize places it at Center of
     * the dialog itself.
     */
    private ToolTipPanel mainPanel = new ToolTipPanel();
    private ToolsBarPanel buttonsPanel;
    private BorderPanel pointsPanel;
    private BorderPanel point1Panel;
    private BorderPanel point2Panel;
    private BorderPanel point3Panel;
    private BorderPanel originPanel;
    private BorderPanel normalPanel;
    private BorderPanel translationPanel;
    private BorderPanel rotationPanel;
    private Panel xformPanel;
    private Panel originAndNormalPanel;
    private Panel points3Panel;
    private Panel cardp; // contains the three previous panel to make
                         // convenient SHOW and HIDE
    private CardLayout card;

    /**
     * Mirroring session bound to the command's view and model. mirrorStarted records whether it is
     * running, and only then do plane changes, Apply, Cancel, Close or window closing send
     * proceedApply, proceedCancel or proceedClose to it.
     */
    private Mirroring mirror = null;
    private boolean mirrorStarted = false;

    public ClippingEditor(Frame frame, String title, boolean modal, Clipping com) {
        super(frame, title);
        setName("SectionCut");
        // Created before initialize, which hands this object to the window adapter.
        mirror = new Mirroring(com.getView(), com.getModel());
        // static strings
        if (_init_static_strings) {
            // Cleared first so that later constructions skip this block. Most labels come from
            // SectionLanguage resource keys; the twelve step-button captions are literal.
            _init_static_strings = false;
            bLineStr = SectionLanguage.getWidgetsString("SECTION_CUT_Edge");
            bFaceStr = SectionLanguage.getWidgetsString("SECTION_CUT_Face");
            b3PointsStr = SectionLanguage.getWidgetsString("SECTION_CUT_3Points");
            bPointStr = SectionLanguage.getWidgetsString("SECTION_CUT_OriginAndNormal");
            bFlipStr = SectionLanguage.getMessagesString("ReversePlaneMenu");
            bSectionStr = SectionLanguage.getWidgetsString("SECTION_CUT_ShowSectionCut");
            bXFormStr = SectionLanguage.getWidgetsString("SECTION_CUT_XFormPlane");
            bCloseStr = SectionLanguage.getWidgetsString("Button_CLOSE");
            bApplyStr = SectionLanguage.getWidgetsString("Button_APPLY");
            bCancelStr = SectionLanguage.getWidgetsString("Button_CANCEL");
            bMirrorStr = SectionLanguage.getWidgetsString("SECTION_CUT_Mirror");
            translationStr = SectionLanguage.getWidgetsString("XFORM_Translation");
            rotationStr = SectionLanguage.getWidgetsString("XFORM_Rotation");
            originStr = SectionLanguage.getWidgetsString("SECTION_CUT_Origin");
            normalStr = SectionLanguage.getWidgetsString("SECTION_CUT_Normal");
            lPoint1Str = SectionLanguage.getWidgetsString("SECTION_CUT_FirstPoint");
            lPoint2Str = SectionLanguage.getWidgetsString("SECTION_CUT_SecondPoint");
            lPoint3Str = SectionLanguage.getWidgetsString("SECTION_CUT_ThirdPoint");
            bTxmStr = "-Tx";
            bTymStr = "-Ty";
            bTzmStr = "-Tz";
            bTxpStr = "+Tx";
            bTypStr = "+Ty";
            bTzpStr = "+Tz";
            bRxmStr = "-Rx";
            bRymStr = "-Ry";
            bRzmStr = "-Rz";
            bRxpStr = "+Rx";
            bRypStr = "+Ry";
            bRzpStr = "+Rz";
        }

        // command must be set before initialize. makeTranslation reads command.getTranslateUnit(),
        // and the closing setPointMode call reaches command.setPointMode and command.defineMode.
        command = com;
        initialize();
    }

    /**
     * Builds the toolbar. It loads each icon and creates a RoundImageButton for each mode or
     * action with its localized string. It groups the buttons with separators (mode buttons, then
     * section and flip, then mirror), wires them to this dialog and places the bar at North of
     * mainPanel.
     */
    protected void makeButtonsPanel() {
        Image iLine = ImageLoader.loadImagefromClassRoot("Resources/I_line.gif");
        Image i3Points = ImageLoader.loadImagefromClassRoot("Resources/I_3Points.gif");
        Image iFace = ImageLoader.loadImagefromClassRoot("Resources/I_Face.gif");
        Image iFlip = ImageLoader.loadImagefromClassRoot("Resources/I_Flip.gif");
        Image iXForm = ImageLoader.loadImagefromClassRoot("Resources/I_XForm.gif");
        Image iSection = ImageLoader.loadImagefromClassRoot("Resources/I_Section2.gif");
        Image iSPoint = ImageLoader.loadImagefromClassRoot("Resources/I_SPoint.gif");
        Image iMirror = ImageLoader.loadImagefromClassRoot("Resources/I_Mirror.gif");
        //
        // Wait for all the images to be loaded
        //
        ImageLoader.waitForImage(iLine);
        ImageLoader.waitForImage(i3Points);
        ImageLoader.waitForImage(iFace);
        ImageLoader.waitForImage(iFlip);
        ImageLoader.waitForImage(iXForm);
        ImageLoader.waitForImage(iSection);
        ImageLoader.waitForImage(iSPoint);
        ImageLoader.waitForImage(iMirror);
        //
        // Create the buttons
        //
        bLine = new RoundImageButton(iLine, bLineStr);
        b3Points = new RoundImageButton(i3Points, b3PointsStr);
        bPoint = new RoundImageButton(iSPoint, bPointStr);
        bFace = new RoundImageButton(iFace, bFaceStr);
        bFlip = new RoundImageButton(iFlip, bFlipStr);
        bXForm = new RoundImageButton(iXForm, bXFormStr);
        bSection = new RoundImageButton(iSection, bSectionStr);
        bMirror = new RoundImageButton(iMirror, bMirrorStr);
        // bFlip is the only toolbar button not given style 1 here.
        bLine.setStyle(1);
        b3Points.setStyle(1);
        bPoint.setStyle(1);
        bFace.setStyle(1);
        bXForm.setStyle(1);
        bSection.setStyle(1);
        bMirror.setStyle(1);
        //
        // Add the buttons to the panel
        //
        buttonsPanel = new ToolsBarPanel(0, false);
        buttonsPanel.add(bLine);
        buttonsPanel.add(bFace);
        buttonsPanel.add(b3Points);
        buttonsPanel.add(bPoint);
        buttonsPanel.add(bXForm);
        Separator sep = new Separator(0);
        buttonsPanel.add(sep);
        buttonsPanel.add(bSection);
        buttonsPanel.add(bFlip);
        buttonsPanel.add(new Separator(0));
        buttonsPanel.add(bMirror);
        //
        // Add listener onto buttons
        //
        bLine.addActionListener(this);
        bFace.addActionListener(this);
        b3Points.addActionListener(this);
        bPoint.addActionListener(this);
        bFlip.addActionListener(this);
        bSection.addActionListener(this);
        bXForm.addActionListener(this);
        bMirror.addActionListener(this);
        //
        // Add the panel to the main panel
        //
        mainPanel.add("North", buttonsPanel);
    }

    // cleanup code all objects that this dialog may have created
    public void dispose() {
        // remove this dialog as action listener from all the buttons
        bLine.removeActionListener(this);
        // Only the eight toolbar buttons are detached here. The step buttons, dialog buttons and
        // FloatFields keep this dialog as a listener.
        bFace.removeActionListener(this);
        b3Points.removeActionListener(this);
        bPoint.removeActionListener(this);
        bFlip.removeActionListener(this);
        bSection.removeActionListener(this);
        bXForm.removeActionListener(this);
        bMirror.removeActionListener(this);
        // Allow super class to cleanup
        super.dispose();
    }

    /**
     * Builds the three-point card: three rows in one GridBagLayout, each a label followed by X, Y
     * and Z FloatFields. The shared constraints object is reused, so insets and gridwidth are
     * reset before every component, and REMAINDER on each Z field ends its row.
     */
    protected void makePointsPanel() {
        pointsPanel = new BorderPanel();
        pointsPanel.setDALBorder();
        GridBagLayout bag = new GridBagLayout(); // #0 Layout
        GridBagConstraints c = new GridBagConstraints(); // #1 Constraints
        pointsPanel.setLayout(bag);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        Insets edge = new Insets(5, 5, 5, 5);
        Insets edgeZero = new Insets(0, 0, 0, 0);

        Label lfield = new Label(lPoint1Str);
        ffXPoint1 = new FloatField(this, 8, "%.2f");
        ffYPoint1 = new FloatField(this, 8, "%.2f");
        ffZPoint1 = new FloatField(this, 8, "%.2f");
        // Labels sit flush with zero insets, while the fields get a 5-pixel margin on every side.
        c.insets = edgeZero;
        c.gridwidth = 1;
        bag.setConstraints(lfield, c);
        pointsPanel.add(lfield);
        c.insets = edge;
        bag.setConstraints(ffXPoint1, c);
        pointsPanel.add(ffXPoint1);
        bag.setConstraints(ffYPoint1, c);
        pointsPanel.add(ffYPoint1);
        c.gridwidth = GridBagConstraints.REMAINDER;
        bag.setConstraints(ffZPoint1, c);
        pointsPanel.add(ffZPoint1);

        lfield = new Label(lPoint2Str);
        ffXPoint2 = new FloatField(this, 8, "%.2f");
        ffYPoint2 = new FloatField(this, 8, "%.2f");
        ffZPoint2 = new FloatField(this, 8, "%.2f");
        c.insets = edgeZero;
        c.gridwidth = 1;
        bag.setConstraints(lfield, c);
        pointsPanel.add(lfield);
        c.insets = edge;
        bag.setConstraints(ffXPoint2, c);
        pointsPanel.add(ffXPoint2);
        bag.setConstraints(ffYPoint2, c);
        pointsPanel.add(ffYPoint2);
        c.gridwidth = GridBagConstraints.REMAINDER;
        bag.setConstraints(ffZPoint2, c);
        pointsPanel.add(ffZPoint2);

        lfield = new Label(lPoint3Str);
        ffXPoint3 = new FloatField(this, 8, "%.2f");
        ffYPoint3 = new FloatField(this, 8, "%.2f");
        ffZPoint3 = new FloatField(this, 8, "%.2f");
        c.insets = edgeZero;
        c.gridwidth = 1;
        bag.setConstraints(lfield, c);
        pointsPanel.add(lfield);
        c.insets = edge;
        bag.setConstraints(ffXPoint3, c);
        pointsPanel.add(ffXPoint3);
        bag.setConstraints(ffYPoint3, c);
        pointsPanel.add(ffYPoint3);
        c.gridwidth = GridBagConstraints.REMAINDER;
        bag.setConstraints(ffZPoint3, c);
        pointsPanel.add(ffZPoint3);

        // Registered under key3Points so actionPerformed can show it by name. Each field already
        // listens to itself for parsing; the dialog's own branch for these sources does nothing.
        cardp.add(pointsPanel, key3Points);
        ffXPoint1.addActionListener(this);
        ffYPoint1.addActionListener(this);
        ffZPoint1.addActionListener(this);
        ffXPoint2.addActionListener(this);
        ffYPoint2.addActionListener(this);
        ffZPoint2.addActionListener(this);
        ffXPoint3.addActionListener(this);
        ffYPoint3.addActionListener(this);
        ffZPoint3.addActionListener(this);
    }

    /**
     * Builds the transform card. The translation group gets gridwidth 1 and the rotation group
     * REMAINDER, so the two sit side by side on one row with 3-pixel margins.
     */
    protected void makeXFormPanel() {
        xformPanel = new Panel();
        GridBagLayout bag = new GridBagLayout(); // #0 Layout
        GridBagConstraints c = new GridBagConstraints(); // #1 Constraints
        xformPanel.setLayout(bag);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        Insets edge = new Insets(3, 3, 3, 3);
        c.insets = edge;
        c.gridwidth = 1;
        makeTranslation(bag, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        makeRotation(bag, c);
        cardp.add(xformPanel, keyXForm);
    }

    /**
     * Builds the translation group inside xformPanel: a top row with the step field and unit
     * label, then a row of -Tx/-Ty/-Tz buttons and a row of +Tx/+Ty/+Tz buttons. b positions the
     * whole group in the outer bag, and ct lays out its inside. The step field and the six buttons
     * report to actionPerformed, which passes the field's value to command.translate with a
     * direction code.
     */
    protected void makeTranslation(GridBagLayout bag, GridBagConstraints b) {
        // Starts with the command's current unit text. setLocalTranslateUnit later compares a new
        // unit against this label's text to decide whether to convert the step.
        lUnitTranslation = new Label(command.getTranslateUnit());
        Insets edge = new Insets(5, 5, 5, 5);
        Insets edgeZero = new Insets(0, 0, 0, 0);
        ffTranslation = new FloatField(this, 8, "%.2f");
        bTxm = new Button(bTxmStr);
        bTym = new Button(bTymStr);
        bTzm = new Button(bTzmStr);
        bTxp = new Button(bTxpStr);
        bTyp = new Button(bTypStr);
        bTzp = new Button(bTzpStr);
        translationPanel = new BorderPanel();
        translationPanel.setDALBorder(translationStr);
        GridBagLayout bagt = new GridBagLayout(); // #0 Layout
        GridBagConstraints ct = new GridBagConstraints(); // #1 Constraints
        translationPanel.setLayout(bagt);
        ct.fill = GridBagConstraints.BOTH;
        ct.insets = edge;
        ct.weightx = 1.0;

        pTranslation = new Panel();
        pTranslation.add(ffTranslation);
        pTranslation.add(lUnitTranslation);

        // VERTICAL fill keeps the field-and-unit panel at its preferred width instead of
        // stretching it across the three button columns.
        ct.fill = GridBagConstraints.VERTICAL;
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pTranslation, ct);
        translationPanel.add(pTranslation);

        ct.fill = GridBagConstraints.BOTH;
        ct.gridwidth = 1;
        bagt.setConstraints(bTxm, ct);
        translationPanel.add(bTxm);
        bagt.setConstraints(bTym, ct);
        translationPanel.add(bTym);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(bTzm, ct);
        translationPanel.add(bTzm);
        ct.insets = edge;
        ct.gridwidth = 1;
        bagt.setConstraints(bTxp, ct);
        translationPanel.add(bTxp);
        bagt.setConstraints(bTyp, ct);
        translationPanel.add(bTyp);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(bTzp, ct);
        translationPanel.add(bTzp);

        // The group joins xformPanel only here, with the caller's constraint, so makeXFormPanel
        // decides its column span.
        bag.setConstraints(translationPanel, b);
        xformPanel.add(translationPanel);
        ffTranslation.addActionListener(this);
        bTxm.addActionListener(this);
        bTym.addActionListener(this);
        bTzm.addActionListener(this);
        bTxp.addActionListener(this);
        bTyp.addActionListener(this);
        bTzp.addActionListener(this);
    }

    /**
     * Shows a new translation unit and converts the step value to match. The conversion runs only
     * when the label exists and its old text differs from the new unit. The old text is captured
     * before the label is updated, so a second call with the same unit leaves the value alone.
     * unitFromCATL must be non-null once the label exists, since equals is called on it.
     */
    public void setLocalTranslateUnit(String unitFromCATL) {
        String initialycurrentUnit = null;

        if (lUnitTranslation != null) {
            initialycurrentUnit = lUnitTranslation.getText();
            lUnitTranslation.setText(unitFromCATL);
        }

        if (initialycurrentUnit != null && !unitFromCATL.equals(initialycurrentUnit)) {
            float valueFloat = 0;

            // Reading the step re-parses the field's text, so an unparseable entry is replaced by
            // the last valid value before it is scaled.
            if (ffTranslation != null)
                valueFloat = ffTranslation.getFloatValueStr();

            // Switching to ClippingUnitEditor.MM multiplies by 25.4; any other unit divides. A
            // step of 2.00 becomes 50.80, and switching back turns 50.80 into 2.00 again.
            if (unitFromCATL.equals(ClippingUnitEditor.MM))
                valueFloat = (float) (valueFloat * 25.4);
            else
                valueFloat = (float) (valueFloat / 25.4);

            if (ffTranslation != null)
                ffTranslation.setFloatValue(valueFloat);
        }
    }

    /**
     * Same layout as makeTranslation, used for the rotation step and the ±Rx/±Ry/±Rz buttons,
     * which feed command.rotate. Its unit label is fixed to runit.
     */
    protected void makeRotation(GridBagLayout bag, GridBagConstraints b) {
        lUnitRotation = new Label(runit);
        Insets edge = new Insets(5, 5, 5, 5);
        ffRotation = new FloatField(this, 8, "%.2f");
        bRxm = new Button(bRxmStr);
        bRym = new Button(bRymStr);
        bRzm = new Button(bRzmStr);
        bRxp = new Button(bRxpStr);
        bRyp = new Button(bRypStr);
        bRzp = new Button(bRzpStr);
        rotationPanel = new BorderPanel();
        rotationPanel.setDALBorder(rotationStr);
        GridBagLayout bagr = new GridBagLayout(); // #0 Layout
        GridBagConstraints cr = new GridBagConstraints(); // #1 Constraints
        rotationPanel.setLayout(bagr);
        cr.fill = GridBagConstraints.BOTH;
        cr.insets = edge;
        cr.weightx = 1.0;

        pRotation = new Panel();
        pRotation.add(ffRotation);
        pRotation.add(lUnitRotation);

        cr.fill = GridBagConstraints.VERTICAL;
        cr.gridwidth = GridBagConstraints.REMAINDER;
        bagr.setConstraints(pRotation, cr);
        rotationPanel.add(pRotation);

        cr.fill = GridBagConstraints.BOTH;
        cr.gridwidth = 1;
        bagr.setConstraints(bRxm, cr);
        rotationPanel.add(bRxm);
        bagr.setConstraints(bRym, cr);
        rotationPanel.add(bRym);
        cr.gridwidth = GridBagConstraints.REMAINDER;
        bagr.setConstraints(bRzm, cr);
        rotationPanel.add(bRzm);
        cr.insets = edge;
        cr.gridwidth = 1;
        bagr.setConstraints(bRxp, cr);
        rotationPanel.add(bRxp);
        bagr.setConstraints(bRyp, cr);
        rotationPanel.add(bRyp);
        cr.gridwidth = GridBagConstraints.REMAINDER;
        bagr.setConstraints(bRzp, cr);
        rotationPanel.add(bRzp);

        bag.setConstraints(rotationPanel, b);
        xformPanel.add(rotationPanel);
        ffRotation.addActionListener(this);
        bRxm.addActionListener(this);
        bRym.addActionListener(this);
        bRzm.addActionListener(this);
        bRxp.addActionListener(this);
        bRyp.addActionListener(this);
        bRzp.addActionListener(this);
    }

    /**
     * Builds the Origin group, one row per axis. Each row is a letter label and a small panel
     * holding the FloatField and a tunit label, and the group is added to originAndNormalPanel
     * with the outer constraint b. Entering text here only reformats the field; the values reach
     * the command when Apply runs computeOriginAndNormal.
     */
    protected void makeOrigin(GridBagLayout bag, GridBagConstraints b) {
        Label lunitX = new Label(tunit);
        Label lunitY = new Label(tunit);
        Label lunitZ = new Label(tunit);
        originPanel = new BorderPanel();
        originPanel.setDALBorder(originStr);
        GridBagLayout bagt = new GridBagLayout(); // #0 Layout
        GridBagConstraints ct = new GridBagConstraints(); // #1 Constraints
        originPanel.setLayout(bagt);
        ct.fill = GridBagConstraints.BOTH;
        ct.weightx = 1.0;

        ffXOrigin = new FloatField(this, 8, "%.2f");
        ffYOrigin = new FloatField(this, 8, "%.2f");
        ffZOrigin = new FloatField(this, 8, "%.2f");

        Label lfield = new Label("X");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        originPanel.add(lfield);
        pXOrigin = new Panel();
        pXOrigin.add(ffXOrigin);
        pXOrigin.add(lunitX);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pXOrigin, ct);
        originPanel.add(pXOrigin);

        lfield = new Label("Y");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        originPanel.add(lfield);
        pYOrigin = new Panel();
        pYOrigin.add(ffYOrigin);
        pYOrigin.add(lunitY);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pYOrigin, ct);
        originPanel.add(pYOrigin);

        lfield = new Label("Z");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        originPanel.add(lfield);
        pZOrigin = new Panel();
        pZOrigin.add(ffZOrigin);
        pZOrigin.add(lunitZ);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pZOrigin, ct);
        originPanel.add(pZOrigin);

        bag.setConstraints(originPanel, b);
        originAndNormalPanel.add(originPanel);
        ffXOrigin.addActionListener(this);
        ffYOrigin.addActionListener(this);
        ffZOrigin.addActionListener(this);
    }

    /**
     * Same layout as makeOrigin, for the Normal group, also labelled with tunit. setNormal and
     * setOriginAndNormal write into these fields.
     */
    protected void makeNormal(GridBagLayout bag, GridBagConstraints b) {
        Label lunitX = new Label(tunit);
        Label lunitY = new Label(tunit);
        Label lunitZ = new Label(tunit);
        normalPanel = new BorderPanel();
        normalPanel.setDALBorder(normalStr);
        GridBagLayout bagt = new GridBagLayout(); // #0 Layout
        GridBagConstraints ct = new GridBagConstraints(); // #1 Constraints
        normalPanel.setLayout(bagt);
        ct.fill = GridBagConstraints.BOTH;
        ct.weightx = 1.0;

        ffXNormal = new FloatField(this, 8, "%.2f");
        ffYNormal = new FloatField(this, 8, "%.2f");
        ffZNormal = new FloatField(this, 8, "%.2f");

        Label lfield = new Label("X");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        normalPanel.add(lfield);
        pXNormal = new Panel();
        pXNormal.add(ffXNormal);
        pXNormal.add(lunitX);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pXNormal, ct);
        normalPanel.add(pXNormal);

        lfield = new Label("Y");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        normalPanel.add(lfield);
        pYNormal = new Panel();
        pYNormal.add(ffYNormal);
        pYNormal.add(lunitY);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pYNormal, ct);
        normalPanel.add(pYNormal);

        lfield = new Label("Z");
        ct.gridwidth = 1;
        bagt.setConstraints(lfield, ct);
        normalPanel.add(lfield);
        pZNormal = new Panel();
        pZNormal.add(ffZNormal);
        pZNormal.add(lunitZ);
        ct.gridwidth = GridBagConstraints.REMAINDER;
        bagt.setConstraints(pZNormal, ct);
        normalPanel.add(pZNormal);

        bag.setConstraints(normalPanel, b);
        originAndNormalPanel.add(normalPanel);
        ffXNormal.addActionListener(this);
        ffYNormal.addActionListener(this);
        ffZNormal.addActionListener(this);
    }

    /**
     * Builds the origin/normal card, with Origin and Normal side by side (gridwidth 1, then
     * REMAINDER), and registers it under keyOriginAndNormal. The Line, Face and Point modes all
     * share this card.
     */
    protected void makeOriginAndNormalPanel() {
        originAndNormalPanel = new Panel();
        GridBagLayout bag = new GridBagLayout(); // #0 Layout
        GridBagConstraints c = new GridBagConstraints(); // #1 Constraints
        originAndNormalPanel.setLayout(bag);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        Insets edge = new Insets(3, 3, 3, 3);
        c.insets = edge;
        c.gridwidth = 1;
        makeOrigin(bag, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        makeNormal(bag, c);
        cardp.add(originAndNormalPanel, keyOriginAndNormal);
    }

    protected int getMode() {
        if (bLine.getState() == 1)
            return 1;
        else
            if (bFace.getState() == 1)
                return 2;
            else
                if (b3Points.getState() == 1)
                    return 3;
                else
                    if (bPoint.getState() == 1)
                        return 0;
                    else
                        return -1;
    }

    /**
     * Reflects the Section toggle that actionPerformed flips on each click.
     */
    protected boolean isSectionEnabled() {
        if (bSection.getState() == 1)
            return true;
        else
            return false;
    }

    protected boolean isMirrorStarted() {
        return mirrorStarted;
    }

    /**
     * Sends the values of the card that matches the active mode. Line, Face and Point use the
     * origin/normal fields, three-points uses the point fields, and transform only re-reads its
     * two steps. When no mode is on, nothing is sent.
     */
    private void computeCurrentCard() {
        if ((bLine.getState() == 1) || (bFace.getState() == 1)
                || (bPoint.getState() == 1)) {
            computeOriginAndNormal();
        } else
            if (b3Points.getState() == 1) {
                computePoints();
            } else
                if (bXForm.getState() == 1) {
                    computeXForm();
                }
    }

    /**
     * Each getFloatValueStr re-parses its field, so a field holding bad text reverts to its last
     * valid value and sends that. The last argument is always false from this dialog.
     */
    private void computeOriginAndNormal() {
        command.setOriginAndNormal(ffXOrigin.getFloatValueStr(), ffYOrigin.getFloatValueStr(),
                ffZOrigin.getFloatValueStr(), ffXNormal.getFloatValueStr(), ffYNormal.getFloatValueStr(),
                ffZNormal.getFloatValueStr(), false);
    }

    private void computePoints() {
        command.setPoints(ffXPoint1.getFloatValueStr(), ffYPoint1.getFloatValueStr(), ffZPoint1.getFloatValueStr(),
                ffXPoint2.getFloatValueStr(), ffYPoint2.getFloatValueStr(), ffZPoint2.getFloatValueStr(),
                ffXPoint3.getFloatValueStr(), ffYPoint3.getFloatValueStr(), ffZPoint3.getFloatValueStr());
    }

    /**
     * Re-parses both step fields so their text is normalized to the formatted value. Nothing goes
     * to the command here; each step is passed on its own when a ± button is pressed.
     */
    private void computeXForm() {
        ffRotation.getFloatValueStr();
        ffTranslation.getFloatValueStr();
    }

    /**
     * Builds the whole dialog, and the order matters. cardp and its CardLayout must exist before
     * the three card builders add to it. All panels must exist before setPointMode, which drives
     * actionPerformed and shows a card. The window adapter needs mirror, which the constructor has
     * already set.
     */
    public void initialize() {
        windowAdapter = new ClippingEditorWindowAdapter(this, this, mirror);
        addWindowListener(windowAdapter);
        setFont(new Font("Helvetica", Font.PLAIN, 14));
        mainPanel.setLayout(new BorderLayout());
        makeButtonsPanel();
        cardp = new Panel();
        card = new CardLayout();
        cardp.setLayout(card);
        // The transform card is added first, so the CardLayout would show it by default;
        // setPointMode below switches to the origin/normal card.
        makeXFormPanel();
        makeOriginAndNormalPanel();
        makePointsPanel();
        mainPanel.add("Center", cardp);
        // The second argument of each addCATButtonIF is the action command that actionPerformed
        // matches. addButtonActionListener routes these buttons to this dialog.
        addCATButtonIF(bApplyStr, sButtonApply);
        addCATButtonIF(bCancelStr, sButtonCancel);
        addCATButtonIF(bCloseStr, sButtonClose);
        addButtonActionListener(this);
        setLayout(new BorderLayout());
        add("Center", mainPanel);
        setPointMode(); // Default mode
        setSize(400, 250);
    }

    /**
     * Fills the origin and normal fields and, while mirroring runs, reapplies the mirror at once
     * so it follows the new values. The command receives these numbers only at the next Apply.
     */
    public void setOriginAndNormal(float xo, float yo, float zo, float xn, float yn, float zn) {
        ffXOrigin.setFloatValue(xo);
        ffYOrigin.setFloatValue(yo);
        ffZOrigin.setFloatValue(zo);
        ffXNormal.setFloatValue(xn);
        ffYNormal.setFloatValue(yn);
        ffZNormal.setFloatValue(zn);
        if (mirrorStarted)
            mirror.proceedApply();
    }

    /**
     * Like setOriginAndNormal, but writes only the normal fields; the origin keeps its values.
     */
    public void setNormal(float xn, float yn, float zn) {
        ffXNormal.setFloatValue(xn);
        ffYNormal.setFloatValue(yn);
        ffZNormal.setFloatValue(zn);
        if (mirrorStarted)
            mirror.proceedApply();
    }

    /**
     * Fills the nine point fields only. Unlike the origin/normal setters, it does not reapply a
     * running mirror.
     */
    public void set3Points(float xp1, float yp1, float zp1, float xp2, float yp2, float zp2, float xp3, float yp3,
            float zp3) {
        ffXPoint1.setFloatValue(xp1);
        ffYPoint1.setFloatValue(yp1);
        ffZPoint1.setFloatValue(zp1);
        ffXPoint2.setFloatValue(xp2);
        ffYPoint2.setFloatValue(yp2);
        ffZPoint2.setFloatValue(zp2);
        ffXPoint3.setFloatValue(xp3);
        ffYPoint3.setFloatValue(yp3);
        ffZPoint3.setFloatValue(zp3);
    }

    /**
     * Writes the step used by the ±T buttons. setFloatValue ignores changes of 0.0001 or less.
     */
    public void setTranslationStep(float scrollDelta) {
        ffTranslation.setFloatValue(scrollDelta);
    }

    public void setRotationStep(float scrollDelta) {
        ffRotation.setFloatValue(scrollDelta);
    }

    /**
     * Each mode setter fakes a toolbar click with an empty action command. actionPerformed
     * therefore skips the Apply/Cancel/Close checks and takes the same source-based path as a real
     * click, including the command's mode call and the card switch.
     */
    public void setLineMode() {
        actionPerformed(new ActionEvent(bLine, 0, ""));
    }

    public void setFaceMode() {
        actionPerformed(new ActionEvent(bFace, 0, ""));
    }

    public void setPointMode() {
        actionPerformed(new ActionEvent(bPoint, 0, ""));
    }

    public void set3PointsMode() {
        actionPerformed(new ActionEvent(b3Points, 0, ""));
    }

    public void setXFormMode() {
        actionPerformed(new ActionEvent(bXForm, 0, ""));
    }

    /**
     * Dispatches every event. Dialog buttons are matched by action command first, and all other
     * sources fall through to identity checks. Mode buttons act like a radio group: the clicked
     * one gets state 1 and the other four 0, then the matching card is shown and the command is
     * told the mode. Step buttons re-read their step field and pass it with a direction code.
     * FloatField events land in the empty branches at the end, because FloatField does its own
     * parsing.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        String cmd = evt.getActionCommand();
        // Marks the dialog layout invalid before any card switch or state change below.
        invalidate();
        // When the Apply button is hit, get all the entries
        if (cmd.equals(sButtonApply)) {
            // Apply pushes the visible card's values, then reapplies a running mirror so it
            // reflects the updated plane.
            computeCurrentCard();
            if (mirrorStarted)
                mirror.proceedApply();
        }
        // When the Close button is hit, close the dialogue box.
        else
            if (cmd.equals(sButtonClose)) {

                // Close shuts the mirror first, which also cancels the section cut, and then stops
                // the command; the window adapter follows the same order.
                if (mirrorStarted) {
                    proceedCloseMirror();
                }
                command.stopCommand();
            } else
                if (cmd.equals(sButtonCancel)) {
                    // Cancel reverts the section cut. If mirroring was on, it also cancels the
                    // mirror and clears both the button state and the flag, so the next mirror
                    // click starts a fresh session.
                    command.cancelSectionCut();
                    if (mirrorStarted) {
                        mirror.proceedCancel();
                        bMirror.setState(0);
                        bMirror.repaint();
                        mirrorStarted = false;
                    }
                } else
                    if (source == bFlip) {
                        command.flip();
                    } else
                        if (source == bMirror) {
                            // The flag flips on each click: off to on starts mirroring, on to off
                            // cancels it. The button's state is not set here.
                            mirrorStarted = !mirrorStarted;
                            if (mirrorStarted)
                                mirror.start();
                            else
                                mirror.proceedCancel();
                        } else
                            if (source == bSection) {
                                // The Section button's state is flipped by hand, and the command
                                // is told to show or hide the cut to match. This keeps
                                // isSectionEnabled in step with the last showSection call.
                                if (bSection.getState() == 1) {
                                    bSection.setState(0);
                                    command.showSection(false);
                                } else {
                                    bSection.setState(1);
                                    command.showSection(true);
                                }
                            } else
                                if (source == bLine || source == bFace || source == b3Points || source == bPoint
                                        || source == bXForm) {
                                    // Clicking the mode button that is already selected still
                                    // calls its command mode setter again.
                                    if (source == bLine) {
                                        bLine.setState(1);
                                        command.setLineMode();
                                    } else {
                                        bLine.setState(0);
                                    }
                                    if (source == bFace) {
                                        bFace.setState(1);
                                        command.setFaceMode();
                                    } else {
                                        bFace.setState(0);
                                    }
                                    if (source == b3Points) {
                                        b3Points.setState(1);
                                        command.set3PointsMode();
                                    } else {
                                        b3Points.setState(0);
                                    }
                                    if (source == bPoint) {
                                        bPoint.setState(1);
                                        command.setPointMode();
                                    } else {
                                        bPoint.setState(0);
                                    }
                                    if (source == bXForm) {
                                        bXForm.setState(1);
                                    } else {
                                        bXForm.setState(0);
                                    }
                                    // Transform mode shows its card and calls xformMode, with no
                                    // mode setter above. The three-point and origin/normal cards
                                    // both put the command back in defineMode.
                                    if (source == bXForm) {
                                        card.show(cardp, keyXForm);
                                        command.xformMode();
                                    } else
                                        if (source == b3Points) {
                                            card.show(cardp, key3Points);
                                            command.defineMode();
                                        } else
                                            if (source == bLine || source == bFace || source == bPoint) {
                                                card.show(cardp, keyOriginAndNormal);
                                                command.defineMode();
                                            }
                                } else
                                    if (source == bRxp) {
                                        // Each rotation step reads ffRotation afresh, so text that
                                        // was edited but not yet entered is used after it is
                                        // parsed or reverted.
                                        command.rotate(PLUS_X, ffRotation.getFloatValueStr());
                                    } else
                                        if (source == bRyp) {
                                            command.rotate(PLUS_Y, ffRotation.getFloatValueStr());
                                        } else
                                            if (source == bRzp) {
                                                command.rotate(PLUS_Z, ffRotation.getFloatValueStr());
                                            } else
                                                if (source == bRxm) {
                                                    command.rotate(MINUS_X, ffRotation.getFloatValueStr());
                                                } else
                                                    if (source == bRym) {
                                                        command.rotate(MINUS_Y, ffRotation.getFloatValueStr());
                                                    } else
                                                        if (source == bRzm) {
                                                            command.rotate(MINUS_Z, ffRotation.getFloatValueStr());
                                                        } else
                                                            if (source == bTxp) {
                                                                // Translation steps read ffTranslation the same way
                                                                // at each click, so a changed step applies to the
                                                                // next press without pressing Enter.
                                                                command.translate(PLUS_X,
                                                                        ffTranslation.getFloatValueStr());
                                                            } else
                                                                if (source == bTyp) {
                                                                    command.translate(PLUS_Y,
                                                                            ffTranslation.getFloatValueStr());
                                                                } else
                                                                    if (source == bTzp) {
                                                                        command.translate(PLUS_Z,
                                                                                ffTranslation.getFloatValueStr());
                                                                    } else
                                                                        if (source == bTxm) {
                                                                            command.translate(MINUS_X,
                                                                                    ffTranslation.getFloatValueStr());
                                                                        } else
                                                                            if (source == bTym) {
                                                                                command.translate(MINUS_Y,
                                                                                        ffTranslation
                                                                                                .getFloatValueStr());
                                                                            } else
                                                                                if (source == bTzm) {
                                                                                    command.translate(MINUS_Z,
                                                                                            ffTranslation
                                                                                                    .getFloatValueStr());
                                                                                } else
                                                                                    if (source == ffXOrigin
                                                                                            || source == ffYOrigin
                                                                                            || source == ffZOrigin) {
                                                                                    } else
                                                                                        if (source == ffXPoint1
                                                                                                || source == ffYPoint1
                                                                                                || source == ffZPoint1
                                                                                                || source == ffXPoint2
                                                                                                || source == ffYPoint2
                                                                                                || source == ffZPoint2
                                                                                                || source == ffXPoint3
                                                                                                || source == ffYPoint3) {
                                                                                        } else
                                                                                            if (source == ffZPoint3) {
                                                                                            }
    }

    /**
     * Ends a mirroring session, resets the toggle state and flag, then cancels the section cut.
     * Both the Close button and the window adapter use it.
     */
    protected void proceedCloseMirror() {
        mirror.proceedClose();
        bMirror.setState(0);
        mirrorStarted = false;
        command.cancelSectionCut();
    }

    // Every time the text field action is performed,
    // the value is extracted from the string
    // and displayed again
    static class FloatField extends TextField implements ActionListener {
        private final ClippingEditor owner;
        /**
         * value is the number last parsed or set, and valueStr is its formatted text, which the
         * field falls back to when new text fails to parse. value keeps full float precision,
         * while the text shows only what format prints.
         */
        private float value; // Store the float value
        private String valueStr; // Store the string as displayed
        private String format; // Describe the printf format

        /**
         * Starts at 0 shown through format and listens to its own Enter key, so typed text is
         * parsed and reformatted even when no other listener acts on it.
         */
        public FloatField(ClippingEditor own, int col, String fmt) {
            super(col);
            owner = own;
            format = fmt;
            value = 0;
            valueStr = new Printf(format).arg(value).toString();
            this.setText(valueStr);
            this.addActionListener(this);
        }

        // Set the value of the float
        public void setFloatValue(float val) {
            // Updates only when the new value differs by more than 0.0001. With value 1.5, setting
            // 1.50005 leaves field and value untouched, while setting 2 stores 2 and rewrites the
            // text. The caret moves to position 0 after each rewrite.
            float delta = value - val;
            if (((delta > 0.0001) && (delta >= 0)) || ((delta < -0.0001) && (delta <= 0))) {
                value = val;
                valueStr = new Printf(format).arg(value).toString();
                this.setText(valueStr);
                setCaretPosition(0);
            }
        }

        // Retrieve the float value: uses the string as entered -- slow
        public float getFloatValueStr() {
            // Parses the current text rather than returning value, so edits not yet entered count.
            // The text holds the formatted number, so a value set to 1.234 under a two-decimal
            // format reads back as 1.23.
            setFloatValueStr(this.getText());
            return (value);
        }

        // Set the float value using a string
        public boolean setFloatValueStr(String str) {
            // Returns true and adopts the number when str parses as a float; Float.valueOf also
            // accepts forms such as 1e2 or NaN. Otherwise, including for null, it returns false
            // and writes back the stored valueStr, so the field never keeps unparseable input. For
            // example, with 3.00 shown, typing abc and pressing Enter brings back 3.00.
            Float vFloat = null;

            // First try to convert the string
            if (str != null) {
                try {
                    vFloat = Float.valueOf(str);
                } catch (NumberFormatException nfe) {
                    vFloat = null;
                }
            }

            if (vFloat != null) {
                value = vFloat.floatValue();
                valueStr = new Printf(format).arg(value).toString();
                this.setText(valueStr);
                setCaretPosition(0);
                return (true);
            } else {
                this.setText(valueStr);
                setCaretPosition(0);
                return (false);
            }
        }

        public void actionPerformed(ActionEvent evt) {
            setFloatValueStr(this.getText());
        }
    }

    // window close event
    static class ClippingEditorWindowAdapter extends WindowAdapter {
        private final ClippingEditor owner;
        
        private ClippingEditor theClippingEditor;
        private Mirroring mirror;

        public ClippingEditorWindowAdapter(ClippingEditor owner, ClippingEditor clippingEditor, Mirroring mirror) {
            this.owner = owner;
            theClippingEditor = clippingEditor;
            this.mirror = mirror;
        }

        /**
         * Runs the Close-button shutdown when the window is closed from its frame: it ends a
         * running mirror, hides the dialog, then stops the command. The Close branch in
         * actionPerformed does not hide the dialog itself.
         */
        public void windowClosing(WindowEvent evt) {
            if (theClippingEditor.isMirrorStarted())
                theClippingEditor.proceedCloseMirror();
            theClippingEditor.setVisible(false);
            theClippingEditor.command.stopCommand();
        }
    }
}
