package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.event.IENOVJVDocumentViewListener;
import com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.utils.ENOVGraphAppUtils;

import ilog.views.IlvGrapher;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.awt.AWTEvent;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 *
 <p> Document class holds and maintains a reference to the data and
 <br> display models.<br>
 <p> It also keeps<br>
 <p> a reference to the document controller.
 <p> It also maintains the reference to the all the views of the document.
 */
public class ENOVJVDocument implements SDMModelListener, SDMPropertyChangeListener, IENOVJVDocumentViewListener {
    /**
     * SDMEngine corresponding to the document
     */
    private IlvSDMEngine    _engine             =   null;

    /**
     * originalSDMModel - the SDMModel containing information that can be used
     * settting up display models or modifying display models
     */
    private ENOVJVSDMModel           _dataSDMModel          =   null;

    /**
     * list of SDMModels
     */
    private Vector          _displaySDMModels   =   new Vector();

    /**
     * currentDisplayModel -
     */
    private ENOVJVSDMModel           _activeDisplayModel    =   null;

    /**
     * list of documentView corresponding to the document
     */
    private Vector          _documentViews      =   new Vector();

    /**
     * activeView - the active view in the list - documentViews
     */
    private IENOVJVDocumentViewInterface activeView = null;

    /**
     * mainView - the view which is to be shown in the mainArea
     */
    private IENOVJVDocumentViewInterface mainView = null;

    /**
     * The controller for the document.
     */
    private ENOVJVDocumentController _controller = null;

    /**
     * base uRL
     */
    private URL              _baseURL           =   null;

    /**
     * constructor
     */
    public ENOVJVDocument(ENOVJVDocumentController controller)
    {
        this(controller, null);
    }

    /**
     * constructor
     */
    public ENOVJVDocument(ENOVJVDocumentController controller, URL baseP_URL)
    {
        _controller = controller;

        _baseURL = baseP_URL;

        // init() must run first, because it creates _engine. The connector and the listeners below
        // attach to that engine.
        init();

        // create the xml parser to connect to SDMEngine to call into
        // the iLog Views Parser to create data of type SDM-Model
        // This SDMModel is then used to create the data Model for the Graph
        ENOVJVXMLConnector xmlParser= new ENOVJVXMLConnector();
        if (_engine != null) {
            _engine.setXMLConnector(xmlParser);
        }

        // The listeners are registered on the initial model only. Once setActiveModel swaps in a
        // display model, events from it do not reach this document.
        if (null != getEngine() && null != getEngine().getModel()) {
            getEngine().getModel().addSDMModelListener(this);
            getEngine().getModel().addSDMPropertyChangeListener(this);
        }

        if(null != _controller)
        {
            // The document registers with its controller last, after the engine and the default
            // stylesheet are ready.
            _controller.addDocument(this);
        }
    }

    /**
     * This method is used to get the base URL of the document
     **/
    public URL getBaseURL()
    {
        return _baseURL;
    }


    /**
     * This method is used to get the correct message file path
     **/
    public String getAppletMessageURLString() {
        boolean testViews = false;

        if ((null != getDocumentController()) &&
           (null != getDocumentController().getJVApplication())) {
            ENOVJViewsGrapher jvApp = (ENOVJViewsGrapher)
                getDocumentController().getJVApplication();
            // The test message folders are chosen only when the application reports doNlsTest.
            // Japanese locales then get the "DbcsTest" path, and all others get "NlsTest".
            if ((null != jvApp) && jvApp.doNlsTest())
            {
                testViews = true;
            }
        }
        String URLString = null;
        if (testViews)
        {
            if ((null !=getLocale()) &&
               (null != getLocale().getLanguage()) &&
               (getLocale().getLanguage().compareTo("ja") == 0))
            {
                // The paths are joined directly onto the URL's string form, so the base URL must
                // end with "/". A null base URL yields a string starting with "null".
                URLString = getBaseURL() + "file/docs/javacommon/DbcsTest";
            }
            else
            {
                URLString = getBaseURL() + "file/docs/javacommon/NlsTest";
            }
        }
        else
        {
            URLString = getBaseURL() + "file/docs/javacommon";
        }
        return URLString;
    }

    /**
     * This method is used to set the base URL of the document
     **/
    public void setBaseURL(URL baseP_URL)
    {
        _baseURL = baseP_URL;
    }


    /**
     * The initializer for this document creates a new grapher
     */
    private void init() {

        // create the model to be used
        ENOVJVSDMModel sdmModel            =   new ENOVJVSDMModel(this);

        // create the Grapher
        IlvGrapher grapher     =   new IlvGrapher();

        // create the engine
        _engine            =   new IlvSDMEngine(grapher, sdmModel);

        // The default stylesheet is applied only when both the controller and its application
        // exist. A failure while opening it is logged and does not stop construction.
        if (null != _controller)
        {
            // get the name of the DefaultCSS file to initialize to
            String defaultCSS   =   _controller.getDefaultStylesheet();

            // Interpet the default CSS if present
            if ((defaultCSS != null) && ( null != _controller.getJVApplication())) {

                try {
                    // process this DefaultCSS to setup the look for the Grapher
                    ENOVGraphAppUtils.openCSS(defaultCSS,
                                               _engine,
                                               _controller.getJVApplication().getClass(),
                                               getBaseURL());
                }
                catch (Exception e) {

                    System.out.println("ENOVJVDocument::Init() Exception in openCSS");
                    System.err.println(e);
                }
            }

            else
            {
                System.out.println("defaultCSS is null");
            }

        }
    }

    /**
     * This method is used add the new documentView to the list
     * @param   newView - the new view to be added
     **/
    public void addDocumentView(IENOVJVDocumentViewInterface newView)
    {

        // The first view ever added becomes both the main and the active view. Views added later
        // never replace them.
        if ((null != _documentViews) && (_documentViews.size() <= 0) ) {
            mainView = newView;
            activeView = newView;
        }

        if(null != _documentViews)
        {
            _documentViews.addElement(newView);

        }
    }

    /**
     * return the Controller associated with my document
     */
    public ENOVJVDocumentController getDocumentController()
    {
        return _controller;
    }
    /**
     * getter function for the first document view in the list
     */
    public IENOVJVDocumentViewInterface getGrapherDocumentView() {
        // A missing or empty vector returns null.
        if ((null != _documentViews) && (_documentViews.size() > 0)) {
            return (IENOVJVDocumentViewInterface)(_documentViews.elementAt(0));
        }

        return null;
    }

    /**
     * This method is used remove a documentView from documentViews object
     * @param   viewToRemove - the documentView that is to be removed.
     **/
    public void removeDocumentView(IENOVJVDocumentViewInterface viewToRemove)
    {
        if(null != _documentViews)
        {
            _documentViews.removeElement(viewToRemove);
        }

        // After removal, the main or active view becomes null. No other view is promoted in its
        // place.
        if (activeView == viewToRemove)
        {
            activeView = null;
        }

        if (mainView == viewToRemove) {
            mainView = null;
        }
    }

    /**
     * This method is used to return the engine associated with the Document
     * @return the SDMEngine (unmodified)
     */
    public IlvSDMEngine getEngine()
    {
        return _engine;
    }

    /**
     * Method to return whether the document (and the underlying
     * Graph) is editable.
     */
    public boolean isEditable() {
        boolean isEditable = false;
        if (null != _engine) {
            if (null != _engine.getModel())
            isEditable = _engine.getModel().isEditable();
        }
        return isEditable;
    }

    /**
     * getter function for the mainView
     */
    public IENOVJVDocumentViewInterface getMainDocumentView() {
        return mainView;
    }

    //*************************************************************************/
    //--------------------  The Functions below are related to the Graphs in the Grapher
    //-------------------- and the curent active model
    //*************************************************************************/
    /**
     * This method is used to setup the different displayModels: one display
     * model per graph, plus the data model holding the node and transition types.
     **/
    public void setupDisplayModels()
    {

        if( null == _engine )
        {
            return;
        }

        IlvSDMModel originalSDMModel = _engine.getModel();
        if (null != originalSDMModel)
        {
            String      objectType  =   null;
            Object      parentObject=   null;
            Object      graphObject =   null;
            Object      displayObject=  null;
            ENOVJVSDMModel displayModel=null;

            Object      objectName  =   null;
            Enumeration tempEnum;

            // Every top-level object of the engine's current model is sorted by tag. "graph"
            // becomes a new display model, while "nodetypes" and "transitiontypes" are copied into
            // the shared _dataSDMModel. Other tags are ignored.
            Enumeration  topLevelObjectsEnum = originalSDMModel.getObjects();
            while ((null != topLevelObjectsEnum) &&
                   (topLevelObjectsEnum.hasMoreElements() == true))
            {
                parentObject = topLevelObjectsEnum.nextElement();

                displayObject=null;
                // First checking if there is a graph for this object or not
                objectName  =   null;

                objectType  =   originalSDMModel.getTag(parentObject);

                if ("graph".equals(objectType) )
                {
                    displayModel    =   new ENOVJVSDMModel(this);
                    // The display object is created with the data object's tag ("graph"), so
                    // tag-based lookups in this class still work on display models.
                    graphObject     =   displayModel.createNode(originalSDMModel.getTag(parentObject));
                    if (graphObject == null)
                    {
                        // A failed graph creation exits the whole method. The data model is then
                        // not cleared, and no active model is set, even for graphs already built.
                        return;
                    }
                    // The graph object is the only top-level object of its display model. Nodes
                    // and transitions are added as its children.
                    displayModel.addObject(graphObject, null, null);
                    setPropertiesOfObject(displayModel,
                                          graphObject,
                                          parentObject);

                    // add Nodes
                    tempEnum    =   originalSDMModel.getChildren(parentObject);
                    while ((null !=tempEnum) &&
                           (tempEnum.hasMoreElements() == true))
                    {
                        objectName  =   tempEnum.nextElement();
                        if (objectName == null)
                        {
                            continue;
                        }
                        objectType  =   originalSDMModel.getTag(objectName);
                        if ( "node".equals( objectType) )
                        {
                            // create the displayObject
                            displayObject = displayModel.createNode (originalSDMModel.getTag(objectName) );

                            // add the displayObject to the displayModel
                            displayModel.addObject(displayObject, graphObject, null);

                            // set the properties of the displayObject
                            // from its corresponding dataObjects properties
                            setPropertiesOfObject(displayModel,
                                                  displayObject,
                                                  objectName);
                        }
                    }

                    // modify transitions
                    tempEnum = originalSDMModel.getChildren(parentObject);
                    while ((null != tempEnum) &&
                           (tempEnum.hasMoreElements() == true))
                    {
                        objectName  =   tempEnum.nextElement();
                        if (objectName == null)
                        {
                            continue;
                        }
                        objectType  =   originalSDMModel.getTag(objectName);

                        if ( "transition".equals(objectType))
                        {
                            // create the displayObject
                            displayObject = displayModel.createLink(originalSDMModel.getTag(objectName));
                            if (displayObject == null)
                            {
                                System.out.println( "Inside modifyModelData : Adding NULL transition"  );
                                // Returning here also skips originalSDMModel.clear() and
                                // setActiveModel, leaving the models partly built.
                                return;
                            }
                            // add the displayObject to the displayModel
                            displayModel.addObject(displayObject, graphObject, null);

                            // add all the properties of the displayObject
                            // from its dataObjects corresponding properties
                            setPropertiesOfObject(displayModel,
                                                  displayObject,
                                                  objectName);

                            // Now set the Source and Destination of
                            // this transition
                            Object  objectFrom      =   null;
                            Object  objectTo        =   null;
                            // This scans the children of graphObject in the display model, so it
                            // only finds nodes added in the node pass above. That is why nodes
                            // must be built before any transition.
                            Enumeration childrenEnum    =   displayModel.getChildren(graphObject);
                            while ((null != childrenEnum) &&
                                   (childrenEnum.hasMoreElements() == true))
                            {
                                Object childObject    =   childrenEnum.nextElement();
                                if (childObject == null)
                                {
                                    continue;
                                }
                                // loop through this one - get the from and set to
                                if(null != displayModel.getObjectProperty(childObject    ,"nodeId"))
                                {
                                    // Endpoints are matched by comparing the node's "nodeId" with
                                    // the transition's copied "From" and "To" properties. If no
                                    // node matches, the endpoint passed to setFrom/setTo stays
                                    // null. When From and To are the same id, both ends are set
                                    // to that node.
                                    if ((displayModel.getObjectProperty(childObject          ,"nodeId")).equals(displayModel.getObjectProperty(displayObject,"From"))   )
                                    {
                                        objectFrom  =   childObject;
                                    }
                                    if ((displayModel.getObjectProperty(childObject          ,"nodeId")).equals(displayModel.getObjectProperty(displayObject,"To"))        )
                                    {
                                        objectTo    =   childObject;
                                    }
                                }

                            }

                            displayModel.setFrom    (displayObject, objectFrom);
                            displayModel.setTo      (displayObject, objectTo);

                        }
                    }
                    if (null != _displaySDMModels)
                    {
                        _displaySDMModels.addElement(displayModel);
                    }
                }

                else  /* If object is NodeTypesVector */
                if (null!= originalSDMModel.getTag(parentObject) && "nodetypes".equals(originalSDMModel.getTag(parentObject)) )
                {
                    if (null==_dataSDMModel)
                    {
                        _dataSDMModel    =   new ENOVJVSDMModel(this);
                    }

                    Vector nodeTypesVector = (Vector) originalSDMModel.getObjectProperty(parentObject, "nodetypes");

                    if (null == nodeTypesVector)
                    {
                        System.out.println("in Document::setDisplayModel() nodeTypesVector is null ");
                    }
                    displayObject = _dataSDMModel.createNode(originalSDMModel.getTag(parentObject));

                    // The type vector is stored by reference, not copied. A null vector or failed
                    // creation adds nothing, so the type lookups then return null or the input
                    // value.
                    if ((null != nodeTypesVector) && (null != displayObject))
                    {
                        _dataSDMModel.addObject(displayObject, null, null);
                        _dataSDMModel.setObjectProperty(displayObject, "nodetypes", nodeTypesVector);
                    }
                }

                else /* If object is TransitionTypesVector */

                if (null!= originalSDMModel.getTag(parentObject) && "transitiontypes".equals(originalSDMModel.getTag(parentObject)) )
                {
                    if (null==_dataSDMModel)
                    {
                        _dataSDMModel    =   new ENOVJVSDMModel(this);
                    }

                    Vector transitionTypesVector = (Vector) originalSDMModel.getObjectProperty(parentObject, "transitiontypes");

                    if (null == transitionTypesVector)
                    {
                        System.out.println("in Document::setDisplayModel() transitionTypesVector is null ");
                    }
                    displayObject = _dataSDMModel.createNode(originalSDMModel.getTag(parentObject));

                    if ((null != transitionTypesVector) && (null != displayObject))
                    {
                        _dataSDMModel.addObject(displayObject, null, null);
                        _dataSDMModel.setObjectProperty(displayObject, "transitiontypes", transitionTypesVector);
                    }
                }


            }
            // Now Clearing the datModel
            originalSDMModel.clear();
        }

        // The first graph found becomes active. With no graphs, no active model is set and
        // _activeDisplayModel stays null.
        if(!_displaySDMModels.isEmpty() && null != _displaySDMModels.firstElement())
        {
            // now set a display model to be the active Model
            setActiveModel((ENOVJVSDMModel)_displaySDMModels.firstElement());
        }

        return;
    }

    /**
     * This method is used to copy properties from one object to the other
     * object specified
     * @param displayModel
     * @param modelObject
     * @param parentObject
     */
    private void setPropertiesOfObject(IlvSDMModel  displayModel,
                                       Object       modelObject,
                                       Object       parentObject)
    {

        if( (null == _engine) || ( (null != _engine) && ( null == _engine.getModel()) ) )
        {
            return;

        }

        if ( (null == displayModel) || (null == modelObject) || (null == parentObject) )
        {
            return;
        }
        // Properties are always read from the engine's current model, not from displayModel. This
        // works only while the engine still holds the source model, that is, before setActiveModel
        // swaps it.
        String[] propertyArray = _engine.getModel().getObjectPropertyNames(parentObject);

        Object   tempObject    =   null;

        if (null == propertyArray)
        {
            return;
        }
        for (int i=0; i<  Array.getLength(propertyArray); i++)
        {
            if (null != propertyArray[i])
            {
                // Null and empty property names are skipped, and null values are not copied, so
                // the target keeps any value it already had for that name.
                if( !"".equals(propertyArray[i]) )
                {
                    tempObject =_engine.getModel().getObjectProperty    (parentObject, propertyArray[i]);
                    if (null != tempObject)
                    {
                        displayModel.setObjectProperty  (modelObject, propertyArray[i], tempObject);
                    }
                }
            }
        }

    }

    /**
     * This method is used to set the activeModel to newModel specified.
     **/
    public boolean setActiveModel(ENOVJVSDMModel newModel)
    {

        if (null == _engine)
        {
            return false;
        }

        try
        {
            // Order matters. The engine must hold the new model before the hide pass, because
            // hideMultiInstanceHangingActivity reads getEngine().getModel() and getAllObjects().
            _engine.setModel(newModel);
            _activeDisplayModel =   newModel;

            // do the layout stuff

            // run the layout to render the new graph model.
            _engine.setAdjusting(true);

            // Hide the hanging activity for MultiObjects type activities
            hideMultiInstanceHangingActivity();

            _engine.setAdjusting(false);
            // getGrapherDocumentView() returns null when no views are registered, and the layout
            // is then skipped. The view is also cast to ENOVJVGrapherView.
            if (null != getGrapherDocumentView()) {
                ((ENOVJVGrapherView)getGrapherDocumentView()).layoutGraphView();
            }
        }
        catch (Exception exception)
        {
            System.out.println ("Exception thrown in ENOVJVDocument::setActiveModel "+(exception.toString()));
            exception.printStackTrace();
            return false;
        }

        if(null != _controller)
        {
            // Listeners are notified only on success. A null event is passed.
            _controller.fireActiveDocumentViewChanged(null);
        }
        return true;
    }

    //*************************************************************************/
    //--------------------  Below are listener functions that make the Document
    //                      able to listen to changes in the connecting SDMModel
    //*************************************************************************/
    /**
     * Method to set what to do when the event-adjustmentFinished occurs
     */
    public void adjustmentFinished(SDMModelEvent sdmModelEvent)
    {
    }
    /**
     * Method to set what to do when the event-dataChanged(SDMModelEvent) occurs
     */
    public void dataChanged(SDMModelEvent sdmModelEvent)
    {

    }
    /**
     * Method to set what to do when the event-linkDestinationChanged(SDMModelEvent) occurs
     */
    public void linkDestinationChanged(SDMModelEvent sdmModelEvent)
    {

    }

    /**
     * Method to set what to do when the event-linkSourceChanged(SDMModelEvent) occurs
     */
    public void linkSourceChanged(SDMModelEvent sdmModelEvent)
    {

    }
    /**
     * Method to set what to do when the event-objectAdded(SDMModelEvent) occurs
     */
    public void objectAdded(SDMModelEvent sdmModelEvent)
    {

    }
    /**
     * Method to set what to do when the event-objectRemoved(SDMModelEvent) occurs
     */
    public void objectRemoved(SDMModelEvent sdmModelEvent)
    {

    }
    /**
     * Method to set what to do when the event-propertyChanged(SDMPropertyChangeEvent) occurs
     */
    public void propertyChanged(SDMPropertyChangeEvent sdmPropertyChangeEvent)
    {

    }

    //*************************************************************************/
    //--------------------  Below is the list of functions that deal with
    //-------------------- the views of the document
    //*************************************************************************/
    /**
     * Called when the active documentView changes; nothing is done here.
     * @param   activeEvent
     **/
    public void activeDocumentViewChanged(AWTEvent activeEvent)
    {

    }

    /**
        * This method is used return the activeModel associated with the document
        * @return SDMModel - the active DisplayModel
        */
    public ENOVJVSDMModel   getActiveDisplayModel()
    {
        return _activeDisplayModel;
    }

    /**
        * This method is used return the DisplayModel associated with the document
        * with the specified graphId
        * @return the matching DisplayModel,
        * returns null if the DisplayModel is not found in the document
        */
    public ENOVJVSDMModel  getDisplayModelFromGraphId( String graphIdP )
    {
        if( null == graphIdP )
        {
            return null;
        }

        ENOVJVSDMModel  displayModel = null;

        if( ( null != _displaySDMModels ) && ( _displaySDMModels.size()>0 ) )
        {
            for( int i=0; i<_displaySDMModels.size(); i++ )
            {
                displayModel = (ENOVJVSDMModel) _displaySDMModels.elementAt(i);
                if( null != displayModel )
                {
                    Enumeration  topLevelObjectsEnum = displayModel.getObjects();
                    while ((null != topLevelObjectsEnum) &&
                           (topLevelObjectsEnum.hasMoreElements() == true ))
                    {
                        Object       parentObject = topLevelObjectsEnum.nextElement();
                        if( parentObject == null )
                        {
                            continue;
                        }

                        // A match is a top-level object whose "graphParentId" equals the id.
                        // Models are searched in creation order, and the first hit wins.
                        String graphId = (String) displayModel.getObjectProperty(parentObject,"graphParentId" );
                        if(   ( null != graphId ) && ( graphId.equals(graphIdP) )  )
                        {
                            return displayModel;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
        * This method is used return the DisplayModel associated with the document
        * containing the node with the specified nodeId
        * @return the matching DisplayModel,
        * returns null if the DisplayModel is not found in the document
        */
    public ENOVJVSDMModel  getDisplayModelFromNodeId( String nodeIdP )
    {
        if( null == nodeIdP )
        {
            return null;
        }

        ENOVJVSDMModel  displayModel = null;

        if( ( null != _displaySDMModels ) && ( _displaySDMModels.size() > 0 ) )
        {
            for( int i=0; i<_displaySDMModels.size(); i++ )
            {
                displayModel = (ENOVJVSDMModel) _displaySDMModels.elementAt(i);
                if( null != displayModel )
                {
                    // Nodes at any depth are searched, since getAllNodes recurses through
                    // children.
                    Vector nodes = getAllNodes( displayModel, null);
                    for(int j=0;(null != nodes) && (j<nodes.size());j++)
                    {
                        String currNodeId = (String) displayModel.getObjectProperty( nodes.elementAt(j),"nodeId" );
                        if( (null != currNodeId) && (currNodeId.equals(nodeIdP)) )
                        {
                            return displayModel;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects recursively all objects tagged "node" below the given object,
     * or below the top level of the model when object is null.
     */
    private static Vector getAllNodes( IlvSDMModel model, Object object )
    {
        if( null == model )
        {
            return null;
        }

        Vector nodes = new Vector();
        Object currObject = null;
        Enumeration enumerate = null;
        if( null != object )
        {
            enumerate = model.getChildren( object );
        }
        else
        {
            enumerate = model.getObjects();
        }

        // Each object's subtree is visited once through recursion, so a node appears once per path
        // from the start object. Non-node objects are still descended into.
        while( null != enumerate )
        {
            if( !enumerate.hasMoreElements() )
            {
                break;
            }

            currObject = enumerate.nextElement();
            if( null == currObject )
            {
                continue;
            }

            if( "node".equals(model.getTag(currObject)) )
            {
                nodes.addElement( currObject );
            }

            Vector childNodes = getAllNodes(model, currObject );
            for(int i=0;(null != childNodes) && (i<childNodes.size());i++)
            {
                nodes.addElement( childNodes.elementAt(i) );
            }
        }
        return nodes;
    }

    /**
        * This method is used to get the types of Activities
        * from the document's data model
        * @return the display values of the node types,
        * returns null if they are not found in the document
        */
    public String[]  getTypesOfActivities()
    {
        if ((null == _dataSDMModel))
        {
            System.out.println("in Document::getTypesOfActivities _dataSDMModel is null");
            return null;
        }
        Enumeration topLevelObjectsEnum =  _dataSDMModel.getObjects();
        while ((null != topLevelObjectsEnum) &&
               (topLevelObjectsEnum.hasMoreElements() == true ))
        {
            Object   topLevelObject = topLevelObjectsEnum.nextElement();
            if (topLevelObject == null)
            {
                continue;
            }

            if (null != _dataSDMModel.getTag(topLevelObject) && _dataSDMModel.getTag(topLevelObject).equals("nodetypes"))
            {
                // Get the Vector which is stored on topLevelObject and converted it to a String []
                Vector nodeTypesVector = (Vector) _dataSDMModel.getObjectProperty(topLevelObject, "nodetypes");
                String[] nodeTypesArray = null;
                if( null != nodeTypesVector )
                {
                    // Array slots stay null for null entries. The array length always matches the
                    // vector's size.
                    nodeTypesArray = new String[ nodeTypesVector.size() ];
                    for( int i=0; i<nodeTypesVector.size(); i++ )
                    {
                        ENOVDisplayObjProperties props = (ENOVDisplayObjProperties) nodeTypesVector.elementAt(i);
                        if( null != props )
                        {
                            nodeTypesArray[i] = props.getValue();
                        }
                    }
                }
                return nodeTypesArray;
            }
        }
        System.out.println("in Document::getTypesOfActivities nodeTypesArray is null");
        return null;

    }

    /**
        * This method is used to get the Internal type of an Activity
        * from its display value in the document's data model
        * @return the internal name, or the input value itself if not found
        */
    public String  getInternalTypeOfActivity(String inputValue)
    {
        if ((null == _dataSDMModel))
        {
            System.out.println("in Document::getInternalNameOfActivity _dataSDMModel is null");
            return inputValue;
        }
        if (null == inputValue)
        {
            System.out.println("in Document::getInternalNameOfActivity input value is null");
            return null;
        }

        Enumeration topLevelObjectsEnum =  _dataSDMModel.getObjects();
        while ((null != topLevelObjectsEnum) &&
               (topLevelObjectsEnum.hasMoreElements() == true ))
        {
            Object   topLevelObject = topLevelObjectsEnum.nextElement();
            if (topLevelObject == null)
            {
                continue;
            }

            if (null != _dataSDMModel.getTag(topLevelObject) && _dataSDMModel.getTag(topLevelObject).equals("nodetypes"))
            {
                // Get the Vector which is stored on topLevelObject
                Vector nodeTypesVector = (Vector) _dataSDMModel.getObjectProperty(topLevelObject, "nodetypes");

                for( int i=0; ((nodeTypesVector != null) && (i<nodeTypesVector.size())); i++ )
                {
                    ENOVDisplayObjProperties props = (ENOVDisplayObjProperties) nodeTypesVector.elementAt(i);
                    if( null != props )
                    {
                        String presentationName = props.getValue();
                        // Each stored display value is trimmed, but inputValue is not. An input
                        // with surrounding spaces therefore never matches and is returned
                        // unchanged.
                        if( (null != presentationName) && (presentationName.trim().equals(inputValue)) )
                        {
                            return props.getName();
                        }
                    }
                }

                // if not found return inputValue itself
                return inputValue;
            }
        }

        return inputValue;

    }

    /**
        * This method is used to get the Internal type of a Transition
        * from its display value in the document's data model
        * @return the internal name, or the input value itself if not found
        */
    public String  getInternalTypeOfTransition(String inputValue)
    {
        if ((null == _dataSDMModel))
        {
            System.out.println("in Document::getInternalTypeOfTransition _dataSDMModel is null");
            return inputValue;
        }
        if (null == inputValue)
        {
            System.out.println("in Document::getInternalTypeOfTransition input value is null");
            return null;
        }

        Enumeration topLevelObjectsEnum =  _dataSDMModel.getObjects();
        while ((null != topLevelObjectsEnum) &&
               (topLevelObjectsEnum.hasMoreElements() == true ))
        {
            Object   topLevelObject = topLevelObjectsEnum.nextElement();
            if (topLevelObject == null)
            {
                continue;
            }

            if( (null != _dataSDMModel.getTag(topLevelObject)) && _dataSDMModel.getTag(topLevelObject).equals("transitiontypes") )
            {
                // Get the Vector which is stored on topLevelObject
                Vector transititonTypesVector = (Vector) _dataSDMModel.getObjectProperty(topLevelObject, "transitiontypes");

                for( int i=0; ((transititonTypesVector != null) && (i<transititonTypesVector.size()) ); i++ )
                {
                    ENOVDisplayObjProperties props = (ENOVDisplayObjProperties) transititonTypesVector.elementAt(i);
                    if( null != props )
                    {
                        String presentationName = props.getValue();
                        // As with activities, only the stored value is trimmed before the exact
                        // comparison.
                        if( (null != presentationName) && (presentationName.trim().equals(inputValue)) )
                        {
                            return props.getName();
                        }
                    }
                }

                // if not found return inputValue itself
                return inputValue;
            }
        }

        return inputValue;

    }

    /**
        * This method is used to get the types of Transition
        * from the document's data model
        * @return the display values of the transition types,
        * returns null if they are not found in the document
        */
    public String[]  getTypesOfTransitions()
    {
        if (null == _dataSDMModel)
        {
            System.out.println("in Document::getTypesOfTransitions _dataSDMModel is null");
            return null;
        }

        Enumeration topLevelObjectsEnum =  _dataSDMModel.getObjects();
        while ((null != topLevelObjectsEnum) &&
               (topLevelObjectsEnum.hasMoreElements() == true ))
        {
            Object   topLevelObject = topLevelObjectsEnum.nextElement();
            if (topLevelObject == null)
            {
                continue;
            }

            if ((null != _dataSDMModel.getTag(topLevelObject)) && _dataSDMModel.getTag(topLevelObject).equals("transitiontypes"))
            {
                // Get the Vector which is stored on topLevelObject
                Vector transititonTypesVector = (Vector) _dataSDMModel.getObjectProperty(topLevelObject, "transitiontypes");

                String[] transititonTypesArray = null;
                if( null != transititonTypesVector )
                {
                    transititonTypesArray = new String[ transititonTypesVector.size() ];
                    for( int i=0; i<transititonTypesVector.size(); i++ )
                    {
                        ENOVDisplayObjProperties props = (ENOVDisplayObjProperties) transititonTypesVector.elementAt(i);
                        if( null != props )
                        {
                            transititonTypesArray[i] = props.getValue();
                        }
                    }
                }
                return transititonTypesArray;
            }
        }
        System.out.println("in Document::getTypesOfTransitions transitionTypesArray is null");
        return null;

    }

    /**
         * Getter function for 'ProcessUUID'
         */
     public String getProcessUUID()
    {
        if(null != _controller)
            return _controller.getProcessUUID();

        return null;
    }

    public Locale getLocale() {
        if (null != _controller)
            return _controller.getLocale();

        return null;
    }

    /**
        * This method is used to hide the activity which is a hanging activity and
        * if it has same name as the multi-instance activity.
       */
    private void hideMultiInstanceHangingActivity()
    {
        System.out.println("Inside hideMultiInstanceHangingActivity :: ");

        IlvSDMModel displayModel = getEngine().getModel();
        if (null==displayModel)
        {
            System.out.println("Inside hideMultiInstanceHangingActivity :: displayModel is null");
            return;
        }

        // getAllObjects on the engine is used, so objects at every level are scanned, not only the
        // top level.
        Enumeration   topLevelObjectsEnum = getEngine().getAllObjects();
        Vector multiInstanceNames = new Vector();

        while ((null != topLevelObjectsEnum) && (topLevelObjectsEnum.hasMoreElements()) )
        {
            Object  graphicObjToBePlaced = topLevelObjectsEnum.nextElement();
            if (graphicObjToBePlaced == null)
            {
                System.out.println("Inside hideMultiInstanceHangingActivity :: Inside while loop:: obj is null");
                continue;
            }

            if( (displayModel.getTag(graphicObjToBePlaced) != null) && (displayModel.getTag(graphicObjToBePlaced).equals("node")) )
            {
                String name = (String) displayModel.getObjectProperty(graphicObjToBePlaced, "nodeName");
                try
                {
                    // lastIndexOf finds the last "_Many", and index must be above zero, so a name
                    // that starts with "_Many" is skipped. For "Review_Many" the index is 6 and
                    // the prefix "Review" is collected. A null nodeName throws here and is caught
                    // below, so one bad node does not stop the scan.
                    int index = name.lastIndexOf("_Many");
                    if( index > 0 )
                    {
                        // This activity name has _Many, thus either belong to multi-instance or name of original activity is of similar nature
                        String origName = name.substring(0, index);
                        System.out.println("MultiInstance activity name and length--:: "+name + " :: "+name.length());
                        if( null != origName )
                        {
                            System.out.println("Test for original activity name and length--:: "+origName + " :: "+origName.length());
                        }

                        String origActivity = null;
                        // Lets check if the prefix of this name is same as the original activity
                        if( (null != origName) && (origName.length() == name.length()-5) )
                        {
                            origActivity = name.substring(0, index);
                        }

                        if( null != origActivity )
                        {
                            multiInstanceNames.addElement( origActivity );
                        }
                    }
                }
                catch( Exception e )
                {
                    System.out.println("Exception in hideMultiInstanceHangingActivity :: " + e.toString());
                }
            }
        }

        // A second pass is needed because every multi-instance name has to be known before any
        // node can be compared against the full list.
        topLevelObjectsEnum = getEngine().getAllObjects();

        while ((null != topLevelObjectsEnum) && (topLevelObjectsEnum.hasMoreElements()) )
        {
            Object  graphicObjToBePlaced = topLevelObjectsEnum.nextElement();
            if (graphicObjToBePlaced == null)
            {
                continue;
            }

            if( (displayModel.getTag(graphicObjToBePlaced) != null) && (displayModel.getTag(graphicObjToBePlaced).equals("node")) )
            {
                String name = (String) displayModel.getObjectProperty(graphicObjToBePlaced, "nodeName");
                for( int k=0; k<multiInstanceNames.size(); k++ )
                {
                    // The stored name is the receiver, so a node with a null nodeName matches
                    // nothing.
                    if( ((String)multiInstanceNames.elementAt(k)).equals(name) )
                    {
                        // A member of this category of activity exists, thus hide the 'hanging' original activity
                        if( isHangingActivity( graphicObjToBePlaced) )
                        {
                            // getGraphic is used with false, and its result is dereferenced
                            // without a null check.
                            _engine.getGraphic(graphicObjToBePlaced,false).setVisible( false );
                        }
                    }
                }
            }
        }
    }

    /**
        * This method is used to find whether the activity passed is a hanging activity or not.
        * hanging activity is an activity without any transition associated with it.
        * @param nodeP
        * @return boolean
       */
    private boolean isHangingActivity(Object nodeP)
    {
        // A node counts as hanging when no transition in the engine has it as source or target,
        // compared by nodeId. A node without a nodeId is reported as not hanging, so it is never
        // hidden.
        if (null == getEngine().getModel())
        {
            return false;
        }
        String nodeId = (String) getEngine().getModel().getObjectProperty(nodeP, "nodeId");
        if( null == nodeId )
        {
            return false;
        }

        IlvSDMModel displayModel = getEngine().getModel();
        if (null==displayModel)
        {
            return false;
        }
        Enumeration topLevelObjectsEnum = getEngine().getAllObjects();
        while ((null != topLevelObjectsEnum) && (topLevelObjectsEnum.hasMoreElements()))
        {
            Object tmpNodeObj = topLevelObjectsEnum.nextElement();
            if (tmpNodeObj == null)
            {
                continue;
            }

            if( (displayModel.getTag(tmpNodeObj) != null) && (displayModel.getTag(tmpNodeObj).equals("transition")) )
            {
                Object fromTransObj = displayModel.getFrom(tmpNodeObj);
                Object toTransObj = displayModel.getTo(tmpNodeObj);

                String fromTransObjNodeId = (String) getEngine().getModel().getObjectProperty(fromTransObj, "nodeId");
                String toTransObjNodeId = (String) getEngine().getModel().getObjectProperty(toTransObj, "nodeId");

                // A transition whose end is unset gives a null nodeId, which never equals the
                // non-null nodeId being tested, so that end matches nothing.
                if( nodeId.equals(fromTransObjNodeId) || nodeId.equals(toTransObjNodeId) )
                {
                    return false;
                }
            }
        }

        return true;
    }

}
