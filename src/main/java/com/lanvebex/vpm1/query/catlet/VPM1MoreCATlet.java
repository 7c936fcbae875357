/*
 * Runs a "More" query on one object and keeps its result sheet current. Start launches the driver
 * in a VPM1MoreModel and resolves the object as a PELeaf, from the object store key or else by
 * UUID. It then builds one of two views depending on a setting, runs the query and shows the
 * result. A static list shared by all instances keeps them in activation order, most recent first.
 * Create, update and delete notifications from VPM1UpdatesHandler become row changes. The bean
 * setters for driver ID, store key and UUID need to run before start, which reads them.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPCallable;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPRPC;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPServices;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1MoreJView;
import com.lanvebex.vpm1.query.catlet.model.VPM1MoreModel;
import com.lanvebex.vpm1.query.catlet.view.VPM1MoreView;
import com.lanvebex.vpm1.query.catlet.view.VPM1ProjectSelector;
import com.lanvebex.vpm1.query.event.VPM1MoreListener;
import com.lanvebex.vpm1.query.event.VPM1MoreViewITF;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;
import com.lanvebex.vpm1.updateshandler.event.VPM1UpdatesListener;

import java.awt.KeyEventPostProcessor;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * this catlet has all the data to execute a query
 */
public class VPM1MoreCATlet extends CATlet
        implements VPM1MoreListener, PortalURLHandler, VPM1CustomToolbarListener, IDPCallable, VPM1UpdatesListener, KeyEventPostProcessor {

    /**
     * trace object for debug .
     */
    private static Trace queryTrace = Trace
            .getInstance("VPM1MoreCATlet");

    /**
     * Starts the option part of the URLs built by newVPM1Query and createQueryShortcut.
     */
    private static String optionSection = "?";

    /**
     * Joins the name=value options of those URLs.
     */
    private static String optionSepar = "&";

    /**
     * Base URL that opens this class. Options are appended to it, e.g. basic_url +
     * "?driverID=D&ObjectUUID=U".
     */
    private static String basic_url = "bean://com.lanvebex.vpm1.query.catlet.VPM1MoreCATlet"; //$NON-NLS-1$

    /**
     * first parameter: driver ID
     */
    private String _param_driver_id = null;

    /**
     * second parameter: DataObjectStore key of the object used to initialize
     * the query
     */
    private String _param_objectStoreKey = null;

    /**
     * third parameter: object UUID
     */
    private String _param_objectUUID = null;

    /**
     * the first (and unique for now) object of the more query
     */
    private PELeaf _MoreLeaf = null;

    /**
     * the current env
     */
    private String _envName = null;

    /**
     * the current table
     */
    private String _tabName = null;

    /**
     * started More catlets, the most recently activated first
     */
    private static Vector _MoreCATletList = null;

    /**
     * to get the project list
     */
    private VPM1ProjectSelector projectSelector = null;

    /**
     * constructeur
     */
    public VPM1MoreCATlet()
    {
        // Registration below happens at construction, before start. It is undone either by start's
        // early return or by cleanup.
        queryTrace.println("VPM1MoreCATlet::VPM1MoreCATlet"); //$NON-NLS-1$

        // The first instance constructed creates the list, and every later instance shares it.
        if (_MoreCATletList == null)
            _MoreCATletList = new Vector();

        VPM1UpdatesHandler.GetInstance().AddListener(this);
    }

    private ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();

    public void start()
    {
        queryTrace.println("VPM1MoreCATlet::start"); //$NON-NLS-1$
        queryTrace.println("_param_driver_id = " + _param_driver_id); //$NON-NLS-1$
        queryTrace.println("_param_objectStoreKey = " + _param_objectStoreKey); //$NON-NLS-1$
        queryTrace.println("_param_objectUUID = " + _param_objectUUID); //$NON-NLS-1$

        // Inserting at index 0 puts the newest started instance first. activate later moves an
        // instance back to the front.
        _MoreCATletList.insertElementAt(this, 0);
        
        // A driver that fails to start is only traced. The rest of start still runs with the same
        // driver ID.
        models = new Model[1];
        models[0] = new VPM1MoreModel();
        try
        {
            ((VPM1MoreModel) models[0]).startDriver(_param_driver_id);
        } catch (Throwable t)
        {
            // The waiting message would otherwise stay on screen, since the success path does not
            // hide it here.
            queryTrace.println("Error while starting the driver :" + _param_driver_id); //$NON-NLS-1$
            // the driver failed to start: close the waiting message
            CommonSupport.hideWaitingMessage();
        }

        // A catlet with neither a store key nor a UUID has no part to show, nor rows to update.
        if ((_param_objectStoreKey == null) && (_param_objectUUID == null))
        {
            // The listener registered in the constructor is dropped because there will be no rows
            // to keep current.
            VPM1UpdatesHandler.GetInstance().RemoveListener(this);
            // Returning here leaves views unset and adds no GUI. cleanup checks views before
            // removing the view listener.
            return;
        }
        // A leaf already set by setObjectStoreKey wins. Only without it is the object looked up by
        // UUID.
        if (_MoreLeaf == null)
            _MoreLeaf = vpmQueryServices.queryFromUUID(_param_objectUUID);

        // When only the store key was given, the UUID is taken from the leaf. setUuidForMoreQuery,
        // shortcuts and the delete check all read _param_objectUUID.
        if (_param_objectUUID == null)
            _param_objectUUID = _MoreLeaf.getUuid().toFullString();

        // The catlet holds exactly one view and one model, always at index 0.
        views = new ViewInterface[1];

        //to swap between jtable and cwi
        if (vpmSettingsServices.isEnableSwingQueries())
        {
            // The swing-queries setting picks the Swing table view; otherwise VPM1MoreView is
            // used.
            views[0] = new VPM1MoreJView();
        } else
        {
            views[0] = new VPM1MoreView();
        }

        ((VPM1MoreViewITF) views[0]).SetInternalSortQuerySheet(true);
        // The view is registered before the model is initialized and queried, so property changes
        // fired from then on reach it.
        models[0].addPropertyChangeListener(views[0]);
        ((VPM1MoreViewITF) views[0]).addVPM1MoreListener(this);

        ((VPM1MoreModel) models[0]).initializeModel(_param_driver_id);
        
        // The view's GUI becomes this catlet's content.
        add(views[0].getGUI());
        
        // The selector is scoped to the driver. It is told the env below before the current
        // project is read from it.
        projectSelector = new VPM1ProjectSelector(_param_driver_id);

        // The env comes from the leaf's UUID, which is cast to CDMAUuid.
        _envName = ((CDMAUuid) _MoreLeaf.getUuid()).getEnv();
        queryTrace.println("_envName = " + _envName);//$NON-NLS-1$
        Object objectType = null;

        // _tabName must be set before setCurrentObject, which hands it to the model. The table
        // name is then mapped to the object name for this env.
        _tabName = _MoreLeaf.getType().getName();
        queryTrace.println("_tabName = " + _tabName);//$NON-NLS-1$
        // get object name from table name
        String objName = vpmTypeServices.getVPMV4ObjectName(vpmTypeServices.get(_param_driver_id).getType(_tabName),
                _envName);
        queryTrace.println("objName = " + objName);//$NON-NLS-1$
        
        // The env has to be set before getCurrentProject, so the project matches this object's
        // env.
        projectSelector.setCurrentEnv(_envName);
        String projName = projectSelector.getCurrentProject();
        ((VPM1MoreViewITF) views[0]).setProject(projName);

        // setCurrentObject notif the view and the model
        setCurrentObject(_envName, objName);

        ((VPM1MoreModel) models[0]).setUuidForMoreQuery(_param_objectUUID);
        // The query runs only after the model knows the UUID. A null result leaves the view
        // unchanged, but null is still passed to setQueriableObjectList.
        VPM1MoreResult taleaf = ((VPM1MoreModel) models[0]).executeMoreQuery(objName, _envName);

        if (taleaf != null)
            ((VPM1MoreViewITF) views[0]).setResult(taleaf);

        ((VPM1MoreModel) models[0]).setQueriableObjectList(taleaf);

        // The key is this.hashCode(). cleanup sends the close event with the same key.
        IDPServices.queryResultViewNewEvent(this.hashCode(), this, this.getDriverID());
        
        //add keyboard listener
		java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);

    }

    /**
     * Undoes the key post-processor registration made at the end of start.
     */
    public void stop()
    {
        queryTrace.println("VPM1MoreCATlet::stop"); //$NON-NLS-1$
        //remove keyboard listener
		java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
    }

    /**
     * Reverses start in turn: IDP close event, model cleared, view and update listeners removed,
     * and the instance taken out of the shared list.
     */
    public void cleanup()
    {
        queryTrace.println("VPM1MoreCATlet::cleanup"); //$NON-NLS-1$

        IDPServices.queryResultViewCloseEvent(this.hashCode(), this.getDriverID());

        ((VPM1MoreModel) models[0]).clearModel();

        // The views check covers start's early return, which never creates a view.
        if (views != null) ((VPM1MoreViewITF) views[0]).removeVPM1MoreListener(this);

        VPM1UpdatesHandler.GetInstance().RemoveListener(this);

        // removeElement returns false when the instance is not in the list.
        boolean found = _MoreCATletList.removeElement(this);
        queryTrace.println("catlet removed = " + found); //$NON-NLS-1$
        queryTrace.println("nb catlet left = " + _MoreCATletList.size()); //$NON-NLS-1$
    }

    /**
     * Only an instance already in the list is moved to the front. With the list [A, B], activating
     * B gives [B, A]. An instance not in the list is left out.
     */
    public void activate()
    {
        queryTrace.println("VPM1MoreCATlet::activate");

        final boolean found = _MoreCATletList.removeElement(this);
        queryTrace.println("current query found = " + found);
        if (found)
        {
            _MoreCATletList.insertElementAt(this, 0);
        }
    }

    public void deactivate()
    {
        queryTrace.println("VPM1MoreCATlet::deactivate");
    }

    public Model getModel()
    {
        queryTrace.println("VPM1MoreCATlet::getModel"); //$NON-NLS-1$
        // Returns the single model created in start.
        return models[0];
    }

    public ViewInterface getView()
    {
        queryTrace.println("VPM1MoreCATlet::getView"); //$NON-NLS-1$
        // Returns the single view created in start. It is unset when start returned early.
        return views[0];
    }

    /**
     *====================================================
     * bean properties
     *====================================================
     */
    public void setCurrentObject(String env, String alias)
    {
        // Pushes the env and alias to the model first, then the view. The model also receives
        // _tabName, so that field must already be set. The view must exist.
        queryTrace.println("VPM1MoreCATlet::setCurrentObject"); //$NON-NLS-1$

        ((VPM1MoreModel) models[0]).setCurrentEnv(env);
        ((VPM1MoreModel) models[0]).setCurrentObject(alias, _tabName);
        ((VPM1MoreViewITF) views[0]).setCurrentEnv(env);
        ((VPM1MoreViewITF) views[0]).setCurrentObject(alias);
    }

    public String getObjectUUID()
    {
        queryTrace.println("VPM1MoreCATlet::getObjectUUID"); //$NON-NLS-1$
        return _param_objectUUID;
    }

    public void setObjectUUID(String value)
    {
        queryTrace.println("VPM1MoreCATlet::setObjectUUID" + value); //$NON-NLS-1$
        // Only stores the value; start and later calls read it.
        _param_objectUUID = value;
    }

    public String getObjectStoreKey()
    {
        queryTrace.println("VPM1MoreCATlet::getObjectStoreKey"); //$NON-NLS-1$
        return _param_objectStoreKey;
    }

    public void setObjectStoreKey(String value)
    {
        queryTrace.println("VPM1MoreCATlet::setObjectStoreKey"); //$NON-NLS-1$
        _param_objectStoreKey = value;
        // The key is resolved at once, so the object must already be in dataObjectStore when this
        // setter runs. A non-null leaf then makes start skip the UUID lookup.
        _MoreLeaf = (PELeaf) dataObjectStore.get(_param_objectStoreKey);
    }

    /**
     * Accesses driver ID
     */
    public String getDriverID()
    {
        queryTrace.println("VPM1MoreCATlet::getDriverID"); //$NON-NLS-1$
        return _param_driver_id;
    }

    /**
     * Accesses identifier
     */
    public void setDriverID(String new_id)
    {
        queryTrace.println("VPM1MoreCATlet::getDriverID"); //$NON-NLS-1$
        // Only stores the ID; start reads it when starting the driver.
        _param_driver_id = new_id;
    }

    /**
     * Asks the portal to open another instance with the same three parameters. The URL has the
     * form basic_url?driverID=D&objectStoreKey=K&ObjectUUID=U, with each value URL-encoded.
     */
    public void newVPM1Query() // implements VPM1MoreListener
    {
        queryTrace.println("VPM1MoreCATlet::newVPM1Query"); //$NON-NLS-1$

        final ApplicationPortalURLHelper portalHelper = new ApplicationPortalURLHelper();
        final String param_url_driver_id = "driverID=" + URLStringServices.encode(this.getDriverID()); //$NON-NLS-1$
        final String param_url_store_key = "objectStoreKey=" + URLStringServices.encode(this.getObjectStoreKey()); //$NON-NLS-1$
        final String param_url_object_UUID = "ObjectUUID=" + URLStringServices.encode(this.getObjectUUID()); //$NON-NLS-1$

        portalHelper.firePortalURLEvent(new String(basic_url + optionSection + param_url_driver_id + optionSepar + param_url_store_key + optionSepar
                + param_url_object_UUID));
    }

    public void closeVPM1Query() // implements VPM1MoreListener
    {
        queryTrace.println("VPM1MoreCATlet::closeVPM1Query"); //$NON-NLS-1$

        // Asks the framework to close this catlet. closeVPM1Query is also called from
        // ObjectDeleted when the queried object is deleted.
        CommonSupport.closeCATlet(this);
    }

    public void whoami() // implements VPM1MoreListener
    {
        queryTrace.println("VPM1MoreCATlet::whoami"); //$NON-NLS-1$

        // The model builds the text and the view shows it.
        String whoAmImsg = ((VPM1MoreModel) models[0]).getWhoAmIMessage();
        ((VPM1MoreViewITF) views[0]).displayMessage(whoAmImsg);
    }

    /**
     * The bookmark URL carries only the driver ID and UUID, so an instance opened from it resolves
     * its object by UUID. The bookmark is named "More on " plus the object's name.
     */
    public void createQueryShortcut() // implements VPM1MoreListener
    {
        queryTrace.println("VPM1MoreCATlet::createQueryShortcut"); //$NON-NLS-1$

        // Creates a PortalURL parametered with the current CATlet one
        final String param_url_driver_id = "driverID=" + URLStringServices.encode(this.getDriverID()); //$NON-NLS-1$
        final String objectUUID = this.getObjectUUID();
        final String param_url_object_UUID = "ObjectUUID=" + URLStringServices.encode(objectUUID); //$NON-NLS-1$

        // The object is looked up again by UUID only to get its name.
        PELeaf PELeaf = vpmQueryServices.queryFromUUID(objectUUID);
        final String bookMarkName = "More on " + PELeaf.getName(); //$NON-NLS-1$

        // Starts as null so the trace in the catch block can print whatever was built. A failure
        // to build the URL or add the bookmark is only traced.
        PortalURL shortcutURL = null;
        try
        {
            shortcutURL = new PortalURL(basic_url + optionSection + param_url_driver_id + optionSepar + param_url_object_UUID);
            CommonSupport.addBookmarkInProject(bookMarkName, shortcutURL);
        } catch (Exception urle)
        {
            queryTrace.println("Cannot create the bookmark with URL =" + shortcutURL); //$NON-NLS-1$
        }
    }

    /**
     * Incoming portal URLs are ignored.
     */
    public void handlePortalURL(PortalURL[] pPortalURLs)
    {}

    /**
     * Fires one portal URL per entry that the button builds from the current selection. A protocol
     * prefix is added to a relative button URL, and env and object names are appended.
     */
    public void CustomButtonClicked(VPM1CustomToolbarEvent event)//implements VPM1CustomToolbarListener
    {
        queryTrace.println("VPM1MoreCATlet::ToolbarButtonClicked"); //$NON-NLS-1$

        final PELeaf[] objects = ((VPM1MoreViewITF) views[0]).GetSelection();
        final VPM1CustomButtonInfo buttonInfo = event.GetButtonInfo();
        String sURLPrefix = "";//$NON-NLS-1$
        final String url = buttonInfo.GetURL();

        if ((url.startsWith("bean://") == false) && //$NON-NLS-1$
                (url.startsWith("http://") == false) && //$NON-NLS-1$
                (url.startsWith("https://") == false)) //$NON-NLS-1$
        {
            final DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"); //$NON-NLS-1$
            sURLPrefix = dataSettingManager.get("protocol"); //$NON-NLS-1$
        }
        final String[] sURLs = buttonInfo.GetURLs(objects);

        final String sEnv = ((VPM1MoreViewITF) getView()).getCurrentEnv();
        final String sAlias = ((VPM1MoreViewITF) getView()).getCurrentObject();
        // The model maps the view's current alias to an object name in the current env.
        final String sObj = ((VPM1MoreModel) getModel()).getNameFromAlias(sAlias, sEnv);

        queryTrace.println("sEnv: <" + sEnv +">");
        queryTrace.println("sAlias: <" + sAlias +">");
        queryTrace.println("sObj: <" + sObj +">");
        // This string is appended as-is, so "u?a=1" becomes "u?a=1&envName=E&objName=O".
        final String envInfo = "&envName="+sEnv + "&objName="+sObj;

        // A null array fires nothing.
        if (sURLs != null)
        {
            for (int index = 0; index < sURLs.length; index++)
            {
                pHelper.firePortalURLEvent(sURLPrefix + sURLs[index] + envInfo);
            }
        }
    }

    /**
     * List of IDP methods
     */
    private static final int _BEAN_ = 100;

    /**
     * IDP method IDs handled by execute. Any other ID gets response code 3.
     */
    private static final int _BEAN_LEAF_DOUBLE_CLICK_ = 102;

    private static final int _BEAN_HAS_LISTENER_ = 105;

    private static final int _BEAN_VIEW_CONTEXTUAL_MENU_ = 106;

    /**
     * Answers IDP requests by method ID. IDs 100 and 102 and the contextual-menu ID 106 reply 0,
     * while ID 105 replies 5.
     */
    public void execute(IDPRPC request, IDPObjectWithEvent senderIDP)
    {
        final VPM1MoreViewITF vpmView = (VPM1MoreViewITF) views[0];

        switch (request.getMethodID())
        {
        case _BEAN_: 
            request.encodeRSP(0);
            break;
        // The response code is encoded before the selected objects, which follow it in the reply.
        case _BEAN_LEAF_DOUBLE_CLICK_: 
            request.encodeRSP(0);
            final PELeaf infoObjects[] = vpmView.GetSelection();
            request.encodeObjects(infoObjects);
            break;
        case _BEAN_HAS_LISTENER_: 
            request.encodeRSP(5);
            break;
        case _BEAN_VIEW_CONTEXTUAL_MENU_:
            // The C string is decoded and discarded before the menu, so the menu is read from what
            // follows it.
            request.decodeCString();
            vpmView.setIDPMenu(request.decodeMenu(), senderIDP);
            request.encodeRSP(0);
            break;
        default: 
            request.encodeRSP(3);
            break;
        }
    }

    /**
     *====================================================
     * VPM1UpdatesListener interface
     *====================================================
     */

    public void ObjectCreated(Object userObject) //implements VPM1UpdatesListener
    {
        // The created object is ignored if it is null, not a PELeaf, not viewable, or from the
        // PART_LIST table. Otherwise it is added as a row under the alias of its table.
        queryTrace.println("VPM1MoreCATlet::ObjectCreated"); //$NON-NLS-1$

        if (userObject == null)
            return;

        if (userObject instanceof PELeaf == false)
            return;

        final PELeaf object = (PELeaf) userObject;

        if (isViewablePELeaf(object) == false)
            return;

        // isViewablePELeaf has already checked that this table is in the queriable list.
        final String table = vpmDataServices.GetTable(object);
        //don't deal with PartList
        if (table.equals("PART_LIST")) //$NON-NLS-1$
            return;
        
        queryTrace.println(" Add the row"); //$NON-NLS-1$

        // The alias is resolved in the view's current env, which isViewablePELeaf has matched to
        // the object's env.
        final String alias = ((VPM1MoreModel) getModel()).getAliasFromName(table, ((VPM1MoreViewITF) getView()).getCurrentEnv());
        ((VPM1MoreViewITF) getView()).AddRowInSheet(object, table, alias);
        
    }

    /**
     * Passes the same null, type and viewable checks as ObjectCreated, but has no PART_LIST check.
     * It then updates the row in place.
     */
    public void ObjectUpdated(Object userObject) // implements VPM1UpdatesListener
    {
        queryTrace.println("VPM1MoreCATlet::ObjectUpdated"); //$NON-NLS-1$

        if (userObject == null)
            return;

        if (userObject instanceof PELeaf == false)
            return;

        final PELeaf object = (PELeaf) userObject;

        if (isViewablePELeaf(object) == false)
            return;
        
        queryTrace.println(" Update the row"); //$NON-NLS-1$

        (((VPM1MoreViewITF) getView())).UpdateRow(object);
    }

    /**
     * After the row is removed, the whole catlet is closed if the deleted object is the one this
     * query was opened on.
     */
    public void ObjectDeleted(Object userObject) //implements VPM1UpdatesListener
    {
        queryTrace.println("VPM1MoreCATlet::ObjectDeleted"); //$NON-NLS-1$

        if (userObject == null)
            return;

        if (userObject instanceof PELeaf == false)
            return;

        final PELeaf object = (PELeaf) userObject;

        if (isViewablePELeaf(object) == false)
            return;
        
        queryTrace.println(" Remove the row"); //$NON-NLS-1$
        ((VPM1MoreViewITF) getView()).RemoveRow(object);
        
        // The UUID comes in full-string form, matching the way start fills _param_objectUUID from
        // a leaf.
        final String sUUid = object.getUuid().toFullString();
        if (_param_objectUUID.compareTo(sUUid) == 0)
        {
            queryTrace.println(" REMOVE THE OBJECT ");
            this.closeVPM1Query();
        }
        
    }

    /**
     * @param object
     * @return true if object is displayable in the model/view of this catlet.
     */
    private boolean isViewablePELeaf(final PELeaf object)
    {
        // An object is viewable only if it passes three checks: its env matches the view's current
        // env, its table is in the model's queriable list, and its CoId matches part of the query
        // UUID.
        final String leafEnvName = vpmDataServices.GetEnv(object);

        //current env is different
        if (leafEnvName.equals(((VPM1MoreViewITF) getView()).getCurrentEnv()) == false)
            return false;

        // This list was stored by setQueriableObjectList at the end of start.
        final Vector queriableObjectList = ((VPM1MoreModel) getModel()).getQueriableObjectList();

        //do not display data for this table
        if (queriableObjectList.contains(vpmDataServices.GetTable(object)) == false)
            return false;

        final String sUUid = ((VPM1MoreModel) getModel()).getUuidForMoreQuery();
        // Without a query UUID nothing matches. Otherwise characters 34 through 49 (16 characters)
        // of the UUID string are compared with the object's CoId, so the string must be at least
        // 50 characters long.
        if (sUUid == null)
            return false;

        //not same coid
        if (vpmDataServices.GetCoId(object).equals(sUUid.substring(34, 50)) == false)
            return false;

        return true;
    }
    
    /**
	 * This methods handles ctrl-c and ctrl-v when frame is active
	 * 
	 * @param e
	 *            a Keyboard event
	 * @return true if the selection was put in the clipboard
	 */
	public boolean postProcessKeyEvent(KeyEvent e) 
	{
		// Nothing happens unless this catlet is activated, so only the active instance reacts to
		// the keys.
		queryTrace.println("VPM1MoreCATlet::postProcessKeyEvent(KeyEvent e)");//$NON-NLS-1$

		if (this.isActivated())
        {
			//check for ctrl-v or ctrl-c
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_C && e.isControlDown()) // ctrl-c
			{
				// On Ctrl-C a non-empty selection goes to the DataClipboardManager. Returning true
				// stops later AWT key post-processors from seeing the event.
				final PELeaf objects[] = ((VPM1MoreViewITF) getView()).GetSelection();
				if ((objects != null) && (objects.length > 0)) {
					final DataClipboardManager dataClipbayManager = (DataClipboardManager) DataGlobalDirectoryServer
							.get("DataClipboardManager"); //$NON-NLS-1$
					dataClipbayManager.put(objects);
					queryTrace.println("VPM1MoreCATlet::postProcessKeyEvent(KeyEvent e) => Selection is added to clipboard");//$NON-NLS-1$
					return true;
				} else
					queryTrace.println("VPM1MoreCATlet::postProcessKeyEvent(KeyEvent e) => Selection is null or zero");//$NON-NLS-1$
				
			} else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_V && e.isControlDown()) // ctrl-v
			{
				// On Ctrl-V the selection is stored in dataObjectStore under "temp" plus the
				// current milliseconds. The paste URL is built with that key and the first
				// selected object.
				queryTrace.println("VPM1MoreCATlet::postProcessKeyEvent(KeyEvent e) => CTRL-V");//$NON-NLS-1$
				final PELeaf objects[] = ((VPM1MoreViewITF) getView()).GetSelection();
				if ((objects != null) && (objects.length > 0)) {
					final VPMItemManager vpmyItemManager = VPMItemManager
							.getInstance((InformationObject)DataGlobalDirectoryServer
									.get("InformationObject")); //$NON-NLS-1$
					//put the exchange object
					final String temp = new String("temp"+String.valueOf(System.currentTimeMillis())); //$NON-NLS-1$
					dataObjectStore.put(temp, objects);
					// The paste URL is fired only when both the first and second status flags are
					// true.
					final boolean[] isavailable = vpmyItemManager.getStatus("PasteRelation_Str", objects);
					if (isavailable[0] && isavailable[1]) {
						final String url = vpmyItemManager.get("PasteRelation_Str").getURL(temp, objects[0]);
						final ApplicationPortalURLHelper portalHelper = new ApplicationPortalURLHelper();
						portalHelper.firePortalURLEvent(url);
					}
				}
			}
		}
		// Reached for Ctrl-V and for all other keys, so those events stay available to other
		// post-processors.
		return false;
	}
    
}
