package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.event.Measurer2DEvent;
import com.lanvebex.catweb.measurer2D.event.Measurer2DListener;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manager of graphic entities creation
 */
public class GraphicManager implements Measurer2DListener {
    protected static Trace trace = Trace.getInstance("Measurer");
    /**
     * Table of measure interactors
     */
    private Hashtable measureInteractors;
    /**
     * Root transient group of Features entity
     */
    private Group rootFeatureOfMeasure = null;
    /**
     * Current transient group of Features entity
     */
    private AnnotationGroup currentGroupOfFeature = null;
    /**
     * Temporary node of point entity
     */
    private AnnotationGroup tempoNodePoint = null;
    /**
     * Temporary node of cote entity
     */
    private AnnotationGroup tempoNodeCote = null;
    /**
     * 3d view
     */
    private View view = null;
    /**
     * Common view
     */
    private CommonView commonView = null;
    /**
     * Current interactor instance
     */
    private BasicInteractor currentInter = null;

    /**
     * Set only by initialize(), which needs the view that the constructor sets.
     */
    private boolean isInitialized = false;
    private Measurer2DCommand command;
    /**
     * View type: 1 for view codes 1 and 3, 0 otherwise
     */
    private byte viewType;
    /**
     * Creation color to use
     */
    private Color creationColor;
    /**
     * Pre-creation color to use
     */
    private Color preCreationColor;
    /**
     * Pick only vertex state (pick of edge creates a vertex)
     */
    private boolean pickOnlyVertex = true;
    /**
     * Unit (MM, INCH, METERS) to use for distance
     */
    private String DistUnit;
    /**
     * Unit (DEGREE, RADIAN, GRADE) to use for angle
     */
    private String AngleUnit;
    /**
     * Trailing display state (on/off) (500 -> 500.0 when on)
     */
    private boolean isTraillingDisplay = false;
    /**
     * Limit of number to switch to the exponential number
     */
    private int iValueExponentialGreater = 6;
    /**
     * Limit of number to switch to the exponential number
     */
    private int iValueExponentialLower = 6;
    /**
     * Number of decimale for a read write number
     */
    private int iNbDecimalNumberRW = 3;
    /**
     * Number of decimale for a read only number
     */
    private int iNbDecimalNumberRO = 3;

    public void setCreationColor(Color creationColor) {
        this.creationColor = creationColor;
    }

    public void setPreCreationColor(Color preCreationColor) {
        this.preCreationColor = preCreationColor;
    }

    public void setDistUnit(String DistUnit) {
        this.DistUnit = DistUnit;
    }

    public void setAngleUnit(String AngleUnit) {
        this.AngleUnit = AngleUnit;
    }

    public void setPickOnlyVertex(boolean pickOnlyVertex) {
        this.pickOnlyVertex = pickOnlyVertex;
    }

    public void setTraillingDisplay(boolean isTraillingDisplay) {
        this.isTraillingDisplay = isTraillingDisplay;
    }

    public void setExponentialGreater(int iValueExponentialGreater) {
        this.iValueExponentialGreater = iValueExponentialGreater;
    }

    public void setExponentialLower(int iValueExponentialLower) {
        this.iValueExponentialLower = iValueExponentialLower;
    }

    public void setDecimalRW(int iNbDecimalNumberRW) {
        this.iNbDecimalNumberRW = iNbDecimalNumberRW;
    }

    public void setDecimalRO(int iNbDecimalNumberRO) {
        this.iNbDecimalNumberRO = iNbDecimalNumberRO;
    }

    public int getVIEW_TYPE() {
        return viewType;
    }

    public Color getCreationColor() {
        return creationColor;
    }

    public Color getPreCreationColor() {
        return preCreationColor;
    }

    public String getDistUnit() {
        return DistUnit;
    }

    public String getAngleUnit() {
        return AngleUnit;
    }

    public boolean getPickOnlyVertex() {
        return pickOnlyVertex;
    }

    public boolean getTraillingDisplay() {
        return isTraillingDisplay;
    }

    public int getExponentialGreater() {
        return iValueExponentialGreater;
    }

    public int getExponentialLower() {
        return iValueExponentialLower;
    }

    public int getDecimalRW() {
        return iNbDecimalNumberRW;
    }

    public int getDecimalRO() {
        return iNbDecimalNumberRO;
    }

    /**
     * Views and the interactor table are set up here, so the other methods can rely on them. The
     * scene nodes wait for initialize().
     */
    public GraphicManager(Measurer2DCommand cmd, ViewInterface viewer) {
        command = cmd;
        initializeGlobalValues(viewer);
    }

    /**
     * Initialize scene
     */
    public void initialize() {
        //Creation scene management
        rootFeatureOfMeasure = (Group) new AnnotationsLayer();
        // This needs a non-null view, which initializeGlobalValues sets from the viewer.
        view.getScene().get3DLayer().addChild(rootFeatureOfMeasure);
        // Creation of the scene
        currentGroupOfFeature = new AnnotationGroup();
        currentGroupOfFeature.setName("CurrentFeature");
        (((AnnotationsLayer) rootFeatureOfMeasure).getAnnot3D()).addChild(currentGroupOfFeature);
        //Creation of temporary node of Point Entity
        tempoNodePoint = new AnnotationGroup();
        tempoNodePoint.setName("Point");
        currentGroupOfFeature.addChild(tempoNodePoint);
        //Creation of temporary node of Cote Entity
        tempoNodeCote = new AnnotationGroup();
        tempoNodeCote.setName("Cote");
        currentGroupOfFeature.addChild(tempoNodeCote);
        // getGroupOfMeasure looks up "Point" and "Cote" by these names under
        // currentGroupOfFeature.
        isInitialized = true;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Get group of measure feature linked to view name
     * @param nature Nature of measure (POINt, COTE, ...)
     */
    public AnnotationGroup getGroupOfMeasure(String nature) {
        // This returns null before initialize() or when no child has that name.
        AnnotationGroup agRet = null;
        if (currentGroupOfFeature != null) {
            agRet = (AnnotationGroup) currentGroupOfFeature.findChildByName(nature);
        }
        return agRet;
    }

    /**
     * @param evt The Measurer2D event to send
     */
    public void actionPerformed(Measurer2DEvent evt) {
        String evtAction = evt.getAction();
        String evtNature = evt.getNature();
        // Any action except CopyInAnnot, Help or Back ends the running measure first. CopyInAnnot
        // still needs the current interactor's result.
        if (currentInter != null && (!evtAction.equals("CopyInAnnot") && !evtAction.equals("Help") && !evtAction.equals("Back")))
            ((Measurer2DInteractor) currentInter).endMeasureCommand();
        if (evtAction.equals("Measure") || evtAction.equals("Select")) {
            trace.println("Nature performed Graphic Manager : " + evtNature);
            if (evtAction.equals("Select"))
                evtNature = evtAction;
            BasicInteractor inter = null;
            inter = (BasicInteractor) measureInteractors.get(evtNature);
            if (inter != null) {
                ((Measurer2DInteractor) inter).setViews(view, commonView);
                ((Measurer2DInteractor) inter).startMeasureCommand();
            }
            // An unknown nature leaves currentInter null, so later CopyInAnnot does nothing.
            currentInter = inter;
        }
        else if (evtAction.equals("CopyInAnnot") && currentInter != null) {
            ((Measurer2DInteractor) currentInter).copyInAnnotation(command);
        }
    }

    /**
     * Disable current interactor to create new measure
     */
    public void disableCurrentInteractor() {
        if (currentInter != null) {
            ((Measurer2DInteractor) currentInter).endMeasureCommand();
            ((Measurer2DInteractor) currentInter).clearPick();
            ((Measurer2DInteractor) currentInter).clearCreatedPoints();
            trace.println("disable current inter");
        }
    }

    /**
     * Filling interactor table
     * @param inter New interactor to use for measure
     * @param string Nature of measure (POINT, COTE, ...)
     */
    public void fillInteractorsTable(Measurer2DInteractor inter, String string) {
        // A second put with the same nature replaces the earlier interactor in the table, but both
        // stay in the view's interactor list.
        measureInteractors.put(string, inter);
        // Interactors start inactive and are only started through actionPerformed.
        inter.setActive(false);
        view.addToInteractorList(inter);
        // 501 / 502: mouse pressed / released
        inter.setStartWhen(new InputChar(501, 0, 1, 1, false));
        inter.setStopWhen(new InputChar(502, 0, 0, 1, true));
        inter.setViews(view, commonView);
    }

    /**
     * Get measure interactors table
     */
    public Hashtable getMeasureInteractors() {
        return measureInteractors;
    }

    /**
     * Get common view
     */
    public CommonView getCommonView() {
        return commonView;
    }

    public boolean isServerV5() {
        return command.isServerV5();
    }

   public CommonModel getCommonModel() {
         return command.getCommonModel();
   }
   
    /**
     * Cleanup the scene from measure graphic enties
     */
    public void cleanup() {
        // Suppression et liberation de la table des interacteurs
        Enumeration args = measureInteractors.keys();
        // Each interactor is taken out of the view before it is disposed.
        while (args.hasMoreElements()) {
            Measurer2DInteractor inter = (Measurer2DInteractor) measureInteractors.get(args.nextElement());
            view.removeFromInteractorList(inter);
            inter.dispose();
        }
        measureInteractors.clear();
        // After cleanup the table is null, so stopCommand, fillInteractorsTable and
        // getMeasureInteractors must not be used again.
        measureInteractors = null;
        if (rootFeatureOfMeasure != null) {
            // recursive cleanup
            rootFeatureOfMeasure.removeAllChildren();
            rootFeatureOfMeasure.dispose();
            rootFeatureOfMeasure = null;
        }
        if (tempoNodePoint != null) {
            // recursive cleanup
            tempoNodePoint.dispose();
            tempoNodePoint = null;
        }
        if (tempoNodeCote != null) {
            // recursive cleanup
            tempoNodeCote.dispose();
            tempoNodeCote = null;
        }
        view = null;
        commonView = null;
        currentInter = null;
        command = null;
        creationColor = null;
        preCreationColor = null;
        DistUnit = null;
        AngleUnit = null;
    }

    /**
     * Stop command
     */
    public void stopCommand() {
        // Every registered interactor is stopped, not only the current one.
        Enumeration args = measureInteractors.keys();
        while (args.hasMoreElements()) {
            ((Measurer2DInteractor) measureInteractors.get(args.nextElement())).stopCommand();
        }
    }

    /**
     * Get format distance (to unit defined) without unit
     * @param fDistance Distance value in mm
     * @param bReadOnly Read Only case
     */
    public String getFormatDistance(float fDistance, boolean bReadOnly) {
        float fDist = fDistance;
        // DistUnit must be set before any formatting call. Millimetres, or any other unit, pass
        // through unchanged.
        if (DistUnit.equals(StaticData.Meters))
            fDist = fDistance / 1000.0F; // mm->meter
        else if (DistUnit.equals(StaticData.Inches))
            fDist = fDistance * 0.03937008F; // mm->inch
        return (getFormatNumber(fDist, bReadOnly));
    }

    /**
     * Get format distance to current unit without unit
     * @param fDistance Distance value in mm
     */
    public String getFormatDistance(float fDistance) {
        return getFormatDistance(fDistance, true);
    }

    /**
     * Get distance value in mm
     * @param dDist Distance value in current unit
     */
    public double getValueInMM(double dDist) {
        // This is the inverse of the conversion in getFormatDistance. For example, 2 inches gives
        // 50.8 mm.
        double dDistance = dDist;
        if (DistUnit.equals(StaticData.Meters))
            dDistance = dDist * 1000; // meter->mm
        else if (DistUnit.equals(StaticData.Inches))
            dDistance = dDist * 25.4f; // inch->mm
        return dDistance;
    }

    /**
     * Get format distance to current unit with unit
     * @param fDistance Distance value in mm
     */
    public String getUnitFormatDistance(float fDistance) {
        return getFormatDistance(fDistance, true) + " " + DistUnit;
    }

    /**
     * Get format angle (to unit defined) with unit
     * @param fAngle Angle value in degree
     */
    public final String getUnitFormatAngle(float fAngle) {
        float fAng = fAngle;
        // AngleUnit must be set before this call; degrees pass through unchanged.
        if (AngleUnit.equals(StaticData.Radian))
            fAng = (float) (Math.PI * fAngle / 180); // degree -> radian
        else if (AngleUnit.equals(StaticData.Grade))
            fAng = 100.0F * fAngle / 90.0F; // degree -> grade
        return getFormatNumber(fAng, true) + " " + AngleUnit;
    }

    /**
     * Initialize dialog status
     * @param viewer 3D commonView
     */
    private void initializeGlobalValues(ViewInterface viewer) {
        commonView = (CommonView) viewer;
        view = commonView.getView3D();
        measureInteractors = new Hashtable();
        int iViewCode = commonView.getViewCode();
        // View codes 1 and 3 give viewType 1; every other code gives 0.
        if ((iViewCode == 3) || (iViewCode == 1))
            viewType = 1;
        else
            viewType = 0;
    }

    /**
     * Get format number of the number in argument
     * @param number The number to format
     * @param bReadOnly Read Only case
     *
     */
    private String getFormatNumber(float number, boolean bReadOnly) {
        // On remplace les valeurs inf a 1e-11 par zero
        if (Math.abs(number) < Math.pow(10.0, -11.0))
            number = 0.0F;
        // The sign is taken off before formatting and added back at the end. The exponent loops
        // below only handle positive values.
        boolean bNegative = false;
        if (number < 0) {
            bNegative = true;
            number = Math.abs(number);
        }
        // Read-only values use iNbDecimalNumberRO and editable values use iNbDecimalNumberRW.
        int iNbDecimalNumber = iNbDecimalNumberRW;
        if (bReadOnly)
            iNbDecimalNumber = iNbDecimalNumberRO;
        // On calcule le nombre de chiffre apres la virgule en fonction
        // de l'affichage traillant ou pas
        String sDecimalDigit = "#";
        // "0" keeps trailing zeros and "#" drops them. With 3 decimals, 500 gives "500.000" or
        // "500".
        if (isTraillingDisplay)
            sDecimalDigit = "0";
        String sExponentDigit = "";
        // This builds the fraction pattern, for example "###" for 3 decimals.
        for (int i = 0; i < iNbDecimalNumber; i++)
            sExponentDigit = sExponentDigit + sDecimalDigit;
        String sExponentPostfix = "";
        String javaVersion = System.getProperty("java.version");
        DecimalFormat df = null;
        // The branch is chosen by a substring match of "1.3" in java.version. Other versions work
        // out the exponent by hand below.
        if (null != javaVersion && -1 != javaVersion.indexOf("1.3")) {
            // On utilise la notation exponentielle si on est au dessus du seuil specifie
            if ((number > Math.pow(10.0, iValueExponentialGreater))
                    || ((number > 0) && (number < Math.pow(10.0, iValueExponentialLower * -1)))) {
                // Postfix E0 for command Distance and Angle in 1.3 JRE
                sExponentPostfix = "E0";
            }
            // On utilise l'objet DecimalFormat pour les conversions
            String sFormat = null;
            // A negative decimal count matches neither case, leaving sFormat null.
            if (iNbDecimalNumber > 0) {
                sFormat = "0." + sExponentDigit + sExponentPostfix;
            }
            else if (iNbDecimalNumber == 0) {
                sFormat = "0" + sExponentPostfix;
            }
            df = new DecimalFormat(sFormat);
        }
        else {
            // On utilise la notation exponentielle si on est au dessus du seuil specifie
            if (number > Math.pow(10.0, iValueExponentialGreater)) {
                //c'est un nombre superieur a 10 puissance N
                // alors on calcule le postfix
                int iExposant = 0;
                // This divides down to a mantissa at or below 9 and counts the steps. For example,
                // 1234567 with a threshold of 6 becomes 1.234567 and "E6".
                while (number > 9) {
                    iExposant++;
                    number = (float) (number / 10.0);
                }
                sExponentPostfix = "'E" + iExposant + "'";
            }
            else if ((number > 0) && (number < Math.pow(10.0, iValueExponentialLower * -1))) {
                //c'est un nombre inferieur a 10 puissance -N
                // alors on calcule le postfix
                int iExposant = 0;
                // This multiplies up to a mantissa of 1 or more. For example, 0.0000005 with a
                // threshold of 6 becomes 5 and "E-7".
                while ((number < 1) && (iExposant < 12)) {
                    iExposant++;
                    number = (float) (number * 10.0);
                }
                // At 12 or more steps no postfix is added, but the number has still been scaled by
                // 10 per step.
                if (iExposant < 12)
                    sExponentPostfix = "'E-" + iExposant + "'";
            }
            // On utilise l'objet DecimalFormat avec les postfix qui va bien
            // pour les conversions pour
            String sFormat = null;
            if (iNbDecimalNumber > 0) {
                sFormat = "0." + sExponentDigit + sExponentPostfix;
            }
            else if (iNbDecimalNumber == 0) {
                sFormat = "0" + sExponentPostfix;
            }
            df = new DecimalFormat(sFormat);
        }
        // On doit obligatoirement positionner la valeur du nombre de digit
        df.setMaximumFractionDigits(iNbDecimalNumber);
        // On formate vraiment la valeur du nombre
        String sNumber = df.format(number);
        if ((sNumber.charAt(0) == '-') && (sNumber.charAt(1) == '0')) // -0...
        {
            if (sNumber.length() == 2) // -0
            {
                sNumber = "0";
            }
            else {
                // On parcours les caracteres apres le -0 pour verifier
                // qu'ils sont tous a 0. On retrouve si onit enlever le
                // signe -.
                boolean bfoundDigitNonNull = false;
                int iSize = sNumber.length();
                // The scan starts after "-0." and checks whether only zeros follow.
                for (int iIndexSize = 3; iIndexSize < iSize && !bfoundDigitNonNull; iIndexSize++) {
                    if (sNumber.charAt(iIndexSize) != '0')
                        bfoundDigitNonNull = true;
                }
                if (!bfoundDigitNonNull) {
                    // An all-zero result such as "-0.000" loses its minus sign.
                    sNumber = sNumber.substring(1);
                }
            }
        }
        // The sign removed earlier is put back, so a zeroed value with a sign still prints "-".
        if (bNegative) {
            sNumber = "-" + sNumber;
        }
        return sNumber;
    }
}
