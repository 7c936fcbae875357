/*
 * Loads a driver configuration from a property file and uses it to build the security,
 * environment, metadata, path-management and data-model objects, then publishes the file tree
 * manager in the shared information object. For a selection of leaves, it builds a contextual menu
 * from the types, labels and instance names registered for the file extension and hands it to the
 * driver services. When an entry is picked, each leaf is turned into a FileDocumentV4 through the
 * path-management interface, and files-opened, selection or reframe events are fired to listeners
 * held in three vectors. setParameter must run before start, because start reads the property file
 * name and parser name that setParameter stores. Each listener vector is cloned under the object
 * lock before dispatch, so listeners may add or remove themselves while being notified.
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This driver will handle directories and files contained in these directories.
 */
public class psfileDriver implements Driver2, ContextualMenuListener, extractToPortalServerIF {
    //Listeners for Files
    private Vector filesListeners;
    //Listeners for Selection
    private Vector highlightListeners;
    //Listeners for Reframe
    private Vector reframeListeners;
    //models to be used
    private Model[] models = null;
    //status
    private String stat = new String("Begin");
    //Services IF
    private DriverServicesIF DSFIF = null;
    //Available types to display in Contextual Menu
    String[] types;
    //Available labels to display in Contextual Menu
    String[] labels;
    //Available instance names to display in Contextual Menu
    String[] instances;
    //Contextual menu built for the current selection
    MenuBarMenu menus;
    String[] currentPath = null;
    String[] currentURL = null;
    Hashtable Applications = new Hashtable();
    //transform model
    TransformModel tfm = null;
    //Specifies if driver is in normal mode or in batch mode
    String BatchMode = null;
    //Name of the Label and Messages used for Highlight and reframe
    String Str_Highlight = new String("Highlight");
    /**
     * Str_Highlight and Str_Reframe serve both as submenu titles and as the values that
     * contextualMenuSelected compares the picked label against, so they must stay identical in
     * both places.
     */
    String Str_Reframe = new String("Reframe");
    /**
     * Path of the driver property file, filled only by the "property_file" keyword in
     * setParameter; it stays empty until then.
     */
    String pspropertyfile = new String("");
    String psparsename = new String("");
    SecurityIF sec_if = null;
    String security_if_name = null;
    psfileEnvironmentIF env_if = null;
    String environment_name = null;
    String query_if_name = null;
    /**
     * These start as empty arrays, so they are not null if the property file fails to load and
     * start keeps the defaults.
     */
    KeywordValue[] query_parameters = new KeywordValue[0];
    /**
     * Created by initializePIF; it stays null if the class cannot be loaded, and then
     * contextualMenuSelected and extract build no documents.
     */
    PathManagementIF PIF = null;
    String path_management_if = null;
    KeywordValue[] pathManagement_parameters = new KeywordValue[0];
    PEType[] datatypes = new PEType[0];
    String[] Projects = null;
    psfileMetadataIF met_if = null;
    psfileDataModel dat_if = null;
    InformationObject IO = null;
    /**
     * Obtained from the data model in start and also published in the information object under
     * "FileTreeManagementIF".
     */
    FileTreeManagementIF FTM = null;
    //label as given in the {setParameter} command
    String label = null;

    /**
     * Creates empty listener vectors and registers the driver with the event hub so that listeners
     * can attach through the add methods below; the three-slot models array is not filled here.
     */
    public psfileDriver() {
        filesListeners = new Vector(0);
        reframeListeners = new Vector(0);
        highlightListeners = new Vector(0);
        models = new Model[3]; //we have 3 models

        //the driver is registered in the Event Hub, so that each listener can add himself
        Hookup.addPublisher(this);
    }

    /**
     * Called when the driver is started
     */
    public void start(InformationObject IO0) {
        // Kept because initializePIF and the data model constructor both receive this same
        // information object.
        IO = IO0;
        System.out.println(
                "ProjectDriver::Initialisation Server is beginning");

        String ClientID = (String) IO.getProperty("ClientID");
        String Host = (String) IO.getProperty("Host");
        Frame Frame = (Frame) IO.getProperty("Frame");
        DSFIF = (DriverServicesIF) IO.getProperty("DriverServicesIF");
        BatchMode = (String) IO.getProperty("BatchMode");
        System.out.println(
                "ProjectDriver:Before instanciation of the model");
        psfileProperties pspr = null;

        // A failure here is only logged; the interface names then stay null and the datatypes
        // empty, and start continues with those values.
        try {
            pspr = new psfileProperties(pspropertyfile);
        } catch (Exception e) {
            System.out.println("Error in Project Properties Creation");
            e.printStackTrace();
        }

        //Properties are filed
        if (pspr != null) {
            security_if_name = pspr.getSecurityIF();
            environment_name = pspr.getEnvironment();
            datatypes = pspr.getTypes();
            Projects = pspr.getProjects();
            query_if_name = pspr.getQueryRootIF();
            query_parameters = pspr.getQueryParameter();
            path_management_if = pspr.getPathManagementIF();
            pathManagement_parameters = pspr.getPathManagementParameter();
        }

        //Security IF
        sec_if = new defaultSecurityIFImpl();
        //Environment IF
        env_if = new psfileEnvironmentIF(environment_name);
        met_if = new psfileMetadataIF(datatypes);
        // Must run before the data model is built, because PIF is passed to its constructor.
        initializePIF();
        System.out.println(
                "::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        this.dat_if = new psfileDataModel(ClientID, Host, psparsename,
                environment_name, this.datatypes, Projects, this, this.query_if_name,
                this.query_parameters, PIF, this.IO);
        System.out.println(
                "::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        // Published so other components can reach the file tree without going through this driver.
        FTM = dat_if.getFileTreeManagementIF();
        IO.put("FileTreeManagementIF", FTM);
        System.out.println("ProjectDriver:After instanciation of the model");
        System.out.println("ProjectDriver::Initialisation Server done");
    }

    //----------------------------------------------------------------
    //Virtual IO methods
    //----------------------------------------------------------------
    public Model[] getModels() {
        // Returns a new empty array each time; the models field is not returned.
        return new Model[0];
    }

    public String getName() {
        //it returns the label as given in the {setParameter} command
        return label;
    }

    public String getStatus() {
        return stat;
    }

    public void setStatus(String _stat) {
        stat = _stat;
    }

    public MetadataIF getMetadataIF() {
        return met_if;
    }

    public EnvironmentIF getEnvironmentIF() {
        return env_if;
    }

    public SecurityIF getSecurityIF() {
        return sec_if;
    }

    public DataIF getDataIF() {
        return dat_if;
    }

    public void stop() {
    }

    /**
     * Returns null for any name, because no extra services are offered.
     */
    public Object getServicesIF(String ServicesName) {
        return null; //no additional services
    }

    //--------------------------------------------------
    // Parameters from the driver creation
    //--------------------------------------------------
    public void setParameter(KeywordValue[] _kvw) {
        System.out.println("_kvw=" + _kvw);

        // Requires a non-null array. Keywords match case-sensitively and unknown keywords are
        // ignored; if a keyword repeats, the last value wins.
        for (int i = 0; i < _kvw.length; i++) {
            if (_kvw[i].getKeyword().equals("parser")) {
                this.psparsename = _kvw[i].getValue();
                System.out.println("psparsename=" + psparsename);
            } else if (_kvw[i].getKeyword().equals("property_file")) {
                this.pspropertyfile = _kvw[i].getValue();
                System.out.println("pspropertyfile=" + pspropertyfile);
            } else if (_kvw[i].getKeyword().equals("label")) {
                this.label = _kvw[i].getValue();
                System.out.println("label=" + label);
            }
        }
    }

    /**
     * Services for the Driver to be used by its component
     */
    public DriverServicesIF getDriverservicesIF() {
        return DSFIF;
    }

    //-------------------------------------------------------------
    //   Specific methods
    //-------------------------------------------------------------
    //----------------------------------------------------------
    //     DRIVER -> VIEWER
    //----------------------------------------------------------
    public void contextualMenuCreationAsked(ContextualMenuEvent _event) {
        //type of selected Files
        PELeaf[] slcPel = DSFIF.getSelection();

        DSFIF.getIdentSelection().keys();
        boolean folderSelected = false;

        // "none" means no leaf has been seen yet. The first extension is adopted, and any later
        // different extension switches to the mixed marker. For example, a.txt and b.txt give
        // "txt", while a.txt and b.doc give the marker.
        String filetype = "none";

        for (int i = 0; i < slcPel.length; i++) {
            if (slcPel[i] instanceof PELeaf) {
                String filename = slcPel[i].getExtension();
                if (filetype.equals("none")) {
                    filetype = filename;
                } else if (!filetype.equals(filename)) {

                    //more than 1 file of different type is selected
                    filetype = "v23an191";
                }
            } else if (slcPel[i] instanceof PENode) {
                folderSelected = true;
            }
        }
        //Folder included in selection
        if (folderSelected) {
            //Folder selected- No Menu defined
            Object _models = null;
            // A selection that includes a folder gets an empty menu.
            MenuBarItem[] slcMenuitem = new MenuBarItem[0];

            menus = new MenuBarMenu("", slcMenuitem);


        } else if (filetype.equals("v23an191")) {
            //more than 1 file of different type is selected
            Object _models = null;
            // Leaves with mixed extensions also get an empty menu.
            MenuBarItem[] slcMenuitem = new MenuBarItem[0];

            menus = new MenuBarMenu("", slcMenuitem);


        } else {

            // With an empty selection, filetype is still "none" and is looked up like any other
            // extension.
            types = CommonSupport.getTypesforFileExtension(filetype);

            // check if there is only one type and this type is BROWSER
            boolean onlyBrowserPlugin = false;
            // If the extension maps only to the browser type, the branch at the end offers a
            // single "Visualize" item instead of the submenus.
            if (types.length == 1 && types[0].equals("BROWSER")) {
                onlyBrowserPlugin = true;
            }


            if ((types.length > 0) && (!onlyBrowserPlugin)) {
                //Open New menu
                MenuBarMenu mmain = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
                //Open existing menu
                MenuBarMenu mmain1 = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
                //Browser Menu
                MenuBarItem browseritem = null;
                //Submenu for Highlight functionality
                MenuBarMenu menuitem2;
                menuitem2 = new MenuBarMenu(this.Str_Highlight);
                //Submenu for Reframe functionality
                MenuBarMenu menuitem3;
                menuitem3 = new MenuBarMenu(this.Str_Reframe);

                String fileName = filetype;
                types = CommonSupport.getTypesforFileExtension(new String(
                        fileName));


                if ((types != null) && (types.length > 0)) {
                    Vector instanceNames = new Vector(0);

                    // Instance names from every type are gathered into one list; the same name can
                    // appear more than once if several types share it.
                    for (int i = 0; i < types.length; i++) {
                        String[] s_instanceNames = CommonSupport.
                                getInstanceNamesforType(types[i]);
                        if ((s_instanceNames != null) &&
                            (s_instanceNames.length > 0)) {
                            for (int j = 0; j < s_instanceNames.length; j++) {
                                instanceNames.addElement(s_instanceNames[j]);
                            }


                        }
                    }

                    instances = new String[instanceNames.size()];
                    instanceNames.copyInto(instances);

                    Vector labelsv = new Vector();


                    // Non-browser types contribute their labels to the "Open New" submenu.
                    // contains compares with equals, so whether duplicates are suppressed depends
                    // on how MenuBarItem defines equality.
                    for (int i = 0; i < types.length; i++) {
                        if (types[i].equals("BROWSER") == false) {
                            String[] st = CommonSupport.getLabelsforType(types[i]);
                            for (int j = 0; j < st.length; j++) {
                                MenuBarItem it = new MenuBarItem(MenuBarItem.ITEM_ID, st[j]);
                                if (!labelsv.contains(it)) {
                                    labelsv.addElement(it);
                                }
                            }
                        } else {
                            // A browser type is not listed in "Open New"; it becomes a separate
                            // top-level item instead.
                            browseritem = new MenuBarItem(MenuBarItem.ITEM_ID,
                                    BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
                        }
                    }
                    MenuBarItem[] slcMenuitem = new MenuBarItem[labelsv.size()];
                    labelsv.copyInto(slcMenuitem);
                    mmain.setItems(slcMenuitem);


                    MenuBarItem[] slcMenuitem1 =
                            new MenuBarItem[instances.length];
                    MenuBarItem[] slcMenuitem2 =
                            new MenuBarItem[instances.length];
                    MenuBarItem[] slcMenuitem3 =
                            new MenuBarItem[instances.length];
                    // With no instances, the Open, Highlight and Reframe submenus are left without
                    // items.
                    if (instances.length != 0) {
                        for (int k = 0; k < instances.length; k++) {
                            slcMenuitem1[k] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[k]);
                            // Highlight items get a trailing space and Reframe items a leading
                            // space, so the same instance shows three distinct labels; for example
                            // "V1" becomes "V1", "V1 " and " V1".
                            slcMenuitem2[k] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[k] +
                                    " ");
                            slcMenuitem3[k] = new MenuBarItem(MenuBarItem.ITEM_ID, " " +
                                    instances[k]);
                        }

                        mmain1.setItems(slcMenuitem1);
                        menuitem2.setItems(slcMenuitem2);
                        menuitem3.setItems(slcMenuitem3);
                    }
                }

                // The menu has four submenus, with the browser item appended as a fifth entry when
                // one was found.
                MenuBarItem[] slcMenuitemGLOBAL =
                        {mmain, mmain1, menuitem2, menuitem3};
                if (browseritem != null) {
                    slcMenuitemGLOBAL = new MenuBarItem[5];
                    slcMenuitemGLOBAL[0] = mmain;
                    slcMenuitemGLOBAL[1] = mmain1;
                    slcMenuitemGLOBAL[2] = menuitem2;
                    slcMenuitemGLOBAL[3] = menuitem3;
                    slcMenuitemGLOBAL[4] = browseritem;

                }

                menus = new MenuBarMenu("", slcMenuitemGLOBAL);


            } else {

                Object _models = null;
                MenuBarItem[] slcMenuitem = new MenuBarItem[1];
                slcMenuitem[0] = new MenuBarItem(MenuBarItem.ITEM_ID, "Visualize");
                menus = new MenuBarMenu("", slcMenuitem);
            }


        }
        // Whichever branch ran, the resulting menu is handed to the driver services.
        DSFIF.setContextualMenuLabel(menus);
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent _event) {
    }

    public void contextualMenuSelected(ContextualMenuEvent _event) {
        PELeaf[] slcPel = DSFIF.getSelection();
        String[] labels_temp = _event.getLabels();
        // One slot per selected leaf; all slots stay null when PIF is null.
        Document[] fd = new Document[slcPel.length];

        if (this.PIF != null) {
            for (int i = 0; i < slcPel.length; i++) {

                // The path-management interface turns each leaf into the string from which the
                // file document is built.
                String elm = PIF.treat(slcPel[i]);
                slcPel[i].getDocument();
                slcPel[i].getXforM();
                for (int j = 0; j < 12; j++) {

                }

                Document document2 = new FileDocumentV4(elm);
                // The leaf's transform is copied onto the new document so it keeps the same
                // placement.
                if (slcPel[i].getXforM() != null) {
                    document2.setXForm(slcPel[i].getXforM());
                }

                // The new document replaces the leaf's document, so later reads of the leaf return
                // it.
                slcPel[i].setDocument(document2);
                fd[i] = (FileDocumentV4) slcPel[i].getDocument();
                fd[i].getXForm();

            }
        }


        // labels_temp contains the CATlet label to instantiate and the CATlet instance name to be used
        if (labels_temp[1].equals(
                BaseLanguage.getWidgetsString("Menu_Open_New"))) {
            // "Open New" first creates a CATlet of the chosen label type, then opens every
            // document in it. Each document is tagged "ANY", and state 2 routes the event to
            // filesOpened.
            String[] listOfCATletTypes = new String[fd.length];
            String CATletName = CommonSupport.createCATlet(labels_temp[0]);
            for (int k = 0; k < fd.length; k++) {
                listOfCATletTypes[k] = "ANY";
            }
            FilesEvent fe = new FilesEvent(this, fd, listOfCATletTypes,
                                           CATletName, 2);
            fireFilesEvent(fe);
            return;
        }
        // "Open" passes the picked entry directly as the instance name of an existing CATlet.
        if (labels_temp[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))) {

            String[] listOfCATletTypes = new String[fd.length];

            for (int k = 0; k < fd.length; k++) {
                listOfCATletTypes[k] = "ANY";
            }

            FilesEvent fe = new FilesEvent(this, fd, listOfCATletTypes,
                                           labels_temp[0], 2);

            fireFilesEvent(fe);

            return;
        }
        if (labels_temp[1].equals(this.Str_Highlight)) {
            System.out.println("Debut HightLight");
            String[] listOfCATletTypes = new String[fd.length];

            for (int k = 0; k < fd.length; k++) {
                listOfCATletTypes[k] = "ANY";
            }
            System.out.println("We will fire an event with instance :" +
                               labels_temp[0]);

            // Fires one selection event per document; the two flags mark the first and last of the
            // batch. Three documents give (true,false), (false,false) and (false,true), while a
            // single document gives (true,true).
            for (int ln = 0; ln < fd.length; ln++) {
                // Highlight on Multiple Selection
                if ((ln == fd.length - 1) && (ln == 0)) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], true, true));
                } else if (ln == 0) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], true, false));
                } else if (ln == fd.length - 1) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], false, true));
                } else {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], false, false));
                }
            }
            System.out.println("Fin HightLight");
            return;
        }
        if (labels_temp[1].equals(this.Str_Reframe)) {
            System.out.println("Debut Refrmae");
            String[] listOfCATletTypes = new String[fd.length];

            for (int k = 0; k < fd.length; k++) {
                listOfCATletTypes[k] = "ANY";
            }
            System.out.println("We will fire an event with instance :" +
                               labels_temp[0]);

            // The same selection sequence is fired as for Highlight, and one reframe event then
            // follows for the whole batch.
            for (int ln = 0; ln < fd.length; ln++) {
                // Highlight on Multiple Selection
                if ((ln == fd.length - 1) && (ln == 0)) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], true, true));
                } else if (ln == 0) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], true, false));
                } else if (ln == fd.length - 1) {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], false, true));
                } else {
                    fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,
                            fd[ln], false, false));
                }

            }
            ReframeEvent frmevt = new ReframeEvent(this, ReframeEvent.REFRAME_DOCUMENT);
            fireReframeEvent(frmevt);
            System.out.println("Fin Refrmae");
            return;
        }


        // The remaining labels only send a message naming the first attribute of the first leaf,
        // so a non-empty selection is required.
        if (labels_temp[0].equals("Modify")) {
            String selectledfilename = slcPel[0].getAttributeValues()[0];
            CommonSupport.sendNonAckMessage(0,
                                            "Scenario 3:The document " +
                                            selectledfilename +
                                            " will be modified");

        } else if (labels_temp[0].equals("Create")) {
            String selectledfilename = slcPel[0].getAttributeValues()[0];
            CommonSupport.sendNonAckMessage(0,
                                            "Scenario 38:The document " +
                                            selectledfilename +
                                            " will be created in VPM1 Vault");
        }
    }

    public synchronized void addFilesListener(FilesListener l) {
        filesListeners.addElement(l);
    }

    public synchronized void removeFilesListener(FilesListener l) {
        filesListeners.removeElement(l);
    }

    /**
     * The event state picks the callback: 0 means selected, 1 unselected and 2 opened. Any other
     * state notifies no one.
     */
    public void fireFilesEvent(FilesEvent fev) {

        Vector targets = null;
        int i = 0;

        targets = new Vector();

        //if it is a filesSelected Event
        if (fev.getState() == 0) {
            // The clone is taken under the same lock as the add and remove methods, so the loop
            // runs over a stable copy.
            synchronized (this) {
                targets = (Vector) filesListeners.clone();
            }
            for (i = 0; i < targets.size(); i++) {
                ((FilesListener) targets.elementAt(i)).filesSelected(fev);
            }
            return;
        }

        //if it is a filesUnselected Event
        if (fev.getState() == 1) {
            synchronized (this) {
                targets = (Vector) filesListeners.clone();
            }
            for (i = 0; i < targets.size(); i++) {
                ((FilesListener) targets.elementAt(i)).filesUnselected(fev);
            }
            return;
        }

        //if it is a filesOpened Event
        if (fev.getState() == 2) {
            // Shown for the whole open sequence and hidden again after all listeners have
            // returned.
            CommonSupport.showWaitingCursor();
            //if no CATlet instance is given, we have to open an editor
            if (fev.getListOfCATletTypes()[0].compareTo("ANY") == 0 &&
                fev.getInstanceName() == null) {
                //for each selected files, it opens the correct CATlet
                for (i = 0; i < fev.getFiles().length; i++) {

                    String str = fev.getFiles()[i].getPathName();

                    //compute the types used to display the correct CATlet
                    String fileName = str.substring(str.lastIndexOf(".") + 1);

                    // A ".session" file is typed only when its path ends with "SESSION.session";
                    // any other session file gets no types and triggers no action.
                    if (fileName != null && fileName.compareTo("session") == 0) if (str.endsWith(
                            "SESSION.session")) {
                        types = CommonSupport.getTypesforFileExtension(fileName);
                    } else {
                        types = new String[
                                0];
                    } else
                        types = CommonSupport.getTypesforFileExtension(fileName);

                    if (types.length > 0) {
                        boolean noTypesAvailable = true;
                        // The loop stops at the first type that has a registered instance. If no
                        // type has one, an action is created for the first type so an editor
                        // exists before listeners are notified.
                        for (int idxTypes = 0; (noTypesAvailable == true) &&
                                     (idxTypes < types.length); idxTypes++) {
                            if (types[idxTypes] != null && CommonSupport.
                                getInstanceNamesforType(
                                        types[idxTypes]) !=
                                null && CommonSupport.getInstanceNamesforType(
                                        types[idxTypes]).length > 0) {
                                noTypesAvailable = false;
                            }
                        }

                        if (noTypesAvailable == true) {
                            CommonSupport.createActionwithType(types[0]);
                        }
                    }

                }

            }


            // Listeners are notified whether or not an editor was created above.
            synchronized (this) {
                targets = (Vector) filesListeners.clone();
            }
            for (i = 0; i < targets.size(); i++) {
                ((FilesListener) targets.elementAt(i)).filesOpened(fev);
            }
            CommonSupport.hideWaitingCursor();

            return;
        }
    }

    public void openDocument(PELeaf[] leaves) {
        System.out.println("leaf opened ");
    }


    public boolean isLicensingOK() {
        return true;
    }

    /**
     * Notifies the selection listeners of a document selection.
     */
    public void fireSelectionEvent(SelectionEvent fev) {
        // Only DOCUMENT_SELECTED events reach the listeners; events of any other type are dropped
        // without notice.
        Vector targets = new Vector();
        synchronized (this) {
            targets = (Vector) highlightListeners.clone();
        }

        if (fev.getType() == SelectionEvent.DOCUMENT_SELECTED) {
            System.out.println("SelectionEvent for selection is thrown: " +
                               targets.size());
            for (int i = 0; i < targets.size(); i++) {
                System.out.println(targets.elementAt(i));
            }
            for (int i = 0; i < targets.size(); i++) {
                ((SelectionListener) targets.elementAt(i)).
                        documentSelected(fev);
            }
            // After direct dispatch, the event is also recorded with the hub under the listener
            // interface name.
            Hookup.makePersistentEvent(
                    "com.lanvebex.catweb.base.event.SelectionListener",
                    fev);
            return;
        }
    }

    public void fireReframeEvent(ReframeEvent fev) {
        Vector targets = new Vector();

        synchronized (this) {
            targets = (Vector) reframeListeners.clone();
        }

        System.out.println("Reframe for selection is thrown: " + targets.size());
        for (int i = 0; i < targets.size(); i++) {
            ((ReframeListener) targets.elementAt(i)).documentReframed(fev);
        }

        // Unlike selection, the reframe event is recorded together with the callback name
        // "documentReframed".
        Hookup.
                makePersistentEvent(
                        "com.lanvebex.catweb.base.event.ReframeListener",
                        fev, "documentReframed");
    }

    /**
     * Synchronized on the driver, the same lock the fire methods use when they clone the vectors.
     */
    public synchronized void addReframeListener(ReframeListener l) {
        reframeListeners.addElement(l);
    }

    public synchronized void removeReframeListener(ReframeListener l) {
        reframeListeners.removeElement(l);
    }

    public synchronized void addSelectionListener(SelectionListener l) {
        this.highlightListeners.addElement(l);
    }

    public synchronized void removeSelectionListener(SelectionListener l) {
        this.highlightListeners.removeElement(l);
    }

    /**
     * Instantiates the class named in the property file through its no-argument constructor, then
     * starts it and passes its parameters.
     */
    public void initializePIF() {
        System.out.println(
                "----INITIALIZE path_management_if----------------");
        try {

            // A null or unknown class name throws, the exception is caught, and PIF stays null. If
            // start or setParameters throws instead, PIF is already assigned but only partly set
            // up.
            Class cls = Class.forName(this.path_management_if);
            PIF = (PathManagementIF) cls.newInstance();
            PIF.start(this.IO);
            PIF.setParameters(
                    this.pathManagement_parameters);

        } catch (Exception e) {
            System.out.println("not able to create new instance" + e);
        }
        System.out.println("----END NITIALIZE path_management_if=" + PIF +
                           "----------------");
    }

    /**
     * Created on the first call and returned again afterwards.
     */
    public TransformModel getTransformModel() {
        if (this.tfm == null) {
            tfm = new TransformModel();
        }

        return tfm;
    }

    public Uuid getUuid() {
        return null;
    }

    /**
     * Works like an API enabling connection a plug-in interface to use
     * an additional interface or services between a driver and a catlet
     */
    public Object getSupportedInterface(String interfaceName) {
        // Only the extractToPortalServerIF name is answered, with the driver itself; any other
        // name gets null.
        if (interfaceName.equals(
                "com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF")) {
            return this;
        } else {
            return null; //no additional interface recognized
        }
    }

    /**
     * Builds a file document for the node associated with the given document
     */
    public FileDocumentV4 extract(Document doc) {
        System.out.println("------> Entering Extract in PSFile Driver");
        FileDocumentV4 dummyDoc = null;
        // doc must be a psfileDocument; any other Document type throws ClassCastException.
        PELeaf leaf = ( (psfileDocument) doc).getAssociatedNode();
        // Returns null when PIF is null. Otherwise it builds the document the same way
        // contextualMenuSelected does, but without storing it on the leaf.
        if (this.PIF != null) {

            String elm = PIF.treat(leaf);
            leaf.getDocument();
            leaf.getXforM();
            System.out.println("----->Result is :" + elm);

            dummyDoc = new FileDocumentV4(elm);

            if (leaf.getXforM() != null) {
                dummyDoc.setXForm(leaf.getXforM());
            }

        }
        return dummyDoc;
    }
}
