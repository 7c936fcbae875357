/*
 * Keeps the 3D annotation tree of a view in step with an icon bar and the view's interactors. init
 * takes the annotations layer, finds the view's Select interactor and parses the tree below its 2D
 * group. Workspace groups are shown, annotation groups are hidden and numbered from 1 in
 * annotationList and viewpointList, and the highest work, annotation and node ids move the
 * IdentifierFactory counters forward. pressIcon then sends each icon id to navigation, selection,
 * save, delete, graphical properties or a feature interactor registered earlier with
 * fillInteractorsTable. currentWorkNode, currentAnnotNode and annotationId describe the annotation
 * on display and are set or cleared together, and listeners get a "Select" property change when
 * control goes back to selection.
 */
package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.interactor.AnnotationInteractor;
import com.lanvebex.catweb.base.annot.interactor.FeatureText;
import com.lanvebex.catweb.base.annot.interactor.SelectAnnotationManager;
import com.lanvebex.catweb.base.annot.util.GraphicalPanel;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.TextPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.trace.Trace;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Font;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Gestion complete des annotations 3D
 */
public class AnnotationManager implements ViewpointChangedEventListener,
        InteractorListener,
        IconBarListener {

    //
    // DATA MEMBERS
    //

    //variables globales
    private int currentAnnotNb = 0; // à quel NO est associé le currentWorkSpace

    /**
     *  Current Viewpoint when annotation is created and shown.
     */
    private Viewpoint currentVpt = null;

    /**
     *  parent view.
     */
    private View view = null;

    /**
     *  parent frame.
     */
    private Frame parent = null;

    /**
     * Most recent encoded viewpoint met by parseTree; each annotation group gets the one from the
     * nearest group before it in traversal order, because the value is kept across siblings and
     * levels.
     */
    private String viewpointString = null;

    /**
     *  feature interactors, indexed by icon id
     */
    private java.util.Hashtable featureInteractors;

    /**
     * Created once, by the first fillInteractorsTable call, and shared: every registered feature
     * interactor listens to its settings, and displayGraphicalProp hands it the selection.
     */
    private GraphicalPanel panel = null;
    private TextPanel panelText = null;

    /**
     *  visu annotations
     */
    private AnnotationsLayer rootNodeOfAnnotations = null;


    /**
     *  global annotations to show or hide
     */
    private Group annot2D = null;

    /**
     *  max index of workspace, annotation, node...
     */
    private long indW = 0;
    /**
     * indW, indA and indN only grow while parseTree runs; initParseTree then calls the matching
     * IdentifierFactory increment that many times, so the factory's counters move forward by the
     * largest work, annotation and node ids found in the tree.
     */
    private long indA = 0;
    private long indN = 0;

    /**
     *  bar of annotations
     */
    private AnnotationBar annotBar = null;

    /**
     *  URL servant au stockage du fichier CWA
     */
	private String URLforSave = null;

    /**
     *  interactor de selection
     */
    private BasicInteractor selectInteractor = null; // interactor de selection

    /**
     *  manager de selection
     */
    private SelectAnnotationManager selectManager = null;

    /**
     *  annotation identifier on each annotation
     */
    private IdentifierOfAnnotation annotationId = null;

    /**
     *  current annotation visu node
     */
    private AnnotationGroup currentAnnotNode = null;

    /**
     *  current work visu node
     */
    private AnnotationGroup currentWorkNode = null;

    /**
     * Fires "Select" with null old and new values; PropertyChangeSupport still delivers these,
     * because it only drops events whose old and new values are equal and non-null.
     */
    private PropertyChangeSupport support;

    /**
     *  store annotations
     */
    private Hashtable annotationList; // Liste des N-ieme Annotations

    /**
     *  store viewpoint annotations
     */
    private Hashtable viewpointList;    // Liste des N-ieme Points de Vue


  /**
   * These are the allowed sizes for font rendering.
   */
  private static int allowedFontSizes[] = new int[] {
    3, 5, 8, 10, 12, 14, 18, 24, 36, 48};

    //
    // CONSTRUCTORS
    //

    /**
     * Constructor.
     */
    public AnnotationManager(Frame parent, View view) {
        Trace.println("AnnotationManager: constructor");
        //variables globales
        featureInteractors = new Hashtable();

        annotationList = new java.util.Hashtable();
        viewpointList = new java.util.Hashtable();

        this.parent = parent;
        this.view = view;
        // Registering here lets viewpointChanged hide the displayed annotation once the viewpoint
        // moves away from the one it was shown with.
        this.view.addViewpointChangedEventListener(this);

        support = new PropertyChangeSupport(this);
        selectManager = new SelectAnnotationManager(this.view, this);
        // The selection manager is opened at once, so selection works before any icon is pressed.
        selectManager.open();

    }//construtor

    //
    // PUBLIC METHODS
    //

    public void setAnnotBar(AnnotationBar _ab) {
        annotBar = _ab;
    }

    /**
     *  Called when the view needs to be de-initialized.
     */
    public void dispose() {
        Trace.println("AnnotationManager: dispose");
        // The selection command is left before cleanup runs on the selection manager.
        selectManager.exitCommand();
        selectManager.cleanup();

    }

    /**
     * Called when the view needs to be initialized.
     */
    public void init(AnnotationsLayer rootNodeOfAnnots) {
        rootNodeOfAnnotations = rootNodeOfAnnots;
        // Stays null if the view has no Select interactor yet; setActive(true) then activates
        // nothing exclusively but still opens the selection manager.
        selectInteractor = getSelectInteractor();
        // initParseTree reads rootNodeOfAnnotations, so the assignment above must come first.
        initParseTree();

    }

    public void setURLforSave(String URL) {
        Trace.println("setURLforSave " + URL);
        URLforSave = URL;
    }

    /**
     * Turning off hides the displayed annotation and clears the three current fields, so the next
     * feature icon builds a fresh workspace in pressIcon.
     */
    public void setActive(boolean toSet) {
        if (toSet) {
            setExclusiveActive(selectInteractor);
            selectManager.open();
        } else {
            if (selectInteractor != null) {
                selectInteractor.setActive(false);
            }
            if (currentAnnotNode != null) {
                this.setShow((Group) currentAnnotNode, false);
            }

            currentWorkNode = null;
            currentAnnotNode = null;
            annotationId = null;
        }
    }

    public void viewpointChanged(ViewpointChangedEvent event) {
        if (event != null) {
            Viewpoint vpt = event.getViewpoint();
            if (vpt instanceof Viewpoint3D) {
                // A viewpoint equal to the one the shown annotation was applied with keeps it on
                // screen; any other 3D viewpoint deselects and hides the current annotation, while
                // non-3D viewpoints are ignored.
                if (!((Viewpoint3D) vpt).equals(currentVpt)) {

                    if (null != selectManager) {
                        selectManager.unSelectLeafAndBag();
                    }
                    if (currentAnnotNode != null) {
                        this.setShow((Group) currentAnnotNode, false);
                        currentVpt = null;

                        currentWorkNode = null;
                        currentAnnotNode = null;
                        annotationId = null;
                    }
                }
            }
        }
    }

    public void applyGroup(int applyType) {  //methode utilisee par les fleches ( >< ) pour naviguer dans 
                                                                 //les Workspace( Annotations )

        view.stopSpin();

        // Both guards hold until init has parsed a tree that has a 2D group.
        if (rootNodeOfAnnotations == null) {
            return;
        }
        if (annot2D == null) {
            return;
        }

        // The shown annotation is hidden before the next one is chosen, so only one is visible
        // after navigation.
        if (currentAnnotNode != null) {
            this.setShow((Group) currentAnnotNode, false);
            currentWorkNode = null;
            currentAnnotNode = null;
            annotationId = null;
        }

        int annotListSize = annotationList.size();

        if (annotListSize > 0) {
            // Next, with wrapping: with 3 annotations 0 gives 1, 1 gives 2, and 3 gives (3 % 3) +
            // 1 = 1.
            if (applyType == 202) { // workspace suivant
                currentAnnotNb = (currentAnnotNb % annotListSize) + 1;
                currentAnnotNb = (currentAnnotNb <= 0) ? 1 : currentAnnotNb;
            } else if (applyType == 201) { // workspace precedent
                // Previous, with wrapping: with 3 annotations 2 gives 1, 1 gives 0 which becomes
                // 3, and the starting 0 gives -1 % 3 = -1, also 3. Any other applyType keeps
                // currentAnnotNb and applies it again.
                currentAnnotNb = (currentAnnotNb - 1) % annotListSize;
                currentAnnotNb = (currentAnnotNb <= 0) ? annotListSize : currentAnnotNb;
            }

            Trace.println("Annotation Group Demande = " + currentAnnotNb);
            viewpointString = null;
            applyGroupNumber(currentAnnotNb);
            view.refresh();
        }
    }

    private void setShow(Group node, boolean toSet) {
        if (node != null) {
            ((Node) node).setVisible(toSet);
        }
    }

    /**
     * Both tables share the key, so number n yields the annotation and the viewpoint stored with
     * it; the view receives a clone of that viewpoint, while currentVpt keeps the stored one for
     * the comparison in viewpointChanged.
     */
    private void applyGroupNumber(int aGroupNumber) { //methode utilisee par les fleches, jump Workspace
        currentVpt = (Viewpoint) viewpointList.get(new Integer(aGroupNumber));
        currentAnnotNode = (AnnotationGroup) annotationList.get(new Integer(aGroupNumber));
        // The work node is taken from the annotation's parent, not looked up in a table.
        currentWorkNode = (AnnotationGroup) ((Node) currentAnnotNode).getParent();
        annotationId = currentAnnotNode.getIOA();
        setAllVisible(currentAnnotNode);
        view.setViewpoint((Viewpoint) currentVpt.clone());
    }

    //rend tous les enfants d'un groupe visibles ( Applique par -applyGroup-)
    private void setAllVisible(AnnotationGroup node) {
        Group groupChild = null;
        Node nodeChild = null;

        ((Node) node).setVisible(true);

        // Direct children are all made visible; inside an AnnotationGroupOfLeaf the leaves are
        // only visited for font resizing, not made visible here.
        int annotListSize = ((Group) node).numChildren();
        for (int i = 0; i < annotListSize; i++) {
            nodeChild = ((Group) node).getChild(i);
            nodeChild.setVisible(true);
            if (nodeChild instanceof AnnotationGroupOfLeaf) {
                groupChild = (Group) nodeChild;
                int leafListSize = groupChild.numChildren();
                for (int j = 0; j < leafListSize; j++) {
                    nodeChild = groupChild.getChild(j);
                    if (nodeChild instanceof AnnotText2Node) {
                        // isFontResized, set by fontResized at the end of resizeFontForAppletView,
                        // keeps a text from being scaled again each time its annotation is shown.
                        if (!((AnnotText2Node) nodeChild).isFontResized()) {
                            resizeFontForAppletView((AnnotText2Node) nodeChild);
                        }
                    }
                }
            } else {
                if (nodeChild instanceof AnnotText2Node) {
                    if (!((AnnotText2Node) nodeChild).isFontResized()) {
                        resizeFontForAppletView((AnnotText2Node) nodeChild);
                    }
                }
            }
        } 
    }

    private void resizeFontForAppletView(AnnotText2Node nodeChild) {
        Font currentFont = nodeChild.getFont();
        // Scales by 10/18 and truncates: size 18 gives 10, and size 24 gives 13.33, then 13, which
        // getAllowedFontSize turns into 12.
        int currentSize = (int) ((double) currentFont.getSize() * 10 / 18);
        int finalSize = getAllowedFontSize(currentSize);
        Font newFont = new Font(currentFont.getName(), currentFont.getStyle(), finalSize);
        nodeChild.setFont(newFont);
        nodeChild.fontResized();
    }

    /**
     * Resets the current annotation, rebuilds both numbered tables from the tree, then moves the
     * identifier counters forward; with no layer or no 2D group it returns early and the old
     * tables stay as they are.
     */
    public void initParseTree() {
        currentWorkNode = null;
        currentAnnotNode = null;
        annotationId = null;

        if (rootNodeOfAnnotations == null) {
            return;
        }

        annot2D = rootNodeOfAnnotations.getAnnot2D();
        if (annot2D == null) {
            return;
        }

        // Cleared so numbering restarts at 1 for this parse.
        annotationList.clear(); 
        viewpointList.clear();

        parseTree(annot2D);     // on parse l'arbre des annotations

        for (int i = 0; i < indW; i++) {
            IdentifierFactory.instance.incWorkId();
        }
        for (int i = 0; i < indA; i++) {
            IdentifierFactory.instance.incAnnotId();
        }
        for (int i = 0; i < indN; i++) {
            IdentifierFactory.instance.incFeatId(); 	
        }
    }

    /**
     * Depth-first walk; annotation groups are numbered in the order they are met, so the keys run
     * from 1 to n with no gaps.
     */
    private void parseTree(Group node) {

        if (node == null) {
            return;
        }

        Enumeration enumTree = node.getAllChildren();
        Node nodeChild = null;

        AnnotationGroup group = null;
        AnnotationLeaf leaf = null;

        while (enumTree.hasMoreElements()) {

            nodeChild = (Node) enumTree.nextElement();

            if (nodeChild instanceof AnnotationGroup) {

                group = (AnnotationGroup) nodeChild;

                if (group.getEncodedViewpoint() != null) {
                    viewpointString = group.getEncodedViewpoint();
                }

                IdentifierOfAnnotation ioa = group.getIOA();
                // Workspaces are shown and annotations hidden, so only navigation or pressIcon
                // makes an annotation visible.
                if (ioa.isaWorkspace()) {
                    nodeChild.setVisible(true);
                    indW = (ioa.getWork() > indW) ? ioa.getWork() : indW;
                } else if (ioa.isaAnnotation()) {
                    nodeChild.setVisible(false);
                    indA = (ioa.getAnnotation() > indA) ? ioa.getAnnotation() : indA;
                    // The key is the size plus one: with 2 already stored, this annotation becomes
                    // 3, matching the numbers applyGroup cycles through.
                    int annotListSize = annotationList.size() + 1;
                    annotationList.put(new Integer(annotListSize), group);
                    viewpointList.put(new Integer(annotListSize), Viewpoint.decode(viewpointString));
                }

                // Recursion covers annotation groups and groups of any other kind, so leaves under
                // any of them still update indN.
                parseTree((Group) nodeChild);

            } else if (nodeChild instanceof AnnotationLeaf) {

                (nodeChild).setVisible(true);
                leaf = (AnnotationLeaf) nodeChild;
                IdentifierOfAnnotation ioa = leaf.getIOA();
                // Leaves are made visible and only their node id is tracked.
                indN = (ioa.getNode() > indN) ? ioa.getNode() : indN;
            }
        }
    }

    /**
     * Registers a feature interactor under its icon id. It starts inactive in the view's list,
     * gets this manager as listener when it is an InteractorManager, gets its start and stop
     * inputs and the view, and listens to the shared panel's settings; pressIcon later finds it by
     * the same id.
     */
    public void fillInteractorsTable(   //remplir la table de hashage -featureInteractors- avec les features
            AnnotationInteractor annotInter, Integer iconId) {

        featureInteractors.put(iconId, annotInter);
        ((Interactor) annotInter).setActive(false);
        view.addToInteractorList(annotInter);

        if (annotInter instanceof InteractorManager) {
            ((InteractorManager) annotInter).addInteractorListener(this);
        }

        //Le FeatureInteractor peut recevoir le focus
        ((Interactor) annotInter).setStartWhen(new InputChar(501, 0, 1, 1, false));
        ((Interactor) annotInter).setStopWhen(new InputChar(502, 0, 0, 1, true));

        annotInter.setView(view);

        if (panel == null) {    //contrôleur de propriétés graphiques
            panel = new GraphicalPanel(view);
            panel.createDlg(parent, parent);
        }

        panel.getSettingsDispatcher().addSettingListener(annotInter);
    }

    /**
     * 202 and 201 navigate, 301 selects, 401 saves, 307 deletes and 308 opens graphical
     * properties; any other id must have been registered with fillInteractorsTable, or it is only
     * traced. All branches except 301 and the feature branch fire "Select" through
     * setSelect(true).
     */
    public void pressIcon(int iconId) {
        if (iconId == 202
                || iconId == 201) {
            applyGroup(iconId);
            setSelect(true);

        } else if (iconId == 301) {
            //dans le cas ou on appuie sur select il faut aller vers la selection
            setSelect(false);
        } else if (iconId == 401) { // sauvegarde
            createCwaFile();
            setSelect(true);
        } else if (iconId == 307) { // suppression
            deleteSelection();
            setSelect(true);
        } else if (iconId == 308) { // proprietes graphiques
            displayGraphicalProp(0);
            setSelect(true);
        } else {
            // Every feature interactor is turned off first, so only the one chosen below ends up
            // active.
            unableFeatures();

            Integer keyIcon = new Integer(iconId);
            if (featureInteractors.containsKey(keyIcon)) {  //Test sur l icone passe en parametre
                Trace.println("featureInteractors.containsKey" + keyIcon);
                AnnotationInteractor annInterac = (AnnotationInteractor) featureInteractors.get(keyIcon);

                // With no current annotation, a new workspace and annotation are built from fresh
                // factory ids; createNodeForWorkspace sets currentWorkNode and, through
                // applyGroupNumber, currentAnnotNode, so both are non-null below.
                if (currentAnnotNode == null) {
                    IdentifierOfAnnotation groupId = new IdentifierOfAnnotation(IdentifierFactory.instance.incWorkId(),
                            IdentifierFactory.instance.incAnnotId(), 0);
                    createNodeForWorkspace(groupId, annot2D);
                }

                //le workspace est rendu visible
                ((Node) currentWorkNode).setVisible(true);
                annInterac.setCurrentNode(currentAnnotNode);

                //le featureInteractor recoit la plus grande priorite (100)
                ((Interactor) annInterac).setPriority(100);

                //On enleve la selection ( des feuilles or des groupes )
                List selectedleaf = null;
                if (selectManager.getSelectionOfLeaf() != null) {
                    // Copied before unSelectLeafAndBag clears the selection, so the text branch
                    // can still see what was selected.
                    selectedleaf = (List) selectManager.getSelectionOfLeaf().clone();
                    Trace.println("------------->selectionOfLeaf Size = " + selectedleaf.size());
                }

                selectManager.unSelectLeafAndBag();
                view.repaint();

                //On desactive tous les autres (non feature) Interactors
                view.freezeInteractors();
                // freezeInteractors runs first, then every other BasicInteractor is switched off
                // and this one on.
                setExclusiveActive((BasicInteractor) annInterac);
                if (annotBar != null) {
                    if (annInterac instanceof FeatureText) {
                        ((FeatureText) annInterac).setParentAnnotBar(annotBar);
                    }
                }
                // The text tool edits the text of a single selected rectangle, ellipse, text or
                // leaf group, in MODIFY mode if it already has text and ADD mode if not; any other
                // selection opens the plain dialog.
                if (iconId == 306) {   //Icone TEXT
                    //Déclenchement du dialogue

                    //recuperer le noeud selectionné
                    AnnotationInterface interfaceNode = null;
                    if (selectedleaf != null) {
                        if (selectedleaf.size() == 1) {
                            Node selectedNode = (Node) selectedleaf.elementAt(0);
                            if (!((selectedNode instanceof AnnotRectangleNode) || (selectedNode instanceof AnnotEllipseNode)
                                    || (selectedNode instanceof AnnotText2Node) || (selectedNode instanceof AnnotationGroupOfLeaf))) {
                                ((FeatureText) annInterac).showDialog();
                            } else {
                                interfaceNode = (AnnotationInterface) selectedNode;
                                int mode;
                                if (interfaceNode.getText() != null) {
                                    mode = TextPanel.MODIFY;
                                } else {
                                    mode = TextPanel.ADD;
                                }
                                ((FeatureText) annInterac).modifyText(interfaceNode.getText(), mode, selectedNode);
                            }
                        } else {
                            ((FeatureText) annInterac).showDialog();
                        }
                    } else {
                        ((FeatureText) annInterac).showDialog();
                    }

                    // setAppletMode(true) is sent once per manager, on the first use of the text
                    // tool.
                    if (!appletInitialised) {
                        ((FeatureText) annInterac).setAppletMode(true);
                        appletInitialised = true;
                    }
                }


            } else {
                Trace.println("-------------> AnnotationManager !! KEY Probleme !!");
            }
        }

    }

    /**
     * force decides whether listeners are told with a "Select" event; icon 301 passes false.
     */
    private void setSelect(boolean force) {
        unableFeatures();
        selectManager.open();
        if (force) {
            support.firePropertyChange("Select", null, null);
        }
    }

    /**
     * The workspace name starts with "workspace", which deleteSelection tests, and the node stores
     * the view's current viewpoint in encoded form, which parseTree later decodes for the
     * annotations below it.
     */
    private AnnotationGroup createNodeForWorkspace(IdentifierOfAnnotation ioa, Group father) {
        currentWorkNode = new AnnotationGroup();
        //nommage du workspace (prefixe "workspace" teste par deleteSelection)
        Long work = new Long(ioa.getWork());
        ((Node) currentWorkNode).setName("workspace" + work.toString());

        father.addChild(currentWorkNode);
        // Rajouter le Point de Vue
        Viewpoint NewViewpoint = this.view.getViewpoint();
        String ViewpointEncoded = Viewpoint.encode(NewViewpoint);
        currentWorkNode.setEncodedViewpoint(ViewpointEncoded);

        createNodeForAnnotation(ioa);

        // Work ids are set only after createNodeForAnnotation has already taken the full ioa for
        // the annotation.
        currentWorkNode.setIOAValues(ioa.getWork(), 0);
        return currentWorkNode;
    }

    private AnnotationGroup createNodeForAnnotation(IdentifierOfAnnotation ioa) {
        currentAnnotNode = new AnnotationGroup();
        Long annot = new Long(ioa.getAnnotation());
        ((Node) currentAnnotNode).setName("annot" + annot.toString());
        ((Group) currentWorkNode).addChild(currentAnnotNode);
        annotationId = (IdentifierOfAnnotation) ioa.clone();
        annotationId.setNode(0);
        currentAnnotNode.setIOA(annotationId);

        // Appended after the parsed annotations, so navigation reaches it; applyGroupNumber then
        // makes it current and shows it with the viewpoint just stored.
        int annotListSize = annotationList.size() + 1;
        annotationList.put(new Integer(annotListSize), currentAnnotNode);  //ANNOTATION
        viewpointList.put(new Integer(annotListSize), view.getViewpoint().clone());   //POINT DE VUE
        applyGroupNumber(annotListSize);
        return currentAnnotNode;
    }

    /**
     * Navigation interactors are restored, then each feature interactor is turned off and its
     * priority dropped from the 100 that pressIcon gives to 45; a FeatureText also has its panel
     * hidden through textClose.
     */
    private void unableFeatures() {
        Enumeration enumeration = featureInteractors.elements();    // interactors features
        BasicInteractor buttonInteractor = null;                                                                    

        // Reactive les interactors de navigation
        view.unfreezeInteractors();

        // desactive les feature interactors
        while (enumeration.hasMoreElements()) {
            buttonInteractor = (BasicInteractor) enumeration.nextElement();
            buttonInteractor.setActive(false);
            buttonInteractor.setPriority(45);
            if (buttonInteractor instanceof FeatureText) {
                this.textClose();
            }
        }
    }

    /**
     * Sends the dump of the annotation layer to URLforSave through BrowserServices and traces the
     * reply; nothing is sent when the dump is null or no URL was set, and any exception is only
     * traced.
     */
    private void createCwaFile() {
        OutputStream out = null;

        byte bytes[] = rootNodeOfAnnotations.dump();

        if (bytes == null) {
            Trace.println("-------------> NULL ANNOTATION => NO SAVE");
            return;
        }
        if (URLforSave != null) {
            URLConnection connect = null;

            try {
			BrowserServices browser = BrowserServices.get();
			URL URLsave = new URL(URLforSave);
			connect = URLsave.openConnection();
			connect.setDoOutput(true);
			connect.setDoInput(true);
			connect.setUseCaches(false);
			browser.connect(connect);

				// The output is written and closed before the input stream is opened to read the
				// reply.
				out = browser.getOutputStream(connect);
				out.write(bytes);
				out.flush();
				out.close();

                InputStream inStream = browser.getInputStream(connect);
                DataInputStream dataIS = null;
                // The reply is read one byte at a time until EOFException, each byte cast straight
                // to a char; the loop has no other exit.
                StringBuffer output = new StringBuffer(3000);
                int lenght = 0;
                try {
                    dataIS = new DataInputStream(inStream);
                    // lecture de la reponse jusqu'a la fin du flux
                    while (true) {
                        byte b = dataIS.readByte();
                        output.append((char) b);
                        lenght++;
                    }
                } catch (EOFException ex) {
                    Trace.println("-------------> OUTPUT");
                    Trace.println(output.toString());
                }
            } catch (Exception e) {
                Trace.println("-------------> !! Probleme d ecriture !!");
                Trace.println(e);
            }
        }
    }

    /**
     * Removes each selected annotation node from its parent and collects the distinct ids in w; a
     * node without a parent ends the method at once, before the selection bag is reset.
     */
    private void deleteSelection() {		
        Group nodeParent = null;

        Vector w = null;

        List selectedleaf = selectManager.getSelectionOfLeaf();
        w = new Vector(selectedleaf.size());

        for (int i = 0; i < selectedleaf.size(); i++) {
            Node currentSelection = (Node) selectedleaf.elementAt(i);
            if (currentSelection instanceof AnnotationInterface) {
                if (!w.contains(((AnnotationInterface) currentSelection).getIOA())) {
                    w.addElement(((AnnotationInterface) currentSelection).getIOA());
                }

                // Suppression du noeud de l'arbre
                nodeParent = currentSelection.getParent();
                if (nodeParent == null) {
                    return;
                }
                nodeParent.removeChild(currentSelection);
                // An emptied parent is removed as well when currentWorkNode is set and its name
                // lacks the "workspace" prefix.
                if (!(nodeParent.getAllChildren().hasMoreElements())) {
                    if (currentWorkNode != null && !((Node) currentWorkNode).getName().startsWith("workspace")) {

                        nodeParent.getParent().removeChild(nodeParent);
                    }
                }
            }
        }
        selectManager.razSelectionBag();
        view.repaint();
    }

    /**
     * Nothing happens with a null or empty selection; the panel gets a copy because
     * razTreeSelection clears the selection next, and the dialog opens only when setState(state)
     * returns true.
     */
    private void displayGraphicalProp(int state) {
        List selectedleaf = selectManager.getSelectionOfLeaf();
        if (selectedleaf == null) {
            return;
        }
        if (selectedleaf.size() == 0) {
            return;
        }

        panel.setAnnotationInterface((List) selectedleaf.clone());
        selectManager.razTreeSelection();
        if (panel.setState(state)) {
            panel.showDlg(true);
        }
    }

    /**
     * "CreateFeature" advances the feature id counter and "UnSelectButton" switches all features
     * off; both fire "Select", and any other action is only traced.
     */
    public void processInteractorEvent(InteractorEvent event) {

        if (event != null) {
            String action = event.getAction();
            Trace.println("Type d action : " + action);
            if (action.equals("CreateFeature")) {
                IdentifierFactory.instance.incFeatId();
                support.firePropertyChange("Select", null, null);
            } else if (action.equals("UnSelectButton")) {
                unableFeatures();
                support.firePropertyChange("Select", null, null);
            }
        }
    }

    /**
     * Every BasicInteractor in the view's list other than the argument is deactivated, then the
     * argument is activated even if it is not in that list; null does nothing.
     */
    private void setExclusiveActive(BasicInteractor interactor) {

        if (interactor == null) {
            return;
        }

        Enumeration interactorList = view.getInteractorList().elements();
        Interactor actualInteractor;

        while (interactorList.hasMoreElements()) {
            actualInteractor = (Interactor) interactorList.nextElement();
            if (actualInteractor instanceof BasicInteractor) {
                if (actualInteractor != interactor) {
                    ((BasicInteractor) actualInteractor).setActive(false);
                }
            }
        }
        interactor.setActive(true);
    }

    /**
     * Returns the first Select in list order, or null when there is none.
     */
    private BasicInteractor getSelectInteractor() {

        Enumeration interactorList = view.getInteractorList().elements();
        Interactor actual;
        while (interactorList.hasMoreElements()) {
            actual = (Interactor) interactorList.nextElement();
            if (actual instanceof Select) {
                return (BasicInteractor) actual;
            }
        }
        return null;

    }

    public void textClose() {

        // 306 is the icon id of the text tool, as in pressIcon.
        if (featureInteractors.containsKey(new Integer(306))) {
            FeatureText text = (FeatureText) featureInteractors.get(new Integer(306));
            if (text != null) {
                text.hidePanel();
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

	/**
	 * Set once the text tool has been put into applet mode, so pressIcon does it only the first
	 * time.
	 */
	private boolean appletInitialised = false;
	/**
	 * Snaps down to the largest allowed size not above currentSize: 13 gives 12 and 24 gives 24.
	 * Below 3 gives 3, and 48 or more gives 48 through the default, because the loop only tests
	 * ranges up to 36..47.
	 */
	private int getAllowedFontSize(int currentSize) {
		int listSize = allowedFontSizes.length;
		// hors de la liste : taille la plus proche parmi les extremes
		int finalSize = (currentSize < allowedFontSizes[0]) ? allowedFontSizes[0] : allowedFontSizes[listSize - 1];
		for(int i=0; i<listSize-1; i++) {
			if(( allowedFontSizes[i] <= currentSize ) && (currentSize < allowedFontSizes[i+1] )) {
				finalSize = allowedFontSizes[i];
				break;			
			}
		}
		return finalSize;
	}
	

        
}//end of class
