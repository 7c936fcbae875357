/*
 * Edits the cutting plane of a Clipping command through a dialog. A toolbar of toggle buttons
 * picks how the plane is defined: edge, face, origin and normal, three points, or step transform.
 * A CardLayout then shows the matching input card. Apply sends the origin-and-normal or
 * three-points fields to the command, while transform step buttons move the plane as soon as they
 * are pressed. The constructor stores the command before initialize builds the panels, because
 * building them and selecting the default mode both call the command. FloatField keeps each
 * number's last valid value, and the shared mirrorStarted flag makes plane updates, Apply, Cancel
 * and closing drive the Mirroring helper too.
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
 * Acts as the single action listener for the toolbar, the step buttons, the coordinate fields and
 * the dialog's Apply, Cancel and Close buttons. actionPerformed tells these apart by action
 * command or by event source.
 */
public class ClippingEditor extends CATletDialog implements ActionListener {

    /**
     * Built in initialize and added as this dialog's window listener, so closing the window ends
     * mirroring and stops the command much as Close does.
     */
    private ClippingEditorWindowAdapter windowAdapter = null;

    // Axis definitions
    public static final int PLUS_X = 0;
    public static final int PLUS_Y = 1;
    public static final int PLUS_Z = 2;
    /**
     * Negative directions use codes 3 to 5, in the same X, Y, Z order as the positive codes 0 to
     * 2; both sets are passed to command.rotate and command.translate.
     */
    public static final int MINUS_X = 3;
    public static final int MINUS_Y = 4;
    public static final int MINUS_Z = 5;

    /**
     * Action command keys registered with addCATButtonIF in initialize and matched in
     * actionPerformed; the key given at registration and the one tested here must stay equal, or
     * that button's branch is never taken.
     */
    private final String sButtonApply = "button_apply";

    private final String sButtonCancel = "button_cancel";

    private final String sButtonClose = "button_close";

    // The entities handled by the Editor
    protected Clipping command;

    // The buttons of the Toolbar
    private RoundImageButton bLine, bFace, b3Points, bPoint, bFlip, bSection, bXForm, bMirror;

    // The fields of the Panels
    private FloatField ffXPoint1, ffYPoint1, ffZPoint1,

    ffXPoint2, ffYPoint2, ffZPoint2,

    ffXPoint3, ffYPoint3, ffZPoint3,

    ffTranslation, ffRotation,

    ffXOrigin, ffYOrigin, ffZOrigin,

    ffXNormal, ffYNormal, ffZNormal;

    private Label lUnitTranslation, lUnitRotation;

    private Panel pTranslation, pRotation, pXOrigin, pYOrigin, pZOrigin, pXNormal, pYNormal,
            pZNormal;

    private Button bTxp, bTyp, bTzp,

    bTxm, bTym, bTzm,

    bRxp, bRyp, bRzp,

    bRxm, bRym, bRzm;

    private Button bClose, bApply, bCancel;

    // Cards Names
    private String keyOriginAndNormal = new String("O");
    /**
     * Each key is passed to cardp.add when its card is built and again to card.show in
     * actionPerformed, so both uses must match.
     */
    private String key3Points = new String("P");
    private String keyXForm = new String("X");

    // Units
    private String tunit = ClippingUnitEditor.MM;
    /**
     * runit labels only the rotation step; tunit labels the origin and normal rows, and it is read
     * once, when those rows are built.
     */
    private String runit = "deg";
    private String localTranslateUnit = null;

    // Multilanguage strings

    private static boolean _init_static_strings = true;

    /**
     * These strings are filled by the first ClippingEditor constructed and reused by every later
     * instance through the static flag.
     */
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

    // Panels
    private ToolTipPanel mainPanel = new ToolTipPanel();

    /**
     * Holds the mode, section, flip and mirror buttons and is placed North in mainPanel.
     */
    private ToolsBarPanel buttonsPanel;

    private BorderPanel pointsPanel, point1Panel, point2Panel, point3Panel, originPanel,
            normalPanel, translationPanel, rotationPanel;

    /**
     * cardp holds xformPanel, originAndNormalPanel and pointsPanel as cards under CardLayout card;
     * it must exist before the make*Panel methods run, because each of them adds its card to it.
     */
    private Panel xformPanel, originAndNormalPanel, points3Panel, cardp;

    private CardLayout card;

    // Mirroring
    private Mirroring mirror = null;

    /**
     * Stays true from mirror start until Cancel, Close, a second mirror press or window closing;
     * the setters, Apply and the adapter read it to decide whether Mirroring must be told too.
     */
    private boolean mirrorStarted = false;

    // CONSTRUCTOR
    // -----------

    public ClippingEditor(Frame frame, String t, boolean modal, Clipping c) {

        super(frame, t);
        setName("SectionCut");
        // Mirroring is bound to the command's view and model before initialize, because the window
        // adapter built there keeps this same instance.
        mirror = new Mirroring(c.getView(), c.getModel());

        /* config multi-langue */
        if (_init_static_strings) {
            // The flag is cleared first, so the lookups below run once per class and not once per
            // dialog.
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

            // Step button captions are fixed text and are not looked up per language.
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

        // command must be set before initialize: makeTranslation reads its translate unit and
        // setPointMode calls its mode methods.
        command = c;
        initialize();
    }

    // Panels construction
    // -------------------

    // makeButtonsPanel
    // ----------------
    protected void makeButtonsPanel() {
        // Image Definition
        Image iLine = ImageLoader.loadImagefromClassRoot("Resources/I_line.gif");
        Image i3Points = ImageLoader.loadImagefromClassRoot("Resources/I_3Points.gif");
        Image iFace = ImageLoader.loadImagefromClassRoot("Resources/I_Face.gif");
        Image iFlip = ImageLoader.loadImagefromClassRoot("Resources/I_Flip.gif");
        Image iXForm = ImageLoader.loadImagefromClassRoot("Resources/I_XForm.gif");
        Image iSection2 = ImageLoader.loadImagefromClassRoot("Resources/I_Section2.gif");
        Image iPoint = ImageLoader.loadImagefromClassRoot("Resources/I_SPoint.gif");
        Image iMirror = ImageLoader.loadImagefromClassRoot("Resources/I_Mirror.gif");

        // Check if images have been loaded
        // --------------------------------
        ImageLoader.waitForImage(iLine);
        ImageLoader.waitForImage(i3Points);
        ImageLoader.waitForImage(iFace);
        ImageLoader.waitForImage(iFlip);
        ImageLoader.waitForImage(iXForm);
        ImageLoader.waitForImage(iSection2);
        ImageLoader.waitForImage(iPoint);
        ImageLoader.waitForImage(iMirror);

        // Buttons creation
        // ----------------
        bLine = new RoundImageButton(iLine, bLineStr);

        b3Points = new RoundImageButton(i3Points, b3PointsStr);

        bPoint = new RoundImageButton(iPoint, bPointStr);

        bFace = new RoundImageButton(iFace, bFaceStr);

        bFlip = new RoundImageButton(iFlip, bFlipStr);

        bXForm = new RoundImageButton(iXForm, bXFormStr);

        bSection = new RoundImageButton(iSection2, bSectionStr);

        bMirror = new RoundImageButton(iMirror, bMirrorStr);

        // toggle style
        bLine.setStyle(1);
        b3Points.setStyle(1);
        bPoint.setStyle(1);
        bFace.setStyle(1);
        bXForm.setStyle(1);
        bSection.setStyle(1);
        bMirror.setStyle(1);

        // Panel settings
        // --------------
        buttonsPanel = new ToolsBarPanel(0, false);

        // Toolbar order is the five mode buttons, a separator, section and flip, a separator, then
        // mirror. bFlip is the only one not given toggle style above; its press just calls
        // command.flip.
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

        // Listeners
        // ---------
        bLine.addActionListener(this);
        bFace.addActionListener(this);
        b3Points.addActionListener(this);
        bPoint.addActionListener(this);
        bFlip.addActionListener(this);
        bSection.addActionListener(this);
        bXForm.addActionListener(this);
        bMirror.addActionListener(this);
        // Placing the toolbar North leaves Center free for cardp, which initialize adds later.
        mainPanel.add("North", buttonsPanel);

    }

    // dispose
    // -------
    public void dispose() {
        // Only the eight toolbar buttons are unhooked here, then the superclass disposes the
        // dialog.
        bLine.removeActionListener(this);
        bFace.removeActionListener(this);
        b3Points.removeActionListener(this);
        bPoint.removeActionListener(this);
        bFlip.removeActionListener(this);
        bSection.removeActionListener(this);
        bXForm.removeActionListener(this);
        bMirror.removeActionListener(this);
        super.dispose();
    }

    // makePointsPanel
    // -------------
    protected void makePointsPanel() {
        // Builds the three-points card: three grid rows, each holding a label and X, Y, Z fields.
        pointsPanel = new BorderPanel();
        pointsPanel.setDALBorder();

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        pointsPanel.setLayout(gb);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        Insets i = new Insets(5, 5, 5, 5);
        Insets i_zero = new Insets(0, 0, 0, 0);

        // ------------------
        // First Point Panel
        // ------------------

        Label pXPointLabel1 = new Label(lPoint1Str);
        // Each field starts at 0 and already listens to itself for Enter; the editor registers as
        // a second listener below.
        ffXPoint1 = new FloatField(this, 8, "%.2f");
        ffYPoint1 = new FloatField(this, 8, "%.2f");
        ffZPoint1 = new FloatField(this, 8, "%.2f");

        // Each row sets gridwidth 1 and no insets for the label. The fields get 5-pixel insets,
        // and REMAINDER on the Z field ends the row, so the next label starts a new one.
        gc.insets = i_zero;
        gc.gridwidth = 1;
        gb.setConstraints(pXPointLabel1, gc);
        pointsPanel.add(pXPointLabel1);
        gc.insets = i;
        gb.setConstraints(ffXPoint1, gc);
        pointsPanel.add(ffXPoint1);
        gb.setConstraints(ffYPoint1, gc);
        pointsPanel.add(ffYPoint1);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(ffZPoint1, gc);
        pointsPanel.add(ffZPoint1);

        // --------------------
        // Second Point Panel |
        // --------------------

        Label pXPointLabel2 = new Label(lPoint2Str);
        ffXPoint2 = new FloatField(this, 8, "%.2f");
        ffYPoint2 = new FloatField(this, 8, "%.2f");
        ffZPoint2 = new FloatField(this, 8, "%.2f");

        gc.insets = i_zero;
        gc.gridwidth = 1;
        gb.setConstraints(pXPointLabel2, gc);
        pointsPanel.add(pXPointLabel2);
        gc.insets = i;
        gb.setConstraints(ffXPoint2, gc);
        pointsPanel.add(ffXPoint2);
        gb.setConstraints(ffYPoint2, gc);
        pointsPanel.add(ffYPoint2);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(ffZPoint2, gc);
        pointsPanel.add(ffZPoint2);

        // -------------------
        // Third Point Panel |
        // -------------------

        Label pXPointLabel3 = new Label(lPoint3Str);
        ffXPoint3 = new FloatField(this, 8, "%.2f");
        ffYPoint3 = new FloatField(this, 8, "%.2f");
        ffZPoint3 = new FloatField(this, 8, "%.2f");

        gc.insets = i_zero;
        gc.gridwidth = 1;
        gb.setConstraints(pXPointLabel3, gc);
        pointsPanel.add(pXPointLabel3);
        gc.insets = i;
        gb.setConstraints(ffXPoint3, gc);
        pointsPanel.add(ffXPoint3);
        gb.setConstraints(ffYPoint3, gc);
        pointsPanel.add(ffYPoint3);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(ffZPoint3, gc);
        pointsPanel.add(ffZPoint3);

        // --------------------
        // Points Panel
        // --------------------

        cardp.add(pointsPanel, key3Points);

        // Listeners
        // ---------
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

    // makeXFormPanel
    // --------------
    protected void makeXFormPanel() {

        // Builds the transform card, with the translation and rotation panels side by side in one
        // grid row.
        xformPanel = new Panel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        xformPanel.setLayout(gb);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.insets = new Insets(3, 3, 3, 3);
        // gridwidth 1 keeps the translation panel inside the row; it is switched to REMAINDER
        // before makeRotation, so the rotation panel closes the row.
        gc.gridwidth = 1;

        // -------------------
        // Translation Panel |
        // -------------------

        makeTranslation(gb, gc);

        // -------------------
        // Rotation Panel |
        // -------------------

        gc.gridwidth = GridBagConstraints.REMAINDER;
        makeRotation(gb, gc);

        // --------------
        // XForm Panel
        // --------------

        cardp.add(xformPanel, keyXForm);
    }

    // ----------------------------------------------------------------------

    // makeTranslation
    // ----------------------
    protected void makeTranslation(GridBagLayout gb, GridBagConstraints gc) {

        // The unit label starts from the command's current translate unit, so command must already
        // be set; setLocalTranslateUnit rewrites this label later.
        lUnitTranslation = new Label(command.getTranslateUnit());

        Insets i = new Insets(5, 5, 5, 5);
        Insets i_zero = new Insets(0, 0, 0, 0);

        ffTranslation = new FloatField(this, 8, "%.2f");

        bTxm = new Button(bTxmStr);
        bTym = new Button(bTymStr);
        bTzm = new Button(bTzmStr);

        bTxp = new Button(bTxpStr);
        bTyp = new Button(bTypStr);
        bTzp = new Button(bTzpStr);

        translationPanel = new BorderPanel();
        translationPanel.setDALBorder(translationStr);

        GridBagLayout gbp = new GridBagLayout();
        GridBagConstraints gcp = new GridBagConstraints();
        translationPanel.setLayout(gbp);
        gcp.fill = GridBagConstraints.BOTH;
        gcp.insets = i;
        gcp.weightx = 1;

        // The step field and its unit label share one small panel, placed alone on the first grid
        // row with vertical fill so it keeps its natural width.
        pTranslation = new Panel();
        pTranslation.add(ffTranslation);
        pTranslation.add(lUnitTranslation);

        gcp.fill = GridBagConstraints.VERTICAL;
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(pTranslation, gcp);
        translationPanel.add(pTranslation);

        // The next two rows hold the minus buttons, then the plus buttons; each row ends on its Z
        // button with REMAINDER.
        gcp.fill = GridBagConstraints.BOTH;
        gcp.gridwidth = 1;
        gbp.setConstraints(bTxm, gcp);
        translationPanel.add(bTxm);
        gbp.setConstraints(bTym, gcp);
        translationPanel.add(bTym);
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(bTzm, gcp);
        translationPanel.add(bTzm);

        gcp.insets = i;
        gcp.gridwidth = 1;
        gbp.setConstraints(bTxp, gcp);
        translationPanel.add(bTxp);
        gbp.setConstraints(bTyp, gcp);
        translationPanel.add(bTyp);
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(bTzp, gcp);
        translationPanel.add(bTzp);

        // gb and gc belong to xformPanel, so the caller decides where this panel sits in the row.
        gb.setConstraints(translationPanel, gc);
        xformPanel.add(translationPanel);

        // ---------------------------------------

        // Listeners
        // ---------

        ffTranslation.addActionListener(this);

        bTxm.addActionListener(this);
        bTym.addActionListener(this);
        bTzm.addActionListener(this);

        bTxp.addActionListener(this);
        bTyp.addActionListener(this);
        bTzp.addActionListener(this);

    }

    /**
     * Relabels the translation step with a new unit and converts the step value so it keeps the
     * same length. Switching to MM multiplies by 25.4, and switching to any other unit divides by
     * 25.4.
     */
    public void setLocalTranslateUnit(String unit) {

        String lastUnit = null;
        if (lUnitTranslation != null) {
            lastUnit = lUnitTranslation.getText();
            lUnitTranslation.setText(unit);
        }

        // Nothing is converted when the label is not built yet or the unit is unchanged, so
        // repeated calls with the same unit leave the value alone.
        if (lastUnit == null || unit.equals(lastUnit)) {
            return;
        }

        float val = 0;
        if (ffTranslation != null) {
            // getFloatValueStr re-parses the field, so text typed without pressing Enter is used,
            // and invalid text falls back to the last valid value.
            val = ffTranslation.getFloatValueStr();
        }

        // Example: a step of 2 becomes 50.8 when switching to MM, and a step of 25.4 in MM becomes
        // 1 when switching away. The compound assignment narrows the double result back to float.
        if (unit.equals(ClippingUnitEditor.MM)) // mm
        {
            val *= 25.4;
        } else // in
        {
            val /= 25.4;
        }

        if (ffTranslation != null) {
            ffTranslation.setFloatValue(val);
        }
    }

    // makeRotation
    // -------------
    protected void makeRotation(GridBagLayout gb, GridBagConstraints gc) {

        // Follows the same layout as makeTranslation, but its unit label is the fixed runit, and
        // no method here relabels it or converts the rotation step.
        lUnitRotation = new Label(runit);

        Insets i = new Insets(5, 5, 5, 5);

        ffRotation = new FloatField(this, 8, "%.2f");

        bRxm = new Button(bRxmStr);
        bRym = new Button(bRymStr);
        bRzm = new Button(bRzmStr);

        bRxp = new Button(bRxpStr);
        bRyp = new Button(bRypStr);
        bRzp = new Button(bRzpStr);

        rotationPanel = new BorderPanel();
        rotationPanel.setDALBorder(rotationStr);

        GridBagLayout gbp = new GridBagLayout();
        GridBagConstraints gcp = new GridBagConstraints();
        rotationPanel.setLayout(gbp);
        gcp.fill = GridBagConstraints.BOTH;
        gcp.insets = i;
        gcp.weightx = 1;

        pRotation = new Panel();
        pRotation.add(ffRotation);
        pRotation.add(lUnitRotation);

        gcp.fill = GridBagConstraints.VERTICAL;
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(pRotation, gcp);
        rotationPanel.add(pRotation);

        gcp.fill = GridBagConstraints.BOTH;
        gcp.gridwidth = 1;
        gbp.setConstraints(bRxm, gcp);
        rotationPanel.add(bRxm);
        gbp.setConstraints(bRym, gcp);
        rotationPanel.add(bRym);
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(bRzm, gcp);
        rotationPanel.add(bRzm);

        gcp.insets = i;
        gcp.gridwidth = 1;
        gbp.setConstraints(bRxp, gcp);
        rotationPanel.add(bRxp);
        gbp.setConstraints(bRyp, gcp);
        rotationPanel.add(bRyp);
        gcp.gridwidth = GridBagConstraints.REMAINDER;
        gbp.setConstraints(bRzp, gcp);
        rotationPanel.add(bRzp);

        // gc arrives from makeXFormPanel with gridwidth REMAINDER, so this panel ends the
        // transform row.
        gb.setConstraints(rotationPanel, gc);
        xformPanel.add(rotationPanel);

        // Listeners
        ffRotation.addActionListener(this);

        bRxm.addActionListener(this);
        bRym.addActionListener(this);
        bRzm.addActionListener(this);

        bRxp.addActionListener(this);
        bRyp.addActionListener(this);
        bRzp.addActionListener(this);

    }

    // ---------------------------------

    // makeOrigin
    // ----------------------
    protected void makeOrigin(GridBagLayout gb1, GridBagConstraints gc1) {

        // Unit labels are built from tunit once; setLocalTranslateUnit does not change them.
        Label lXTunit = new Label(tunit);
        Label lYTunit = new Label(tunit);
        Label lZTunit = new Label(tunit);

        originPanel = new BorderPanel();

        originPanel.setDALBorder(originStr);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        originPanel.setLayout(gb);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;

        // ------------------
        // Coordinates Panels
        // ------------------

        ffXOrigin = new FloatField(this, 8, "%.2f");
        ffYOrigin = new FloatField(this, 8, "%.2f");
        ffZOrigin = new FloatField(this, 8, "%.2f");

        // Each coordinate takes one grid row: a one-cell letter label, then a panel holding the
        // field and its unit label that ends the row with REMAINDER.
        Label labelX = new Label("X");
        gc.gridwidth = 1;
        gb.setConstraints(labelX, gc);
        originPanel.add(labelX);

        pXOrigin = new Panel();
        pXOrigin.add(ffXOrigin);
        pXOrigin.add(lXTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pXOrigin, gc);
        originPanel.add(pXOrigin);

        Label labelY = new Label("Y");
        gc.gridwidth = 1;
        gb.setConstraints(labelY, gc);
        originPanel.add(labelY);

        pYOrigin = new Panel();
        pYOrigin.add(ffYOrigin);
        pYOrigin.add(lYTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pYOrigin, gc);
        originPanel.add(pYOrigin);

        Label labelZ = new Label("Z");
        gc.gridwidth = 1;
        gb.setConstraints(labelZ, gc);
        originPanel.add(labelZ);

        pZOrigin = new Panel();
        pZOrigin.add(ffZOrigin);
        pZOrigin.add(lZTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pZOrigin, gc);
        originPanel.add(pZOrigin);

        // Sticks panels to the main panel
        // -------------------------------
        gb1.setConstraints(originPanel, gc1);
        // originAndNormalPanel must already exist, which holds because this method runs from
        // makeOriginAndNormalPanel after that panel is created.
        originAndNormalPanel.add(originPanel);

        // Listeners
        // ---------
        ffXOrigin.addActionListener(this);
        ffYOrigin.addActionListener(this);
        ffZOrigin.addActionListener(this);

    }

    // makeNormal
    // ----------
    protected void makeNormal(GridBagLayout gb1, GridBagConstraints gc1) {

        // Uses the same layout as makeOrigin; the normal's rows are labelled with tunit as well.
        Label lXTunit = new Label(tunit);
        Label lYTunit = new Label(tunit);
        Label lZTunit = new Label(tunit);

        normalPanel = new BorderPanel();
        normalPanel.setDALBorder(normalStr);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        normalPanel.setLayout(gb);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;

        // ------------------
        // Coordinates Panels
        // ------------------

        ffXNormal = new FloatField(this, 8, "%.2f");
        ffYNormal = new FloatField(this, 8, "%.2f");
        ffZNormal = new FloatField(this, 8, "%.2f");

        Label labelX = new Label("X");
        gc.gridwidth = 1;
        gb.setConstraints(labelX, gc);
        normalPanel.add(labelX);

        pXNormal = new Panel();
        pXNormal.add(ffXNormal);
        pXNormal.add(lXTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pXNormal, gc);
        normalPanel.add(pXNormal);

        Label labelY = new Label("Y");
        gc.gridwidth = 1;
        gb.setConstraints(labelY, gc);
        normalPanel.add(labelY);

        pYNormal = new Panel();
        pYNormal.add(ffYNormal);
        pYNormal.add(lYTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pYNormal, gc);
        normalPanel.add(pYNormal);

        Label labelZ = new Label("Z");
        gc.gridwidth = 1;
        gb.setConstraints(labelZ, gc);
        normalPanel.add(labelZ);

        pZNormal = new Panel();
        pZNormal.add(ffZNormal);
        pZNormal.add(lZTunit);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(pZNormal, gc);
        normalPanel.add(pZNormal);

        // Sticks panels to the main panel
        // -------------------------------
        gb1.setConstraints(normalPanel, gc1);

        // Added after the origin panel with the caller's REMAINDER width, so the normal sits to
        // the origin's right in the same row.
        originAndNormalPanel.add(normalPanel);

        // Listeners
        // ---------
        ffXNormal.addActionListener(this);
        ffYNormal.addActionListener(this);
        ffZNormal.addActionListener(this);

    }

    // makeOriginAndNormalPanel
    // ----------------------
    protected void makeOriginAndNormalPanel() {

        // Builds the card shared by the edge, face and origin-and-normal modes. Origin gets
        // gridwidth 1 and normal gets REMAINDER, giving one row of two panels.
        originAndNormalPanel = new Panel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        originAndNormalPanel.setLayout(gb);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.insets = new Insets(3, 3, 3, 3);
        gc.gridwidth = 1;

        // -----------------
        // Origin Panel
        // -----------------

        makeOrigin(gb, gc);

        // -----------------
        // Normal Panel
        // -----------------

        gc.gridwidth = GridBagConstraints.REMAINDER;
        makeNormal(gb, gc);

        // -------------------------------
        // Origin And Normal Panel
        // -------------------------------

        cardp.add(originAndNormalPanel, keyOriginAndNormal);

    }

    // getMode
    // -------
    protected int getMode() {

        // Returns a mode code from the pressed toolbar button, checked in this order: edge 1, face
        // 2, three points 3, origin and normal 0. It returns -1 when none of these four is
        // pressed, as in transform mode.
        if (bLine.getState() == 1) {
            return 1;
        }
        if (bFace.getState() == 1) {
            return 2;
        }
        if (b3Points.getState() == 1) {
            return 3;
        }
        if (bPoint.getState() == 1) {
            return 0;
        }
        return -1;
    }

    // isSectionEnabled
    // ----------------
    protected boolean isSectionEnabled() {
        // Reads the section button's state, which actionPerformed sets by hand on each press.
        if (bSection.getState() == 1) {
            return true;
        } else {
            return false;
        }
    }

    // isMirrorStarted
    // ----------------
    protected boolean isMirrorStarted() {
        return mirrorStarted;
    }

    // computeCurrentCard
    // ------------------
    private void computeCurrentCard() {

        // Edge, face and origin-and-normal share one card, so Apply sends origin and normal for
        // each of them; with no mode button pressed, nothing is sent.
        if (bLine.getState() == 1 || bFace.getState() == 1 || bPoint.getState() == 1) {
            computeOriginAndNormal();
        } else if (b3Points.getState() == 1) {
            computePoints();
        } else if (bXForm.getState() == 1) {
            computeXForm();
        }

    }

    // computeOriginAndNormal
    // ----------------------
    private void computeOriginAndNormal() {

        // Each field is re-parsed as it is read, so values typed without Enter reach the command,
        // and bad text is first reset to that field's last valid number.
        command.setOriginAndNormal(ffXOrigin.getFloatValueStr(), ffYOrigin.getFloatValueStr(),
                ffZOrigin.getFloatValueStr(), ffXNormal.getFloatValueStr(),
                ffYNormal.getFloatValueStr(), ffZNormal.getFloatValueStr(),
                false);

    }

    // computePoints
    // -------------
    private void computePoints() {

        // Sends all nine coordinates in point order, first to third, with X, Y, Z within each
        // point.
        command.setPoints(ffXPoint1.getFloatValueStr(), ffYPoint1.getFloatValueStr(),
                ffZPoint1.getFloatValueStr(), ffXPoint2.getFloatValueStr(),
                ffYPoint2.getFloatValueStr(), ffZPoint2.getFloatValueStr(),
                ffXPoint3.getFloatValueStr(), ffYPoint3.getFloatValueStr(),
                ffZPoint3.getFloatValueStr());

    }

    // computeXForm
    // ------------
    private void computeXForm() {
        // only re-parses the step fields
        ffRotation.getFloatValueStr();
        // The return values are dropped: the calls only reformat each field's text or restore its
        // last valid value, and nothing is sent to the command.
        ffTranslation.getFloatValueStr();
    }

    // initialize
    // ----------

    public void initialize() {

        // Order matters here. The toolbar must exist before the cards, and cardp before the three
        // make*Panel calls that add cards to it; setPointMode runs last because it needs the
        // buttons, the cards and the command.
        windowAdapter = new ClippingEditorWindowAdapter(this, this, mirror);
        addWindowListener(windowAdapter);
        setFont(new java.awt.Font("Helvetica", java.awt.Font.PLAIN, 14));
        mainPanel.setLayout(new BorderLayout());

        // -------------
        // Buttons Panel
        // -------------

        makeButtonsPanel();

        // -------------
        // Cards Panels
        // --------------

        cardp = new Panel();
        card = new CardLayout();
        cardp.setLayout(card);

        // ----------------

        makeXFormPanel();
        makeOriginAndNormalPanel();
        makePointsPanel();

        // ----------------

        // --------------------------------
        // Global Panel
        // --------------------------------

        mainPanel.add("Center", cardp);

        // These keys come back as action commands and are matched against the same constants in
        // actionPerformed.
        addCATButtonIF(bApplyStr, sButtonApply);
        addCATButtonIF(bCancelStr, sButtonCancel);
        addCATButtonIF(bCloseStr, sButtonClose);
        addButtonActionListener(this);

        setLayout(new BorderLayout());
        add("Center", mainPanel);
        // Selects origin-and-normal mode through the same path as a click: it shows that card and
        // calls command.setPointMode and defineMode, so initialize always ends in that mode.
        setPointMode();

        setSize(400, 250);
    }

    /**
     * Shows origin and normal values in the fields without sending them to the command; a value
     * within 0.0001 of what a field already holds leaves that field's text untouched.
     */
    public void setOriginAndNormal(float x, float y, float z, float nx, float ny, float nz) {

        ffXOrigin.setFloatValue(x);
        ffYOrigin.setFloatValue(y);
        ffZOrigin.setFloatValue(z);

        ffXNormal.setFloatValue(nx);
        ffYNormal.setFloatValue(ny);
        ffZNormal.setFloatValue(nz);

        // While mirroring, the mirror is told to reapply so it follows the new plane.
        if (mirrorStarted) {
            mirror.proceedApply();
        }

    }

    /**
     * Updates only the normal fields; the origin fields keep whatever they show.
     */
    public void setNormal(float nx, float ny, float nz) {

        ffXNormal.setFloatValue(nx);
        ffYNormal.setFloatValue(ny);
        ffZNormal.setFloatValue(nz);

        if (mirrorStarted) {
            mirror.proceedApply();
        }

    }

    /**
     * Fills the three-points card; unlike the origin and normal setters, it never calls the
     * mirror.
     */
    public void set3Points(float x1, float y1, float z1, float x2, float y2, float z2, float x3,
            float y3, float z3) {
        ffXPoint1.setFloatValue(x1);
        ffYPoint1.setFloatValue(y1);
        ffZPoint1.setFloatValue(z1);
        ffXPoint2.setFloatValue(x2);
        ffYPoint2.setFloatValue(y2);
        ffZPoint2.setFloatValue(z2);
        ffXPoint3.setFloatValue(x3);
        ffYPoint3.setFloatValue(y3);
        ffZPoint3.setFloatValue(z3);
    }

    /**
     * l is taken in whatever unit the step label currently shows; no conversion is done here.
     */
    public void setTranslationStep(float l) {
        ffTranslation.setFloatValue(l);
    }

    public void setRotationStep(float a) {
        ffRotation.setFloatValue(a);
    }

    // setMode
    // -------

    public void setLineMode() {
        // A synthetic event with this button as source and an empty action command misses the
        // Apply, Cancel and Close tests, so it takes the same mode-change path as a click.
        ActionEvent e = new ActionEvent(bLine, 0, "");
        actionPerformed(e);
    }

    public void setFaceMode() {
        ActionEvent e = new ActionEvent(bFace, 0, "");
        actionPerformed(e);
    }

    public void setPointMode() {
        ActionEvent e = new ActionEvent(bPoint, 0, "");
        actionPerformed(e);
    }

    public void set3PointsMode() {
        ActionEvent e = new ActionEvent(b3Points, 0, "");
        actionPerformed(e);
    }

    public void setXFormMode() {
        ActionEvent e = new ActionEvent(bXForm, 0, "");
        actionPerformed(e);
    }

    // actionPerformed
    // ---------------
    public void actionPerformed(ActionEvent e) {

        // Apply, Cancel and Close are recognised by action command, and all other inputs by
        // source. Enter in a coordinate field runs through to the end with no command call, so
        // those values reach the command only on Apply.
        Object o = e.getSource();
        String sActionCommand = e.getActionCommand();

        this.invalidate();

        // handle the APPLY/CANCEL/CLOSE BUTTONS

        if (sActionCommand.equals(sButtonApply)) {
            // Example: in face mode, Apply sends the six origin and normal fields through
            // setOriginAndNormal, then reapplies the mirror if mirroring is active.
            computeCurrentCard();
            if (mirrorStarted) {
                mirror.proceedApply();
            }
            return;
        }
        if (sActionCommand.equals(sButtonClose)) {
            // Ending mirroring here also cancels the section cut, inside proceedCloseMirror,
            // before the command is stopped; unlike the window adapter, this path does not call
            // setVisible itself.
            if (mirrorStarted) {
                proceedCloseMirror();
            }
            command.stopCommand();
            return;
        }
        if (sActionCommand.equals(sButtonCancel)) {
            // The section cut is cancelled first. If mirroring is active, it is then cancelled,
            // and the mirror button is set off and repainted.
            command.cancelSectionCut();
            if (mirrorStarted) {
                mirror.proceedCancel();
                bMirror.setState(0);
                bMirror.repaint();
                mirrorStarted = false;
            }
            return;
        }

        if (o == bFlip) {
            command.flip();
            return;
        }

        if (o == bMirror) {
            // Each press flips the flag: turning it on starts Mirroring, and turning it off
            // cancels it.
            mirrorStarted = !mirrorStarted;
            if (mirrorStarted) {
                mirror.start();
            } else {
                mirror.proceedCancel();
            }
            return;
        }

        if (o == bSection) {
            // The section button's state is flipped by hand, and the command is told to show or
            // hide the cut to match.
            if (bSection.getState() == 1) {
                bSection.setState(0);
                command.showSection(false);
            } else {
                bSection.setState(1);
                command.showSection(true);
            }
            return;
        }

        // command /mode change
        if (o == bLine || o == bFace || o == b3Points || o == bPoint || o == bXForm) {
            // One pass sets the pressed mode button on and every other mode button off, calling
            // the command's matching mode setter. Example: a face click sets bFace to 1, calls
            // setFaceMode and clears the other four.
            if (o == bLine) {
                bLine.setState(1);
                command.setLineMode();
            } else {
                bLine.setState(0);
            }

            if (o == bFace) {
                bFace.setState(1);
                command.setFaceMode();
            } else {
                bFace.setState(0);
            }

            if (o == b3Points) {
                b3Points.setState(1);
                command.set3PointsMode();
            } else {
                b3Points.setState(0);
            }

            if (o == bPoint) {
                bPoint.setState(1);
                command.setPointMode();
            } else {
                bPoint.setState(0);
            }

            if (o == bXForm) {
                bXForm.setState(1);
            } else {
                bXForm.setState(0);
            }

            // The card is chosen after the states are set: transform shows its card and calls
            // xformMode, and the other four modes show theirs and call defineMode.
            if (o == bXForm) {
                card.show(cardp, keyXForm);
                command.xformMode();
            } else if (o == b3Points) {
                card.show(cardp, key3Points);
                command.defineMode();
            } else if (o == bLine || o == bFace || o == bPoint) {
                card.show(cardp, keyOriginAndNormal);
                command.defineMode();
            }

            return;
        }

        // rotate-translate command
        if (o == bRxp) {
            // Step buttons act at once, with the step read fresh from its field. Example: +Ry with
            // 15 in the rotation field calls command.rotate(PLUS_Y, 15).
            command.rotate(PLUS_X, ffRotation.getFloatValueStr());
        } else if (o == bRyp) {
            command.rotate(PLUS_Y, ffRotation.getFloatValueStr());
        } else if (o == bRzp) {
            command.rotate(PLUS_Z, ffRotation.getFloatValueStr());
        } else if (o == bRxm) {
            command.rotate(MINUS_X, ffRotation.getFloatValueStr());
        } else if (o == bRym) {
            command.rotate(MINUS_Y, ffRotation.getFloatValueStr());
        } else if (o == bRzm) {
            command.rotate(MINUS_Z, ffRotation.getFloatValueStr());
        } else if (o == bTxp) {
            command.translate(PLUS_X, ffTranslation.getFloatValueStr());
        } else if (o == bTyp) {
            command.translate(PLUS_Y, ffTranslation.getFloatValueStr());
        } else if (o == bTzp) {
            command.translate(PLUS_Z, ffTranslation.getFloatValueStr());
        } else if (o == bTxm) {
            command.translate(MINUS_X, ffTranslation.getFloatValueStr());
        } else if (o == bTym) {
            command.translate(MINUS_Y, ffTranslation.getFloatValueStr());
        } else if (o == bTzm) {
            command.translate(MINUS_Z, ffTranslation.getFloatValueStr());
        }

        // TextFields: their values are parsed by the fields themselves
        else if (o == ffXOrigin) {
        } else if (o == ffYOrigin) {
        } else if (o == ffZOrigin) {
        } else if (o == ffXPoint1) {
        } else if (o == ffYPoint1) {
        } else if (o == ffZPoint1) {
        } else if (o == ffXPoint2) {
        } else if (o == ffYPoint2) {
        } else if (o == ffZPoint2) {
        } else if (o == ffXPoint3) {
        } else if (o == ffYPoint3) {
        } else if (o == ffZPoint3) {
        }
    }

    /**
     * Shared by Close and window closing: it ends mirroring, clears the mirror button and the
     * flag, then cancels the section cut. Unlike the Cancel branch, it does not repaint the
     * button.
     */
    protected void proceedCloseMirror() {
        mirror.proceedClose();
        bMirror.setState(0);
        mirrorStarted = false;
        command.cancelSectionCut();
    }

    // Inner Classes
    // =============

    // FloatField
    // ==========

    static class FloatField extends TextField implements ActionListener {

        /**
         * Holds the last valid number; text that fails to parse is replaced by valueStr, the
         * formatted text of this value.
         */
        private float value;

        private String valueStr;

        /**
         * The Printf pattern used for every rewrite of the text; this editor always passes "%.2f".
         */
        private String format;

        private final ClippingEditor editor;

        // Constructor

        public FloatField(ClippingEditor editor, int col, String format) {

            super(col);

            this.editor = editor;
            this.format = format;

            value = 0;
            // Starts at 0 with its formatted text, and listens to itself so Enter reformats good
            // input or restores the last valid text.
            valueStr = new Printf(this.format).arg(value).toString();
            setText(valueStr);

            addActionListener(this);
        }

        // setFloatValue
        // -------------

        public void setFloatValue(float f) {

            // Updates only when f differs from the stored value by more than 0.0001 in either
            // direction, so a near-equal value keeps the current text, including any unconfirmed
            // typing. Example: with value 1, f of 1.00005 does nothing, while f of 1.5 stores 1.5
            // and rewrites the text.
            float delta = value - f;

            if ((delta > 0.0001 && delta >= 0) || (delta < -0.0001 && delta <= 0)) {
                value = f;
                valueStr = new Printf(format).arg(value).toString();
                setText(valueStr);
                setCaretPosition(0); // show the start of the text
            }

        }

        // getFloatValueStr
        // -----------

        public float getFloatValueStr() {
            // Parses the current text first, so the result follows what was typed; if parsing
            // fails, the text is restored and the previous value is returned. Example: with value
            // 2 and text abc, it shows 2 again and returns 2.
            setFloatValueStr(getText());
            return value;
        }

        // setFloatValueStr
        // -----------

        public boolean setFloatValueStr(String s) {

            Float fr;
            if (s != null) {
                try {
                    // Float.valueOf also accepts forms such as 1e3, read as 1000, and ignores
                    // leading and trailing white space.
                    fr = Float.valueOf(s);
                } catch (NumberFormatException e) {
                    fr = null;
                }
            } else {
                fr = null;
            }

            if (fr != null) {
                value = fr.floatValue();
                valueStr = new Printf(format).arg(value).toString();
                setText(valueStr);
                setCaretPosition(0); // show the start of the text
                return true;
            } else {
                // On null or unparseable input, value stays as it was and the text returns to the
                // last valid string; the false result means nothing was stored.
                setText(valueStr);
                setCaretPosition(0); // show the start of the text

                return false;
            }

        }

        // ActionPerformed
        // ---------------

        public void actionPerformed(ActionEvent a) {
            // Enter in the field runs the same parse, reformatting good input or restoring the
            // last valid text.
            setFloatValueStr(getText());
        }

    }

    /**
     * Handles the window's close request: it ends mirroring if active, hides the dialog, then
     * stops the command, which is what Close does plus a setVisible(false) call.
     */
    static class ClippingEditorWindowAdapter extends WindowAdapter {

        private ClippingEditor theClippingEditor;

        private Mirroring mirror;

        private final ClippingEditor editor;

        public ClippingEditorWindowAdapter(ClippingEditor editor, ClippingEditor theClipEdit,
                Mirroring m) {
            this.editor = editor;
            theClippingEditor = theClipEdit;
            mirror = m;
        }

        public void windowClosing(WindowEvent e) {
            // Mirroring is checked first, so the mirror is closed and the section cut cancelled
            // before the command stops.
            if (theClippingEditor.isMirrorStarted()) {
                theClippingEditor.proceedCloseMirror();
            }
            theClippingEditor.setVisible(false);

            // Reads the editor's protected command field directly, which this nested class is
            // allowed to do.
            theClippingEditor.command.stopCommand();
        }

    }

}
