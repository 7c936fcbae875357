package com.lanvebex.catweb.product.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATIABaseORB;
import com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB;
import com.lanvebex.catweb.base.catlet.model.CATIAProductDocumentORB;
import com.lanvebex.catweb.base.catlet.model.CATIAProductDocumentORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAProductORB;
import com.lanvebex.catweb.base.catlet.model.CATIAProductORBHolder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.documents.Document;

import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * The product model.
 */
public class ModellerProductModel extends ModelCx {
    /**
     * Product Document stub.
     */
    private CATIAProductDocumentORB docProdStub = null;

    /**
     * Marker for the CATIA Server Launching.
     */
    private String markerServerCATIA = null;

    /**
     * Say if we are connected to the Server.
     */
    private boolean isConnected = false;

    /**
     * Constructor.
     * 
     * @param name
     * @param location
     */
    public ModellerProductModel(String name, String location) {
        // Builds the base model first, so the listener support used by the change methods exists
        // before any event is fired.
        super(name, location);

        // A null marker means the server did not start; the constructor then returns early,
        // leaving docProdStub null, and the later methods that check it do nothing.
        markerServerCATIA = launchServer("runServerCX");
        if (null == markerServerCATIA)
            return;

        // Call the ModelCX method to connect to the server
        final int INFINITY_LOOPS = 100;
        // The limit of 100 is passed as the second argument; if connecting fails, the user gets a
        // message and no document is created.
        isConnected = connectServer(markerServerCATIA, INFINITY_LOOPS);
        //Test the connexion
        if (!isConnected) {
            String error_message = BaseV5Language.getMessagesString("Message_11");
            System.out.println("Error in connexion");
            CommonSupport.sendNonAckMessage(1, error_message);
            return;
        }

        // The waiting message shown here is hidden at the end of the constructor on every path
        // that reaches this point, because SystemException is caught rather than propagated.
        CommonSupport.showWaitingMessage(BaseV5Language.getMessagesString("Message_1"));
        try {
            org.omg.CORBA.Object obj;
            // Creation of the document on the CATIA server
            docProdStub = null;
            // docProdStub stays null unless the server reports that the document was created and
            // the stub narrows without a SystemException.
            if (createDocumentOnServer("Product")) {
                // Creation of the Stub of this Resource
                obj = getDocumentStub();
                // Narrowing into this Resource
                docProdStub = CATIAProductDocumentORBHelper.narrow(obj);
            }

        } catch (SystemException systemexception) {
            System.out.println("Pb with the narrow");
            systemexception.printStackTrace();
        }

        // Test the the Resource is initialized
        // => we initialize the model
        if (null == docProdStub) {
            System.out.println("Couldn't initialized product document on server");
        } else {
            System.out.println("--------- Product Document is initialized ----------");
            // Passing null as the old value makes PropertyChangeSupport always deliver the event,
            // since it only skips events whose old and new values are equal and non-null.
            modelHasChanged(null, getRootProductStub());
        }
        CommonSupport.hideWaitingMessage();

    }

    /**
     * {@inheritDoc}
     * 
     */
    public Document openDocument(Document newDocument)
        throws Exception {

        String pathToLoad = newDocument.getPathName();
        // Every exit after this point must hide the waiting message again.
        CommonSupport.showWaitingMessage(BaseV5Language.getMessagesString("Message_2"));
        String[] tree;
        tree = getTree(getRootProductStub());

        String root = null;
        // A tree with fewer than four entries loads nothing and returns null. The waiting message
        // is hidden here because it was shown above.
        if (tree.length < 4) {
            CommonSupport.hideWaitingMessage();
            return null;
        }

        else
            root = tree[2];

        try {
            // The file is inserted under the third tree entry.
            docProdStub.insertComponent(pathToLoad, root);

        } catch (SystemException systemexception) {
            System.out.println("Error while insert " + pathToLoad + " in " + root);
            systemexception.printStackTrace();
        }

        if (null != docProdStub) {
            System.out.println("Product Document loaded");
            // Listeners are told the root product changed, with null as the old value so the event
            // is always fired.
            modelHasChanged(null, getRootProductStub());
        } else {
            System.out.println("Couldn't load product Document");
        }
        CommonSupport.hideWaitingMessage();

        return newDocument;
    }

    /**
     * Get root product of document.
     * 
     * @return root product stub.
     */
    public CATIAProductORB getRootProductStub() {
        CATIAProductORBHolder rootProdHolder = new CATIAProductORBHolder();
        if (null != docProdStub) {
            try {
                docProdStub.getRootProduct(rootProdHolder);
            } catch (SystemException e) {
                System.out.println("an exception occured during the getRootProduct call");
                e.printStackTrace();
            }
        }
        // This is null when there is no document or when the call to the server failed.
        return rootProdHolder.value;
    }

    /**
     * To get the model tree presented by a list.
     * 
     * @param fromContainer
     *            is the root from where listing is expected.
     * @return the list of elements.
     */
    private String[] getTree(CATIABaseORB fromContainer) {
        // Starts as an empty array, so callers get a length of 0 rather than null when navigation
        // is unavailable or fails.
        String[] arg = new String[0];
        // Get hold of the infrastructure navigate interface
        CATIANavigableDocumentORB navigDoc = getNavigableDocumentStub();

        if (null != navigDoc) {
            try {
                arg = navigDoc.getTree(fromContainer);
            } catch (SystemException e) {
                System.out.println("Error during getTree");
                e.printStackTrace();
            }
        }

        return arg;
    }

    /**
     * 
     * Description: Gets the UniqueName from the corresponding CATPathElement
     * 
     * @param pathElement
     * 
     * @return UniqueName
     */
    private String getUniqueNameByCATPathElement(CATIAPathElementORB pathElement) {
        String uniqueName = null;

        CATIANavigableDocumentORB navigDoc = getNavigableDocumentStub();

        if (navigDoc != null) {
            try {
                uniqueName = navigDoc.getUniqueNameByCATPathElement(pathElement);
            } catch (SystemException e) {
                System.out.println("Error during the getUniqueNameByCATPathElement call");
                e.printStackTrace();
            }
        }
        // This is null when no navigable document exists or the call failed.
        return uniqueName;
    }

    /**
     * Say if an element is a product.
     * 
     * @param pathElement
     *            the path element of the object.
     * @return true if product otherwise false.
     */
    public boolean isAProduct(PathElement pathElement) {
        boolean isProd = false;
        // pathElement must be non-null. Its stub is resolved to the unique name the server uses to
        // identify the element.
        String uniqueName = getUniqueNameByCATPathElement(pathElement.getStub());
        // Test if we are in a product
        if (null != uniqueName && null != docProdStub) {
            try {
                isProd = docProdStub.isAProduct(uniqueName);
            } catch (SystemException e) {
                System.out.println("Error during the isAProduct test");
                e.printStackTrace();
            }
        } else {
            // Returns false when the element cannot be named or no document exists.
            return false;
        }

        return isProd;
    }

    /**
     * Insert a component with a given name from a given path element of the
     * tree.
     * 
     * @param componentName
     * @param pathElement
     *            
     */
    public void insertComponent(String componentName, PathElement pathElement) {
        // The unique name identifies the parent that receives the new component.
        String uniqueName = getUniqueNameByCATPathElement(pathElement.getStub());
        CATIAProductORB newProductStub = null;

        // Test if we are in a product
        if (null != uniqueName && null != docProdStub) {
            try {
                newProductStub = docProdStub.insertComponent(componentName, uniqueName);
            } catch (SystemException e) {
                System.out.println("Error while test insertComponent " + componentName);
                e.printStackTrace();
            }

            // We notify the listeners that a new instance has changed
            if (null != newProductStub && null != uniqueName)
                modelHasChanged(uniqueName, newProductStub);
            else {
                // In a MessageFormat pattern, the doubled apostrophe prints as a single quote; a
                // lone apostrophe would quote the {0} placeholder and stop it being substituted.
                String errormessage = MessageFormat.format(new String(
                        "Can''t insert this Component: {0}"), new String[] { componentName });
                // This message uses level 0, while the connection failure above uses level 1.
                CommonSupport.sendNonAckMessage(0, errormessage);
            }
        } else
            return;
    }

    /**
     *Change the workbench of the server.
     * @param workbenchId the id of the workbench
     */
    public void setRemoteWorkbench(String workbenchId) {
        // Test if a Resource is instantiated
        if (null == docProdStub) {
            return;
        }
        int index = 0;
        try {
            docProdStub.setWorkbench(workbenchId);
        } catch (SystemException systemexception) {
            System.out.println("Error while setWorkbench " + workbenchId);
            systemexception.printStackTrace();
        }

    }

    /**
     * {@inheritDoc}
     */
    public void sceneHasChanged() {
        // Listeners select events by the property name "scene3D".
        support.firePropertyChange("scene3D", null, this);
    }

    /**
     * {@inheritDoc}
     */
    public void structureHasChanged() {
        // Listeners select events by the property name "documentStruct".
        support.firePropertyChange("documentStruct", null, this);
    }

    /**
     * Method modelHasChanged to notify the Product Model of some modification.
     * 
     * @param oldValue a parent or the previous model
     * @param newValue the new part or model
     */
    public void modelHasChanged(Object oldValue, Object newValue) {
        // This is the single point where "modelChanged" is fired; events with equal, non-null old
        // and new values are dropped by PropertyChangeSupport.
        support.firePropertyChange("modelChanged", oldValue, newValue);

    }

    /**
     * {@inheritDoc}
     */
    public void cleanup() {
        // Do nothing
    }

}
