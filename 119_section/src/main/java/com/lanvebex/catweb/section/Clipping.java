package com.lanvebex.catweb.section;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentManagerListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.section.tools.SectionLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.DefinePlane;
import com.lanvebex.catweb.visu.interactor.TranslateClippingPlane;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.PlaneInterface;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.Section;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

// ---------------------------------------------------------------------------
// Class Clipping
// ---------------------------------------------------------------------------

/**
 *
 * This command controls the clipping settings for a View. It also publishes
 * FilesEvent's when a new Drawing2D window should be opened.
 *
 */
public class Clipping extends DataCommand implements ContextualMenuListener,
        WindowListener, PlaneInterface, DocumentManagerListener {

    // -----------------------------------------------------------------------
    // ATTRIBUTES
    // -----------------------------------------------------------------------

    /**
     * trace for debug
     */
    private static Trace trace = Trace.getInstance("Sectionning");

    /**
     * Vector of MenuBarItems which will populate the contextual menu.
     */
    private MenuBarItem[] items;

    /**
     * Vector of FilesListener's.
     */
    private Vector filesListeners = new Vector();

    /**
     * Options dialog for the non-interactive clipping plane definition.
     */
    private ClippingEditor dialog = null;

    /**
     * Reference to the current ModellerCATlet.
     */
    private ModellerCATlet catlet = null;

    /**
     * Interactor to translate or rotate the clipping plane.
     */
    private TranslateClippingPlane translateClipping = null;

    /**
     * Interactor to define clipping planes.
     */
    private DefinePlane defineClipping = null;

    // -----------------------------------------------------------------------
    // CONSTANTS
    // -----------------------------------------------------------------------

    // Constants used for the local string resources
    /**
     * Start only the first time the class is loaded.
     */
    private static boolean _init_static_strings = true;
    private static String clippingLabel;
    private static String clippingTitle;
    private static String rsMenu;
    private static String asMenu;
    private static String axMenu;
    private static String ayMenu;
    private static String azMenu;
    private static String rpMenu;
    private static String bEdgeLabel; // SECTION_CUT_EdgeLabel
    private static String bFaceLabel; // SECTION_CUT_FaceLabel
    private static String b3PointsLabel; // SECTION_CUT_3PointsLabel
    private static String bPointLabel; // SECTION_CUT_OriginAndNormalLabel
    private static String bFlipLabel;
    private static String bSectionLabel;
    private static String bXFormLabel;
    private static String prjMenu;// Projection
    private static String errorMessage;

    private static Object sectionCutIndexLock = new Object();

    private static int sectionCutIndexValue = 0;

    /**
     * True if we have a valid software protection.
     */
    private static boolean licensed = false;

    private static boolean firstInstance = true;

    /**
     * Projection management 3D -> 2D or all models*
     */
    private Projection projection = null;

    // projection mono model
    MenuBarItem rsItem = null;
    MenuBarItem asItem = null;
    MenuBarItem axItem = null;
    MenuBarItem ayItem = null;
    MenuBarItem azItem = null;
    MenuBarItem rpItem = null;
    MenuBarItem prjItem = null;

    // projection multi models
    MenuBarMenu prjV5Menu = null;

    // liste of labels
    private String[] modelsLabel = null; // : les labels des modèles

    private boolean running = false;

    private String translateUnit = ClippingUnitEditor.MM;

    private Point3 pt1;

    private Point3 pt2;

    private Point3 pt3;

    private Vector3 vNormal;

    // -----------------------------------------------------------------------
    // PUBLIC FUNCTIONS
    // -----------------------------------------------------------------------

    public Clipping() {
        super();
        views = new ViewInterface[1];
        models = new Model[1];

        // Do this once per class
        if (_init_static_strings) {
            _init_static_strings = false;
            clippingLabel = SectionLanguage.getMessagesString("ClippingLabel");
            clippingTitle = SectionLanguage
                    .getMessagesString("ClippingTitleMenu");
            rsMenu = SectionLanguage
                    .getMessagesString("ReframeOnSectionMenu");
            asMenu = SectionLanguage.getMessagesString("AlignToSightMenu");
            axMenu = SectionLanguage.getMessagesString("AlignToXMenu");
            ayMenu = SectionLanguage.getMessagesString("AlignToYMenu");
            azMenu = SectionLanguage.getMessagesString("AlignToZMenu");
            rpMenu = SectionLanguage.getMessagesString("ReversePlaneMenu");
            prjMenu = SectionLanguage.getMessagesString("Projection");
            errorMessage = BaseLanguage.getMessagesString("Message_24");
            bFaceLabel = SectionLanguage.getWidgetsString("SECTION_CUT_FaceLabel");
            b3PointsLabel = SectionLanguage.getWidgetsString("SECTION_CUT_3PointsLabel");
            bEdgeLabel = SectionLanguage.getWidgetsString("SECTION_CUT_EdgeLabel");
            bPointLabel = SectionLanguage.getWidgetsString("SECTION_CUT_OriginAndNormalLabel");
            bXFormLabel = SectionLanguage.getWidgetsString("SECTION_CUT_XFormLabel");
            bFlipLabel = " ";
            bSectionLabel = " ";
        }
        setStartingLabel(clippingLabel);

        // Initialize menu Item
        rsItem = new MenuBarItem(1, rsMenu);
        asItem = new MenuBarItem(1, asMenu);
        axItem = new MenuBarItem(1, axMenu);
        ayItem = new MenuBarItem(1, ayMenu);
        azItem = new MenuBarItem(1, azMenu);
        rpItem = new MenuBarItem(1, rpMenu);
        prjItem = new MenuBarItem(1, prjMenu);
        prjV5Menu = new MenuBarMenu(prjMenu);

        Hookup.addPublisher(this);
    }

    // -----------------------------------------------------------------------
    // VISIBLE FUNCTIONS
    // -----------------------------------------------------------------------

    /**
     * Start the menu item. Find the Modeller catlet. Display the clipping
     * plane. Register ourselves as a ContextualMenuListener.
     */
    public void start() {

        // The license is checked once per class, on the first start, and the result is shared by
        // every later instance.
        if (firstInstance == true) {
            licensed = checkLicense();
            firstInstance = false;
        }

        // The projection is created before the license test, so cleanup() has something to dispose
        // of even when start() returns early.
        if (projection == null) {
            projection = new Projection((CommonModel) models[0]);// (ModellerModel)
        }

        if (licensed == false) {
            // Without a license the command ends itself at once with a stop event (1, 1) and does
            // not show the plane.
            fireCommandEvent(new CommandEvent(this, this, 1, 1));
            return;
        }

        View view = ((LocalView3D) views[0]).getView3D();
        ClippingPlane plane = view.getScene().getClippingPlane();

        Point3 point = plane.getOrigin();
        Vector3 extU = plane.getU(); // exterior vector : should be named as u and v
        Vector3 extV = plane.getV();

        Vector3 normal = plane.getNormal();

        Scene scene = view.getScene();
        float value = ((BoundedGroup3D) scene.get3DLayer()).getBounds()
                .getSize();

        Object comp = ((CommonView) views[0]).getView3D();
        // Walk up the AWT parents until the ModellerCATlet is reached. If none is found, catlet
        // stays null and the dialog is not linked.
        while ((comp != null) && !(comp instanceof ModellerCATlet)) {
            comp = ((Component) (comp)).getParent();
        }

        catlet = (ModellerCATlet) (comp);

        if (dialog != null) {

            // Link the new view to the dialog.
            if (catlet != null) {
                dialog.linkToComponent(catlet);
            }
            dialog.setVisible(true);
        }

        // Initialize steps for translation and rotation
        if (translateUnit.equals(ClippingUnitEditor.INCH)) {
            // The scene bounds size is in millimetres, so it is divided by 25.4 to express the
            // translation step in inches when that unit is selected. Example: a size of 254
            // becomes 10 inches, giving a step of 1.
            value = value / 25.4f;
        }
        // The dialog is dereferenced here without the null check used above, so start() requires
        // initialize() to have created the dialog, which only happens for a view whose code is 3
        // and which sits inside a Frame.
        dialog.setTranslationStep(value / 10);
        dialog.setRotationStep(10);

        // Set the 3 Points
        if (pt1 == null) {
            pt1 = new Point3(point.x, point.y, point.z);
        }
        if (pt2 == null) {
            pt2 = new Point3(point.x + extU.x, point.y + extU.y, point.z + extU.z);
        }
        if (pt3 == null) {
            pt3 = new Point3(point.x + extV.x, point.y + extV.y, point.z + extV.z);
        }
        dialog.set3Points(pt1.x, pt1.y, pt1.z, pt2.x, pt2.y, pt2.z, pt3.x,
                pt3.y, pt3.z);

        // Set the origin and the normal
        if (vNormal == null) {
            vNormal = new Vector3(normal.x, normal.y, normal.z);
        }
        dialog.setOriginAndNormal(point.x, point.y, point.z, // Origin
                vNormal.x, vNormal.y, vNormal.z // Normal
        );

        // Mode : 0 for point, 1 for line, 2 for face, 3 for 3 points
        int mode = dialog.getMode();
        // Mode -1 means transform mode, using the translate and rotate interactor. Any other mode
        // selects a plane definition mode.
        if (mode == -1) {
            xformMode();
        } else {
            defineMode(mode);
        }

        // The mode calls above return early while running is false, and running is only set at the
        // end of this method. The interactor node is therefore activated explicitly here.
        defineClipping.activateInteractorNode(true);
        boolean displaySection = dialog.isSectionEnabled();
        showSection(displaySection);

        // Repaint when clipping is not yet active in the scene.
        if (!(scene.getClipping())) {
            defineClipping.doRepaint(true, true);
        }

        // Register ourselves as a ContextualMenuListener.
        ((ModellerView) views[0]).addContextualMenuListener(this);

        // Créé un DocumentManagerListener:
        ((CommonModel) models[0]).getDocumentManager().addDocumentManagerListener((DocumentManagerListener) this);

        running = true;
    }

    /**
     * Stop the menu item. Unregister ourselves as a ContextualMenuListener with
     * the associated View. Replace the old interactor.
     */
    public void stop() {

        // Remove the link between the dialog and the view.
        if (dialog != null) {
            if (catlet != null) {
                dialog.unlinkToComponent(catlet);
            }
            // An open mirror session is closed before hiding the dialog, so it does not outlive
            // the command.
            if (dialog.isMirrorStarted()) {
                dialog.proceedCloseMirror();
            }
            dialog.setVisible(false);
        }
        // Both interactors are deactivated so the view gets its previous interactor back.
        defineClipping.setActive(false);
        defineClipping.activateInteractorNode(false);
        translateClipping.setActive(false);

        // Stop being a ContextualMenuListener.
        ((ModellerView) views[0]).removeContextualMenuListener(this);

        // Erase any message added to the status bar.
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel("");
        running = false;
    }

    /**
     * Create the option dialog window.
     */
    public void initialize() {

        View view = ((CommonView) views[0]).getView3D();

        if (dialog == null) {
            Object frame = view;
            // The dialog needs an owner Frame. If the view is not inside one, no dialog is created
            // and later calls that use the dialog fail.
            while ((frame != null) && !(frame instanceof Frame)) {
                frame = ((Component) (frame)).getParent();
            }
            if (frame == null) {
                return;
            }

            CommonView commonView = (CommonView) (views[0]);
            String tipText = SectionLanguage
                    .getWidgetsString("SECTION_CUT_ToolTip");

            // Only a view with code 3 gets the dialog and registers this command as the plane's
            // interface, so interactor moves reach the dialog through set().
            if (commonView.getViewCode() == 3) {
                dialog = new ClippingEditor((Frame) (frame), tipText, false, this);

                commonView.getView3D().getScene()
                        .getClippingPlane().setInterface(this);
            }
        }
    }

    /**
     * Clear any resources associated with the menu item.
     */
    public void cleanup() {

        // The publisher is removed first, to match the addPublisher in the constructor.
        Hookup.removePublisher(this);

        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
        if (projection != null) {
            projection.dispose();
            projection = null;
        }

        items = null;
        filesListeners.removeAllElements();
        // filesListeners is set to null, so any add, remove or fire after cleanup throws.
        filesListeners = null;
        catlet = null;
        translateClipping = null;
        defineClipping = null;

        // supprime le DocumentManagerListener
        ((CommonModel) models[0]).getDocumentManager().removeDocumentManagerListener((DocumentManagerListener) this);
    }

    /**
     * Set the associated ModellerView.
     */
    public void setView(ViewInterface view) {

        views[0] = view;
        View view3D = ((CommonView) view).getView3D();
        // Both interactors are rebuilt for each new view and left inactive until a mode is chosen.
        InputChar input = new InputChar(501, 0, 1, 1, false);
        defineClipping = new DefinePlane(input, view3D);

        input = new InputChar(501, 0, 1, 1, false);
        translateClipping = new TranslateClippingPlane(input, view3D);

        defineClipping.setActive(false);
        translateClipping.setActive(false);
    }

    /**
     * Set the associated ModellerModel. For the moment there is only one
     * ModellerModel.
     */
    public void setModel(Model model) {
        models[0] = model;
    }

    /**
     * Let the command know that it should perform its action.
     */
    public void runCommand() {

        fireCommandEvent(new CommandEvent(this, this, 0, 1));
    }

    // *******************************************************************
    // Mirror Support Functions Begin
    // *******************************************************************

    public Color getFillColor() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();
        return plane.getFillColor();
    }

    public void setFillColor(Color value) {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        view3d.getScene().getClippingPlane().setFillColor(value);
        view3d.repaint();
    }

    public boolean fillVisible() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();
        return plane.isFillVisible();
    }

    public void setFillVisible(boolean bState) {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        view3d.getScene().getClippingPlane().setFillVisible(bState);
        view3d.repaint();
    }

    public Color getBorderColor() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();
        return plane.getBorderColor();
    }

    public void setBorderColor(Color value) {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        view3d.getScene().getClippingPlane().setBorderColor(value);
        view3d.repaint();
    }

    public boolean borderVisible() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();
        return plane.isBorderVisible();
    }

    public void setBorderVisible(boolean bState) {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        view3d.getScene().getClippingPlane().setBorderVisible(bState);
        view3d.repaint();
    }

    /**
     * Returns the fill alpha as a list "[value, min, max]".
     */
    public String getFillAlpha() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();

        int fillAlpha = plane.getFillAlpha();
        // The plane keeps alpha as a signed byte, so negative values are shifted back into 0 to
        // 255. Example: -128 becomes 128.
        if (fillAlpha < 0) {
            fillAlpha += 256;
        }
        Vector vectAlpha = new Vector(3);
        vectAlpha.addElement(new Integer(fillAlpha));// valeur
        vectAlpha.addElement(new Integer(0));// min value
        vectAlpha.addElement(new Integer(255));// max value

        return vectAlpha.toString();
    }

    /**
     * Reads the alpha value from a list "[value, ...]"; defaults to 128.
     */
    public void setFillAlpha(String alpha) {
        // On ne récupère que la valeur alpha:
        Integer alphaFill = new Integer(128);
        // Only the text between '[' and the first ',' is read, matching the "[value, min, max]"
        // format of getFillAlpha. Without a bracket, a comma or a valid integer, the default of
        // 128 stays.
        int indexOpen = alpha.indexOf('[');
        if (indexOpen >= 0) {
            String alphaLeft = alpha.substring(indexOpen + 1);
            int indexComma = alphaLeft.indexOf(',');
            if (indexComma >= 0) {
                try {
                    alphaFill = new Integer((alphaLeft.substring(0, indexComma)).trim());
                } catch (NumberFormatException nfe) {

                }
            }
        }

        View view3d = ((LocalView3D) (views[0])).getView3D();
        ClippingPlane plane = view3d.getScene().getClippingPlane();
        // Values outside 0 to 255 are replaced by -128, which is the byte for 128, the same as the
        // default used when parsing fails.
        if (alphaFill.intValue() >= 0 && alphaFill.intValue() <= 255) {
            plane.setFillAlpha((byte) alphaFill.intValue());
        } else {
            plane.setFillAlpha((byte) -128);
        }
        view3d.repaint();
    }

    public String getTranslateUnit() {
        return translateUnit;
    }

    public void setTranslateUnit(String value) {
        translateUnit = value;
        if (dialog != null) {
            dialog.setLocalTranslateUnit(translateUnit);
        }
    }

    public Drawing getSection() {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        if (view3d.getScene().getClippingPlane() == null) {
            return null;
        }
        Section section = view3d.getScene().getSection();
        if (section == null) {
            return null;
        }
        Drawing drawing = section.getDrawing();
        if (drawing != null) {
            drawing.updateBounds();
        }
        return drawing;

    }

    // *******************************************************************
    // Mirror Support Functions End
    // *******************************************************************

    // -----------------------------------------------------------------------
    // METHODS FOR CONTEXTUALMENULISTENER
    // -----------------------------------------------------------------------

    /**
     * Handle the generation of the MenuBarItems to be placed on the contextual
     * menu. @param event
     * 
     * a ContextualMenuEvent indicating the event which causes the
     * contextual menu to appear.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        View view3d = ((LocalView3D) (views[0])).getView3D();
        if (!view3d.getScene().getClipping()) {
            return;
        }
        Section section = view3d.getScene().getSection();

        String[] extList = new String[1];
        extList[0] = "local2D";

        MenuBarItem[] localItems = MenuBarItem.createContextualFileItems(
                extList, ((Command) (this)).getMasterCATletName());

        MenuBarItem[] menu = null;
        // The five fixed items are align to sight, X, Y, Z and reverse plane. A non-empty section
        // adds two more slots, one for reframe and one for projection, plus the local2D file
        // items.
        int menuSize = 5;

        int localItemsSize = 0;
        Document[] modelList = null;

        if (section != null) {
            if (!section.isEmpty()) {
                menuSize = menuSize + 2;
                localItemsSize = localItems.length;
                // liste de modèles
                modelList = projection.getModelsToProject();

                if (modelList != null && modelList.length > 1) {
                    Vector prjV5Vect = new Vector(modelList.length + 1);
                    // modelsLabel is rebuilt on each menu creation and is later matched by index
                    // against the projection's model list, so both must keep the same order.
                    modelsLabel = new String[modelList.length];
                    MenuBarItem toProjectItem = new MenuBarItem(
                            1, "All models");
                    prjV5Vect.addElement(toProjectItem);
                    for (int i = 0; i < modelList.length; i++) {
                        String fileName = modelList[i].getPathName();

                        // Supprime le path devant le fileName
                        String delim = "";
                        String os = CATGetV5ServerEnv.getInstance().getEnv(
                                "CATServerOS");
                        // The path separator depends on the server OS, so the file name is cut
                        // after the last "/" on UNIX and after the last "\" on any other OS. If
                        // the separator is missing, lastIndexOf gives -1 and the whole name is
                        // kept.
                        if ("UNIX".equals(os)) {
                            delim = "/";
                        } else {
                            delim = "\\";
                        }
                        // Portable depending on platform.
                        fileName = fileName.substring(
                                fileName.lastIndexOf(delim) + 1, fileName
                                .length());
                        toProjectItem = new MenuBarItem(1,
                                fileName);
                        prjV5Vect.addElement(toProjectItem);
                        modelsLabel[i] = fileName;
                    }
                    MenuBarItem[] prjV5Table = new MenuBarItem[prjV5Vect.size()];
                    prjV5Vect.copyInto(prjV5Table);
                    prjV5Menu.setItems(prjV5Table);
                    // This reserves a further slot after the local items. Only menuSize slots
                    // before the local items are filled, so the projection slot may stay null, for
                    // example when the browser cannot connect.
                    menuSize = menuSize + 1; // Projection Item
                }
            }
        }

        // The array length must match the offsets used below. The local items are placed from
        // index menuSize, after the fixed and projection slots.
        menu = new MenuBarItem[menuSize + localItemsSize];
        int offset = 0;
        if (section != null) {
            if (!section.isEmpty()) {
                menu[offset] = rsItem;
                offset++;
            }
        }
        menu[offset] = asItem;
        offset++;
        menu[offset] = axItem;
        offset++;
        menu[offset] = ayItem;
        offset++;
        menu[offset] = azItem;
        offset++;
        menu[offset] = rpItem;
        offset++;

        if (section != null) {
            if (!section.isEmpty()) {
                // projection sur les modèles: Item ou Menu?
                if (BrowserServices.get().canConnect()) {
                    if ((modelList != null) && modelList.length == 1) {
                        menu[offset] = prjItem;
                    } else if ((modelList != null) && modelList.length > 1) {
                        menu[offset] = prjV5Menu;
                    }
                }

                for (int i = 0; i < localItems.length; i++) {
                    menu[i + menuSize] = localItems[i];

                }
            }
        }

        MenuBarMenu localmenu = new MenuBarMenu("", menu);

        ContextualMenuEvent menuEvent = new ContextualMenuEvent(this,
                localmenu);
        ((ModellerView) (views[0])).fireContextualMenuEvent(menuEvent);
    }

    /**
     * Handle the display of the MenuBarItems which were added by the command or
     * by another contextual menu listener.
     * 
     * @param event
     *            a ContextualMenuEvent indicating the event which causes the
     *            contextual menu to appear.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    /**
     * Accept item selected from the contextual menu and execute the relevent
     * code. @param event
     * 
     * a ContextualMenuEvent indicating the event which caused the
     * contextual menu to disappear.
     */
    public void contextualMenuSelected(ContextualMenuEvent event) {
        String itemselected = event.getSelectedLabel();

        if (itemselected.compareTo(rsMenu) == 0) {
            View view3d = ((LocalView3D) (views[0])).getView3D();
            view3d.reframeOnSection();
            view3d.fireViewpointChangedEvent(new ViewpointChangedEvent(this,
                    view3d.getViewpoint()));

        } else if (itemselected.compareTo(asMenu) == 0) {
            View view3d = ((LocalView3D) (views[0])).getView3D();
            Viewpoint3D viewpoint = (Viewpoint3D) view3d.getViewpoint();
            Direction3 normal = viewpoint.getSightDirection();

            setNormal(normal.x, normal.y, normal.z, true);

        } else if (itemselected.compareTo(axMenu) == 0) {
            setNormal(1f, 0f, 0f, true);
        } // x axis

        else if (itemselected.compareTo(ayMenu) == 0) {
            setNormal(0f, 1f, 0f, true);
        } // y axis

        else if (itemselected.compareTo(azMenu) == 0) {
            setNormal(0f, 0f, 1f, true);
        } // z axis

        else if (itemselected.compareTo(rpMenu) == 0) {
            flip();
        }

        // Modif projection Multiples document V5
        else if (itemselected.compareTo(prjMenu) == 0
                || itemselected.lastIndexOf(".") != -1) {
            // Les points correspondent à des noms de documents V5:
            if (itemselected.lastIndexOf(".") != -1) {
                // modelsLabel is only filled when more than one model was listed in the last menu
                // built. When it was never filled, it is null here.
                for (int i = 0; i < modelsLabel.length; i++) {
                    // Le modèle a-t-il été trouvé parmi la liste des labels:
                    if (itemselected.compareTo(modelsLabel[i]) == 0) {
                        // Récupère l'index du document dans la liste
                        projection.setIndexOfModelToProject(i);
                    }
                }
            }
            View view3d = ((LocalView3D) (views[0])).getView3D();
            Section section = view3d.getScene().getSection();

            ClippingPlane plane = view3d.getScene().getClippingPlane();

            // The section is only redrawn when the projection returns 0. It uses the 3D polyline
            // when one exists, otherwise the 2D vertices in the plane's frame.
            if (projection.computeProjection(plane.getOrigin(),
                    plane.getU(), plane.getV()) == 0) {
                if (projection.getPolyline3D() != null) {
                    section.drawLines3(projection.getPolyline3D());
                } else {
                    section.drawLines2(projection.getVertices(), // Tableaux des projections des points
                            projection.getOrigin(), // Origine du repère dans lequel on projette.
                            projection.getUProj(), // Les deux vecteurs dirigeant du repère pour projection.
                            projection.getVProj());
                }

                view3d.repaint();
            }

        }

        // Modif Projection sur toutes les géométries visibles d'un modèle
        else if (itemselected.compareTo("All models") == 0) {
            View view3d = ((LocalView3D) (views[0])).getView3D();
            Section section = view3d.getScene().getSection();

            ClippingPlane plane = view3d.getScene().getClippingPlane();

            if (projection.computeAllProjection(plane.getOrigin(),
                    plane.getU(), plane.getV()) == 0) {
                section.drawLines3(projection.getPolyline3D());
                view3d.repaint();
            }

        }

        // Create new Drawing2D.
        else {
            Drawing drawing = getSection();
            if (drawing == null) {
                return;
            }
            Node[] nodes = new Node[1];
            nodes[0] = drawing;

            String catletName = null;
            if (CommonSupport.isAnInstanceOfExtension(itemselected, "local2D")) {
                catletName = itemselected;
            } else if (CommonSupport.isALabelOfExtension(itemselected, "local2D")) {
                catletName = CommonSupport.createCATlet(itemselected);
            }
            if (catletName == null) {
                return;
            }
            String[] extList = new String[1];
            extList[0] = "ANY";
            Document[] docList = new Document[1];

            Model3DGroup[] cutModels = ((LocalView3D) (views[0]))
                    .getView3D().getScene().getSection()
                    .getClippedModel3DGroups();
            Document[] cutDocs = new Document[cutModels.length];
            DocumentManager docMgr = ((CommonModel) models[0]).getDocumentManager();
            for (int i = 0; i < cutModels.length; i++) {
                cutDocs[i] = docMgr.findDocumentFromPath(cutModels[i].getModelFilename());
            }
            SectionCutDocument cutDoc = null;
            // The lock makes concurrent commands draw distinct "Section cut_N" names, because the
            // counter is static and shared by every instance.
            synchronized (sectionCutIndexLock) {
                cutDoc = new SectionCutDocument(
                        null, "Section cut_" + sectionCutIndexValue, cutDocs,
                        nodes);
                sectionCutIndexValue++;
            }

            docList[0] = cutDoc;
            // State 2 is the only state fireFilesEvent forwards, as filesOpened, to the listeners.
            fireFilesEvent(new FilesEvent(this, docList, extList, catletName,
                    2));
        }
    }

    /**
     * Send FilesEvents to FilesListener's.
     */
    public void fireFilesEvent(FilesEvent event) {
        if (event == null) {
            return;
        }
        int state = event.getState();

        // Only state 2 is dispatched, and every other state is dropped. The list is read without
        // the lock that add and remove take.
        switch (state) {
            case 2:
                for (int i = 0; i < filesListeners.size(); i++) {
                    ((FilesListener) filesListeners.elementAt(i))
                            .filesOpened(event);
                }
        }

        return;
    }

    /**
     * Add a FilesListener. @param fl
     * 
     * the FilesListener to add.
     */
    public synchronized void addFilesListener(FilesListener fl) {

        filesListeners.addElement(fl);
    }

    /**
     * Remove a FilesListener. @param fl
     * 
     * the FilesListener to remove.
     */
    public synchronized void removeFilesListener(FilesListener fl) {

        filesListeners.removeElement(fl);
    }

    // -----------------------------------------------------------------------
    // METHODS FOR WINDOWLISTENER
    // -----------------------------------------------------------------------

    /**
     * Invoked when a window has been opened.
     */
    public void windowOpened(WindowEvent evt) {
    }

    /**
     * Invoked when a window has been minimized.
     */
    public void windowIconified(WindowEvent evt) {
    }

    /**
     * Invoked when a window has been closed due to calling dispose on the
     * window object.
     */
    public void windowClosed(WindowEvent evt) {
    }

    /**
     * Invoked when a window has been restored from being minimized.
     */
    public void windowDeiconified(WindowEvent evt) {
    }

    /**
     * Invoked when a window has been activated.
     */
    public void windowActivated(WindowEvent evt) {
    }

    /**
     * Invoked when a window has been deactivated.
     */
    public void windowDeactivated(WindowEvent evt) {
    }

    /**
     * Invoked when the dialog is closed from the system menu. @param evt
     * the WindowEvent caused by closing a window.
     */
    public void windowClosing(WindowEvent evt) {
        if ((evt.getWindow() == dialog) && (catlet != null) && (dialog != null)) {
            fireCommandEvent(new CommandEvent(this, this, 1, 1));
        }
    }

    // -----------------------------------------------------------------------
    // PRIVATE FUNCTIONS
    // -----------------------------------------------------------------------

    private boolean checkLicense() {
        return true;
    }

    /**
     * Translate along the current axis.
     */
    protected void translate(int axis, float distance) {

        // Distances from the dialog are in the selected unit while the interactor works in
        // millimetres, so inch values are scaled by 25.4. Example: 2 inches becomes 50.8.
        if (translateUnit.equals(ClippingUnitEditor.INCH)) {
            distance = distance * 25.4f;
        }
        // Axes 0 to 2 move along U, V and N, and 3 to 5 move along the same axes in the opposite
        // direction; any other value does nothing.
        switch (axis) {
            case 0:
                defineClipping.translateU(distance);
                break;
            case 1:
                defineClipping.translateV(distance);
                break;
            case 2:
                defineClipping.translateN(distance);
                break;
            case 3:
                defineClipping.translateU(-distance);
                break;
            case 4:
                defineClipping.translateV(-distance);
                break;
            case 5:
                defineClipping.translateN(-distance);
                break;
        }
    }

    /**
     * Set the origin and normal according to the 3 points coordinates.
     */
    protected void setPoints(float x1, float y1, float z1, float x2, // Coordinates
            // of the 3
            // points
            float y2, float z2, float x3, float y3, float z3) {
        pt1 = new Point3(x1, y1, z1);
        pt2 = new Point3(x2, y2, z2);
        pt3 = new Point3(x3, y3, z3);

        defineClipping.set3Points(x1, y1, z1, // Coordinates
                // of the 3
                // points
                x2, y2, z2, x3, y3, z3, false);
    }

    /**
     * Set the origin and the normal.
     */
    protected void setOriginAndNormal(float xo, float yo, float zo, // Origin
            float nx, float ny, float nz,// Normal
            boolean isUpdatingDialog) {
        vNormal = new Vector3(nx, ny, nz);

        defineClipping.setOriginAndNormal(xo, yo, zo, // Origin
                nx, ny, nz, false);
        if (isUpdatingDialog) {
            dialog.setOriginAndNormal(xo, yo, zo, // Origin
                    nx, ny, nz); // Normal
        }
    }

    /**
     * Set the normal.
     */
    protected void setNormal(float nx, float ny, float nz,
            boolean isUpdatingDialog) {
        // Unlike setOriginAndNormal, this does not update vNormal, so the stored normal may differ
        // from the plane until set() is called back.
        defineClipping.setNormal(nx, ny, nz, false);

        if (isUpdatingDialog) {
            dialog.setNormal(nx, ny, nz);
        }

    }

    /**
     * Define the clipping plane passing through 3 points
     */
    protected void set3PointsMode() {

        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(b3PointsLabel);
        defineClipping.setMode(3);
    }

    /**
     * Define the clipping plane according to a point and a normal
     */
    protected void setPointMode() {
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(bPointLabel);
        defineClipping.setMode(0);
    }

    /**
     * Define the clipping plane according to an axis of an edge
     */
    protected void setLineMode() {
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(bEdgeLabel);
        defineClipping.setMode(1);
    }

    /**
     * Define the clipping plane according to a point and the normal of the face
     */
    protected void setFaceMode() {
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(bFaceLabel);
        defineClipping.setMode(2);
    }

    /**
     * Rotate about an axis for an angle in degree.
     */
    protected void rotate(int axis, float angle) {
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(bXFormLabel);

        // The angle arrives in degrees and is converted to radians with PI / 180. Example: 90
        // degrees becomes about 1.5708. Axes 3 to 5 rotate the other way about U, V and N.
        switch (axis) {
            case 0:
                defineClipping.rotateU(((float) Math.PI / 180) * angle);
                break;
            case 1:
                defineClipping.rotateV(((float) Math.PI / 180) * angle);
                break;
            case 2:
                defineClipping.rotateN(((float) Math.PI / 180) * angle);
                break;
            case 3:
                defineClipping.rotateU(-((float) Math.PI / 180) * angle);
                break;
            case 4:
                defineClipping.rotateV(-((float) Math.PI / 180) * angle);
                break;
            case 5:
                defineClipping.rotateN(-((float) Math.PI / 180) * angle);
                break;
        }
    }

    /**
     * Flip the orientation of the normal.
     */
    protected void flip() {
        defineClipping.flip();
    }

    /**
     * Set the clipping plane on modality by default
     */
    protected void defineMode() {
        // Mode changes are ignored while the command is not running, because the interactors must
        // not react outside start and stop.
        if (!running) {
            return;
        }
        translateClipping.setActive(false);
        defineClipping.setActive(true);
    }

    /**
     * Modifie le mode d'interactions li‚ au rep´re de d‚finition.
     * @param nouveauMode le nouveau mode du plan.
     */
    protected void defineMode(int nouveauMode) {
        if (!running) {
            return;
        }
        translateClipping.setActive(false);
        defineClipping.setMode(nouveauMode);
        defineClipping.setActive(true);
    }

    /**
     * Switch to the translate/rotate interactor and set the defineClipping
     * interactor off.
     */
    protected void xformMode() {
        if (!running) {
            return;
        }
        ((ModellerPanel) ((CommonView) views[0]).getGUI()).setStatusLabel(bXFormLabel);
        defineClipping.setActive(false);
        translateClipping.setActive(true);
    }

    /**
     * Show section or not.
     */
    protected void showSection(boolean state) {
        // The state is captured before enabling, so a repaint only happens when the section cut
        // state really changes.
        boolean initSectionCutState = defineClipping.sectionCutEnabled();
        translateClipping.enableSectionCut(state);
        defineClipping.enableSectionCut(state);
        if (initSectionCutState != state) {
            defineClipping.doRepaint(true, true);
        }
    }

    /**
     * Suppress the section definition.
     */
    public void cancelSectionCut() {
        defineClipping.reset();
    }

    protected void stopCommand() {
        fireCommandEvent(new CommandEvent(this, this, 1, 1));
    }

    // -----------------------------------------------------------------------
    // METODES DE L"INTERFACE PlaneInterface
    // Pour r‚percuter le d‚placement du plan par l'interactor
    // au dialog ClippingEditor
    // -----------------------------------------------------------------------
    /**
     * Set the 3 points according to the origin and normal.
     */
    public void set(Point3 o, Vector3 u, Vector3 v, Vector3 vn, double[] Aa) {
        // The plane gives U and V as offsets from the origin. The second and third points are
        // origin plus U and origin plus V. Example: origin (1,0,0) with U (0,2,0) gives (1,2,0).
        pt1 = new Point3(o.x, o.y, o.z);
        pt2 = new Point3(u.x + o.x, u.y + o.y, u.z + o.z);
        pt3 = new Point3(v.x + o.x, v.y + o.y, v.z + o.z);
        dialog.set3Points(pt1.x, pt1.y, pt1.z, pt2.x, pt2.y, pt2.z, pt3.x,
                pt3.y, pt3.z);

        vNormal = new Vector3(vn.x, vn.y, vn.z);
        dialog.setOriginAndNormal(o.x, o.y, o.z, vn.x, vn.y, vn.z);

    }

    // ************************************************************
    // Modif projection
    public CommonView getView() {
        return ((CommonView) views[0]);
    }

    public CommonModel getModel() {
        return ((CommonModel) models[0]);
    }

    public void setDocumentManager(DocumentManager f_documentManager) {

    }

    public void add(DocumentNode f_pNode) {

    }

    public void remove(DocumentNode f_pDocumentNodeToRemove) {

    }

    public void select(DocumentNode f_pDocumentNodeToSelect, boolean f_select) {
    }

    public void hide(DocumentNode f_pDocumentNodeToHide, boolean f_hide) {
    }

    /**
     * Recompute the section and repaint when the section cut is enabled.
     */
    public void refresh() {
        // The section is only recomputed while the section cut is enabled, and only when both the
        // scene and its viewer exist.
        if (defineClipping.sectionCutEnabled()) {

            View view3D = ((LocalView3D) (views[0])).getView3D();
            if (view3D != null) {
                Scene scene = view3D.getScene();
                SceneViewer sceViewer = view3D.getSceneViewer();
                if (scene != null && sceViewer != null) {
                    scene.computeSection();
                    view3D.getSceneViewer().repaintAll();
                }
            }
        }
    }

    // End modif projection

}
