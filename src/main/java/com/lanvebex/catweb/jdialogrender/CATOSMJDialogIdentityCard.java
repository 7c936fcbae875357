/*
 * Builds a form-like identity card from a mask: each visible mask attribute becomes a typed row
 * (text, check box, selection or list) laid out line by line. setMask stores the mask and calls
 * generate. generate first creates the containers and groups that carry an ident. It then walks
 * the attributes again: it attaches the composites, gives attributes with a dotted prefix one
 * frame per object type (under a tab page once a second type appears), and places each row in its
 * parent composite or on the current frame. The line counter numOfLine is shared by generate and
 * both addMessage methods, which append labels below the rows. Row values are gathered in a table
 * read through getValues, and attributes whose values are a list of objects are returned unplaced.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This CATFrame displays the identity card of an object built from a mask.
 */
public class CATOSMJDialogIdentityCard extends CATFrame
{

    /**
     * Uses the same trace name as the container class; generate and addMessage log each step to
     * it.
     */
    private static Trace htmlTrace = Trace.getInstance("CATOSMJDialogRender");

    /**
     * The parent frame.
     */
    private CATFrame frame = null;

    /**
     * The mask containing the attributes to fill.
     */
    private PAMaskIF _Mask = null;

    /**
     * This flag indicates if there is a mandatory field or not.
     */
    private boolean isThereMandatory = false;

    /**
     * Contains the containers and groups with the idents as keys
     */
    private Hashtable _ExpandContainerTable = null;

    /**
     * Handed to every row that generate creates, through setIsQueryMode.
     */
    private boolean queryMode = false;

    /**
     * Extra parameters given to setMask; generate forwards them to each row only when they are not
     * null.
     */
    private String parameters = null;

    /**
     * The attributes which haven't been placed on the identity card because of the
     * list of lists features.
     */
    private PAAttribute[] ignoredAttributes = null;

    /**
     * Information about the elements of the identity card.
     */
    private Hashtable hashAttrValue = null;

    /**
     * Callback target and method name from the callback constructor; both stay null with the other
     * constructors and are passed to each row as they are.
     */
    Object _controller = null;
    String rqPerformClassName = null;

    //
    // Identity card editor management
    //

    int numOfLine = 0;

    /**
     * Builds the card and generates it at once, since setMask ends by calling generate.
     */
    public CATOSMJDialogIdentityCard(CATFrame iFrameIn, String iName, PAMaskIF iMask) {
        this(iFrameIn, iName);
        setMask(iMask);
    }


    /**
     * Both tables are created here because generate and createExpandContainers use them without
     * null checks; every other constructor chains to this one.
     */
    public CATOSMJDialogIdentityCard(CATFrame iFrameIn, String iName) {
        super(iFrameIn, iName);
        frame = iFrameIn;
        hashAttrValue = new Hashtable();
        _ExpandContainerTable = new Hashtable();
    }

    /**
     * Generates nothing; the controller and method name only reach the rows created by a later
     * setMask call.
     */
    public CATOSMJDialogIdentityCard(CATFrame iFrameIn, String iName, Object iCallbackController,
            String iCallbackMethodName) {
        this(iFrameIn, iName);
        _controller = iCallbackController;
        rqPerformClassName = iCallbackMethodName;
    }

    /**
     * Has no body, so calling removeAll on this card leaves its children in place.
     */
    public void removeAll() {
    }

    // --------------------------------------------------------------------------
    // Method setMask used to set the identity card
    // --------------------------------------------------------------------------
    public PAAttribute[] setMask(PAMaskIF iMask) {
        // Same as the two-argument form with no parameters for the rows.
        return setMask(iMask, null);
    }

    /**
     * The parameters and the mask must be stored before generate runs, because it reads both. The
     * returned array is the one generate just rebuilt, holding the attributes whose authorized
     * values are a list of objects.
     */
    public PAAttribute[] setMask(PAMaskIF iMask, String iParameters) {
        this.parameters = iParameters;
        _Mask = iMask;
        this.generate();
        return ignoredAttributes;
    } // method setMask


    // --------------------------------------------------------------------------
    // Creates the containers and groups of the mask, indexed by their ident
    // --------------------------------------------------------------------------
    private void createExpandContainers() {
        // Any exception is printed and swallowed, so composites created before the failure stay in
        // the table and the rest are missing.
        try {
            PAAttribute maskAttribute = new PAAttribute();
            // This pass only builds the composites, so the second pass in generate can look a
            // parent up by ident wherever it sits in the mask.
            for (int i = 0; i < _Mask.getNumberOfAttributes(); i++) {
                // The attribute object from the previous index is passed back into getAttribute
                // and replaced by its result.
                maskAttribute = _Mask.getAttribute(i, maskAttribute);
                if (maskAttribute != null) {
                    // Analyze datatype attribut
                    String vType = (String) maskAttribute.getProperty("_DataType");

                    if (vType != null) {
                        // Get name of this field
                        String vAttributeName = maskAttribute.getAttributeName();

                        // The mapped name forms the component names, for example "Container" plus
                        // this name for a container.
                        vAttributeName = CATAttributeMapping.change(vAttributeName);

                        String vIHMName = maskAttribute.getAlias();

                        String vIdent = (String) maskAttribute.getProperty("_Ident");

                        // When present the property must be a Boolean; otherwise the cast throws
                        // and the catch below ends the whole pass.
                        Object booleanValue = maskAttribute.getProperty("_MutuallyExclusive");
                        boolean vMutuallyExclusive = false;

                        if (booleanValue != null)
                            vMutuallyExclusive = ((Boolean) booleanValue).booleanValue();

                        // Composites without a non-empty _Ident are never stored, so generate
                        // later places them as ordinary rows.
                        if (vType.compareTo("Container") == 0) {
                            if (vIdent != null && !"".equals(vIdent)) {
                                // Parent of the container (null if it is on the root)
                                CATFrame vFather = null;
                                CATWebPartFrame vExpandCont = null;

                                String vFatherIdent = (String) maskAttribute.getProperty("_Father");
                                // A _Father that is null, empty or "None" marks a root container,
                                // created under this card. A nested one is created without a
                                // parent so that generate can attach it later.
                                if (vFatherIdent != null && !"".equals(vFatherIdent) && !"None".equals(vFatherIdent)) {
                                    vExpandCont = new CATOSMJDialogIdentityContainer(null, vAttributeName, vIHMName);
                                } else {
                                    vExpandCont = new CATOSMJDialogIdentityContainer(this, vAttributeName, vIHMName);
                                }

                                ((CATOSMJDialogIdentityContainer) vExpandCont).setMandatory(maskAttribute.isMandatory());
                                ((CATOSMJDialogIdentityContainer) vExpandCont).setMutuallyExclusive(vMutuallyExclusive);

                                // A later composite with the same ident replaces the earlier
                                // entry, and entries from a previous mask are not removed.
                                _ExpandContainerTable.put(vIdent, vExpandCont);
                            }
                        } else if (vType.compareTo("Group") == 0) {
                            // Only groups read _MutuallyInclusive; like _MutuallyExclusive, it
                            // must be a Boolean when present.
                            booleanValue = maskAttribute.getProperty("_MutuallyInclusive");
                            boolean vMutuallyInclusive = false;

                            if (booleanValue != null)
                                vMutuallyInclusive = ((Boolean) booleanValue).booleanValue();

                            htmlTrace.println(
                                    "\t CATOSMHtmlIdentityGroup / Attribute name = " + maskAttribute.toString());
                            htmlTrace.println("\t\t _MutuallyExclusive = " + vMutuallyExclusive);
                            htmlTrace.println("\t\t _MutuallyInclusive = " + vMutuallyInclusive);

                            if (vIdent != null && !"".equals(vIdent)) {
                                CATWebPartFrame vExpandCont = null;
                                // Groups are always created under this card, whatever their
                                // _Father; generate decides where they end up.
                                vExpandCont = new CATOSMJDialogIdentityGroup(this, vAttributeName, vIHMName);

                                ((CATOSMJDialogIdentityGroup) vExpandCont).setMutuallyExclusive(vMutuallyExclusive);
                                ((CATOSMJDialogIdentityGroup) vExpandCont).setMutuallyInclusive(vMutuallyInclusive);
                                // _NewWindow is passed on unchanged and may be null.
                                String vNewWindow = (String) maskAttribute.getProperty("_NewWindow");
                                ((CATOSMJDialogIdentityGroup) vExpandCont).setNewWindow(vNewWindow);

                                _ExpandContainerTable.put(vIdent, vExpandCont);
                            }
                        }
                    } // if datatype
                } // if attribute
            } // for
        } // try
        catch (Throwable t) {
            t.printStackTrace();
        }
    }


    // --------------------------------------------------------------------------
    // Method generate used to generate the identity card
    // --------------------------------------------------------------------------
    protected void generate() {
        htmlTrace.println(" --> CATOSMHtmlIdentityCard / generate()");
        // Returns early only when neither a parent frame nor a mask is set.
        if (frame == null && _Mask == null)
            return;
        // The value table is emptied so that getValues reflects only the rows of this generation.
        hashAttrValue.clear();

        // Object type of the attributes currently placed
        String presentObject = null;

        // Reset here because only the rows placed below can set the flag back to true.
        isThereMandatory = false;

        // Add Frames to deal with containers
        createExpandContainers();

        // Collects the attributes set aside because their authorized values are a list of objects;
        // it is copied into ignoredAttributes at the end even if the loop fails.
        Vector attributesNotPlaced = new Vector();
        // Frame that receives top-level rows: null until the first row or composite, then this
        // card or a per-object-type frame.
        CATFrame currentFrame = null;
        // Non-null only while a single object-type frame exists that still has to be attached to
        // this card after the loop.
        GC currentGC = null;

        try {
            // Construction
            PAAttribute maskAttribute = new PAAttribute();

            // Tab page shared by every object type, with its tab names and titles
            CATTabPage vTabPage = null;
            // Parallel lists holding the frame name and the object-type title of each tab, in the
            // order the types appear.
            Vector vTabs = new Vector();
            Vector vTabTitles = new Vector();

            htmlTrace.println("_Mask.getNumberOfAttributes() = " + _Mask.getNumberOfAttributes());

            // Attributes are placed in mask order, so a row's line depends on where it appears in
            // the mask.
            for (int i = 0; i < _Mask.getNumberOfAttributes(); i++) {
                maskAttribute = _Mask.getAttribute(i, maskAttribute);

                htmlTrace.println("\n");
                htmlTrace.println("  : _MaskAttribute(" + i + ") =" + maskAttribute.toString());

                // Hidden attributes are skipped entirely: they get no row and no value entry, and
                // they are not reported as ignored.
                if (maskAttribute != null && maskAttribute.isVisible()) {

                    // Get name of this field
                    String maskAttrKeyName = maskAttribute.getAttributeName();
                    htmlTrace.println("\t maskAttrKeyName = " + maskAttrKeyName);

                    // Get the type of this field
                    String vType = (String) maskAttribute.getProperty("_DataType");
                    htmlTrace.println("\t vType = " + vType);
                    // Missing types become empty strings so that the compareTo calls below never
                    // receive null.
                    if (vType == null)
                        vType = "";

                    //Get the type of the field
                    String vTypeAddOn = (String) maskAttribute.getProperty("_DataTypeAddOn");
                    htmlTrace.println("\t _DataTypeAddOn = " + vTypeAddOn);
                    if (vTypeAddOn == null)
                        vTypeAddOn = "";

                    Object[] vAuthorizedValues = null;

                    // A list of lists (type 20) is not placed on the identity card
                    PAList vList = maskAttribute.getAuthorizedValues();
                    if (vList != null) {
                        vAuthorizedValues = vList.getValues();
                        // Both conditions are needed. A list of type EasyObject that has values is
                        // set aside and reported by setMask; any other list with values makes the
                        // row a selection further down.
                        if (vAuthorizedValues != null && vList.getType() == PAList.EasyObject) {
                            attributesNotPlaced.addElement(maskAttribute);
                            continue;
                        }
                    }

                    htmlTrace.println("\t vAuthValues = " + vAuthorizedValues);

                    if (vType.compareTo("Container") == 0 || vType.compareTo("Group") == 0) {
                        String vIdent = (String) maskAttribute.getProperty("_Ident");
                        htmlTrace.println("\t vIdent = " + vIdent);
                        if (vIdent != null && !"".equals(vIdent)) {
                            // The container itself
                            CATWebPartFrame vExpandCont = (CATWebPartFrame) _ExpandContainerTable.get(vIdent);
                            if (vExpandCont != null) {
                                // Parent of the expand container
                                CATFrame vFather = null;
                                // A composite met before any row or object frame lands directly on
                                // this card.
                                if (currentFrame == null)
                                    currentFrame = this;
                                vFather = currentFrame;

                                String vFatherIdent = (String) maskAttribute.getProperty("_Father");
                                htmlTrace.println("\t Group or Container _Father = " + vFatherIdent);
                                // When the parent is a group, the composite is handed to it with
                                // setChild and not laid out here. A container parent or an unknown
                                // ident leaves it on the current frame, like a root composite.
                                if (vFatherIdent != null && !"".equals(vFatherIdent) && !"None".equals(vFatherIdent)) {
                                    CATOSMJDialogIdentityCompositeRow vFatherExpand = null;
                                    vFatherExpand = (CATOSMJDialogIdentityCompositeRow) _ExpandContainerTable
                                            .get(vFatherIdent);
                                    if (vFatherExpand != null) {
                                        if (vFatherExpand.getType().equals(CATOSMJDialogIdentityCompositeRow.GROUP)) {
                                            ((CATOSMJDialogIdentityGroup) vFatherExpand)
                                                    .setChild((CATOSMJDialogNode) vExpandCont);
                                            continue;
                                        }
                                    }
                                }

                                // Attach the container to the current frame
                                if (!vFather.equals(this)) {
                                    // Re-parenting happens only for object-type frames; composites
                                    // placed on this card keep the parent they were created with.
                                    vExpandCont._setParent(vFather);

                                }

                                // Each composite takes its own line, with 2 as the third argument
                                // where single rows use 1, and the counter then moves on.
                                vFather.setConstraints(vExpandCont,
                                        new GC(0, numOfLine, 2, 1, 1, 1));
                                numOfLine++;
                                continue;
                            }
                        }
                    }

                    // If the name of the field contains a "."
                    if (maskAttrKeyName.indexOf(".") != -1) {
                        // objectType currentObject = maskAttrKeyName before '.'
                        String currentObject = maskAttrKeyName.substring(0, maskAttrKeyName.indexOf("."));

                        // If beginning of the construction
                        if (presentObject == null) {
                            //Become now current object
                            presentObject = currentObject;

                            // The frame name uses the mapped object name
                            String vMappedObject = CATAttributeMapping.change(presentObject);
                            // A frame is filled concerning a type of object
                            currentFrame = new CATFrame(this, "Frame" + vMappedObject);

                            // We only use the group because we deal with a single object attribute
                            currentGC = new GC(0, 0, 1, 1, 1, 1);
                        }
                        // A change of object type sends the following rows to a new tab. For types
                        // A then B, the first change creates the tab page, moves A's frame into it
                        // and gives B a new frame; later changes only add tabs.
                        if (!currentObject.equals(presentObject)) // new object for the CATFrame
                        {
                            htmlTrace.println("\t ObjectType changed = " + currentObject);

                            //We need to split the identity card in many tabs

                            String vMappedObject = CATAttributeMapping.change(currentObject);

                            if (vTabPage == null) {
                                vTabPage = new CATTabPage(this, "TabPage");
                                // The tab page takes the current line of this card.
                                setConstraints(vTabPage, new GC(0, numOfLine, 1, 1, 1, 1));

                                currentFrame._setParent(vTabPage);

                                vTabs.addElement(currentFrame.getName());
                                vTabTitles.addElement(presentObject);
                            }

                            currentFrame = new CATFrame(vTabPage, "Frame" + vMappedObject);

                            vTabs.addElement("Frame" + vMappedObject);
                            vTabTitles.addElement(currentObject);

                            // The tab list and every title are set again on each change, and the
                            // newest tab is selected.
                            vTabPage.setTabs(vTabs.elements());
                            for (int k = 0; k < vTabs.size(); k++)
                                vTabPage.setTabTitle((String) vTabs.elementAt(k), (String) vTabTitles.elementAt(k));
                            String vTabVname = "Frame" + vMappedObject;
                            vTabPage.setSelection(vTabVname);

                            // Clearing the GC skips the final attachment after the loop, because
                            // every object frame now lives in the tab page.
                            currentGC = null;

                            // Lines restart at zero for the new frame; addMessage, which places
                            // labels on this card, continues from this same counter.
                            numOfLine = 0;

                            presentObject = currentObject;

                        }
                    } // if filed contains "."

                    Object aliasDialog = null;

                    CATOSMJDialogIdentityRow vIdRow = null;
                    // Checks run in this order, so a String or Boolean type wins over a list of
                    // authorized values, and File and List come only after that. A File attribute
                    // without authorized values gets no row and is not reported as ignored; any
                    // other type, including empty, gets a text row.
                    if (vType.compareTo("String") == 0) {
                        vIdRow = new CATOSMJDialogIdentityRowString();
                    } else if (vType.compareTo("Boolean") == 0) {
                        vIdRow = new CATOSMJDialogIdentityRowCheckBox();
                    } else if (vAuthorizedValues != null) {
                        // List of simple values
                        vIdRow = new CATOSMJDialogIdentityRowSelection();
                    } else if (vType.compareTo("File") == 0) {
                        // File attributes are not displayed
                        continue;
                    } else if (vType.compareTo("List") == 0) {
                        vIdRow = new CATOSMJDialogIdentityRowList();
                    } else
                        // in other case String type by default.
                        vIdRow = new CATOSMJDialogIdentityRowString();

                    vIdRow.setAttribute(maskAttribute);

                    if (currentFrame == null) {
                        currentFrame = this;
                    }
                    // Rows first get the current frame; a container moves the row to its own inner
                    // frame in add.
                    vIdRow.setCATFrame(currentFrame);

                    // The controller and method name are passed even when null.
                    vIdRow.setCallBackInfo(_controller, rqPerformClassName);
                    if (parameters != null)
                        vIdRow.setParameters(parameters);

                    vIdRow.setIsQueryMode(queryMode);
                    // Read-only is pushed only when set, so otherwise the rows keep their own
                    // default.
                    if (readOnly)
                        vIdRow.setReadOnly(readOnly);


                    String vFatherIdent = (String) maskAttribute.getProperty("_Father");
                    htmlTrace.println("\t _FatherIdent = " + vFatherIdent);
                    // Rows with a parent composite are added to it. They take no line on the
                    // current frame, get no value entry and do not set the mandatory flag; if the
                    // parent ident is unknown, the row is placed nowhere.
                    if (vFatherIdent != null && !"".equals(vFatherIdent) && !"None".equals(vFatherIdent)) {
                        CATOSMJDialogIdentityCompositeRow vFatherExpand = null;
                        vFatherExpand = (CATOSMJDialogIdentityCompositeRow) _ExpandContainerTable.get(vFatherIdent);
                        if (vFatherExpand != null) {
                            vFatherExpand.add(vIdRow);
                        }
                    }
                    else {
                        CATDialog aliasD = vIdRow.getAlias();
                        CATDialog interD = vIdRow.getInter();

                        htmlTrace.println("");
                        htmlTrace.println("\t Add Line nb: " + numOfLine);
                        htmlTrace.println("\t aliasDialog = " + aliasD);
                        htmlTrace.println("\t interDialog = " + interD);

                        // Without alias the input takes the first column, otherwise alias and input share the line
                        if (aliasD == null) {
                            // With no alias, the input alone takes column 0 of the line; a row
                            // with neither still uses up a line, since the counter moves on below.
                            if (interD != null) {
                                currentFrame.setConstraints(interD,
                                        new GC(0, numOfLine, 1, 1, 1, 1));
                            }
                        }
                        else {
                            // The alias goes in column 0 and the input in column 1 of the same
                            // line.
                            currentFrame.setConstraints(aliasD,
                                    new GC(0, numOfLine, 1, 1, 1, 0));
                            if (interD != null) {
                                currentFrame.setConstraints(interD,
                                        new GC(1, numOfLine, 1, 1, 1, 0));
                            }
                        }

                        // Values are keyed by row name and captured at generation time; a later
                        // row with the same name replaces the entry.
                        hashAttrValue.put(vIdRow.getName(), vIdRow.getValue());

                        numOfLine++;

                        if (vIdRow.isMandatory())
                            isThereMandatory = true;
                   }

                } // if maskAttribute not null
            } // for

            // Attachment of the main frame
            if (currentFrame != null && currentGC != null)
                setConstraints(currentFrame, currentGC);

        } // try
        catch (Throwable t) {
            // Failures are printed and swallowed, so the card keeps whatever was placed before
            // them.
            t.printStackTrace();
        }

        // Store the names of the attributes that haven't been placed during the
        // update of the identity card :
        ignoredAttributes = new PAAttribute[attributesNotPlaced.size()];
        // Rebuilt on every generation and empty when nothing was set aside.
        attributesNotPlaced.copyInto(ignoredAttributes);

        htmlTrace.println(" <-- CATOSMHtmlIdentityCard / generate()");

    }

    /**
     * Add a message in the identity card.
     */
    public void addMessage(String iMessage) {
        // Each call takes the next line of this card and advances the shared counter.
        CATLabel vLabel = new CATLabel(this, "theMessage");
        vLabel.setTitle(iMessage);

        setConstraints(vLabel, new GC(0, numOfLine, 1, 1, 1, 0));
        numOfLine++;
    }

    /**
     * Add all the data of a result in the identity card.
     */
    public void addMessage(PAResult iResult) {
        // A null result adds nothing and leaves the line counter unchanged.
        if (iResult == null) {
            return;
        }

        String vShort = iResult.getShortMessage();
        String vLong = iResult.getLongMessage();

        // Error 0 means success; -2 selects the warning image, and any other value selects the
        // failure image.
        int error = iResult.getError();
        boolean isOK = false;
        if (error == 0)
            isOK = true;
        htmlTrace.println(" CATOSMJdgIdentityCard Result short " + vShort);
        htmlTrace.println(" CATOSMJdgIdentityCard Result long " + vLong);

        // decoupage en plusieurs si <BR>

        Vector vLongVector = new Vector();

        String vTmp = vLong;
        int i = 0;

        // Splits the long message on each "<BR>": "a<BR>bc<BR>" gives "a", "bc" and a trailing
        // empty piece, which the length filter below drops.
        while (vTmp.indexOf("<BR>") != -1) {
            i = vTmp.indexOf("<BR>");
            String vTmp2 = vTmp.substring(0, i);
            vLongVector.addElement(vTmp2);
            vTmp = vTmp.substring(i + 4); // skip the "<BR>"
        }
        // the last
        vLongVector.addElement(vTmp);

        htmlTrace.println(" CATOSMJdgIdentityCard Result long after :" + vLongVector);

        // transform each vector element (ie piece of message) witch size > 90 char
        Vector vLongVector2 = new Vector();
        for (int k = 0; k < vLongVector.size(); k++) {
            // Each piece is wrapped at about 90 characters by cutString.
            Vector vLongVector3 = cutString((String) vLongVector.elementAt(k));

            // Keep each line longer than one character
            for (int h = 0; h < vLongVector3.size(); h++) {
                String vLine = (String) vLongVector3.elementAt(h);
                htmlTrace.println(" CATOSMJdgIdentityCard Result long after transform :" + vLine);
                // Lines of zero or one character are dropped, which removes empty pieces and lone
                // spaces.
                if (vLine.length() > 1)
                    vLongVector2.addElement(vLine);
            }
        }

        CATLabel imageLabel = new CATLabel(this, "imageMessage");
        CATLabel shortLabel = new CATLabel(this, "shortMessage");

        // Definition de l'image
        if (isOK)
            imageLabel.setImage("../../docs/java/Resources/ResultOK.jpg");
        else if (error == -2)
            imageLabel.setImage("../../docs/java/Resources/ResultWarning.jpg");
        else
            imageLabel.setImage("../../docs/java/Resources/ResultKO.jpg");

        // Image and short message share one line, the image in column 0 and the text in column 1,
        // which is then made resizable.
        setConstraints(imageLabel, new GC(0, numOfLine, 1, 1, 1, 0));

        // Definition du message court
        shortLabel.setTitle(vShort);

        setConstraints(shortLabel, new GC(1, numOfLine, 1, 1, 1, 0));
        setColumnResizable(1, 1);
        numOfLine++;

        // Construction de chaque ligne du message long
        for (int j = 0; j < vLongVector2.size(); j++) {
            // Definition du label
            CATLabel longLabel = new CATLabel(this, "longMessage" + j);
            longLabel.setTitle((String) vLongVector2.elementAt(j));

            // Each long line has its own line spanning two columns, with label names longMessage0,
            // longMessage1 and so on.
            setConstraints(longLabel, new GC(0, numOfLine, 2, 1, 1, 1));
            numOfLine++;
        }

    } // end method


    // split the String at the first space found after every iLimit chars
    private Vector cutString(String iString) {
        // For a 200-character string with spaces at 95 and 190, the scan starts at index 90 and
        // cuts [0,95). It resumes 90 further at 185, cuts [95,190) and leaves [190,200). Pieces
        // after the first start with the space, and strings of up to 90 characters come back
        // whole.
        int iLimit = 90;
        int i = 0;
        int j = iLimit;
        Vector vAsVector = new Vector();

        // Only a space ends a piece, so text with no space beyond index 90 stays in one piece.
        while (j < iString.length()) {
            char cj = iString.charAt(j);
            if (cj == ' ') {
                String vCur = iString.substring(i, j);
                htmlTrace.println(" CATOSMJdgIdentityCard Result long transform proceed :" + vCur + " for " + j);
                vAsVector.addElement(vCur);
                i = j;
                j = j + iLimit;
            } else
                j = j + 1;
        }
        String vCur = iString.substring(i);
        vAsVector.addElement(vCur);

        return vAsVector;

    }


    /**
     * Affects only the rows of the next generation; rows already built keep their mode.
     */
    private boolean readOnly = false;

    public void setReadOnly(boolean pReadOnly) {
        readOnly = pReadOnly;
    }


    /**
     * Returns the card's own table, not a copy, and each generate clears and refills it.
     */
    public Hashtable getValues() {
        return hashAttrValue;
    }


}
