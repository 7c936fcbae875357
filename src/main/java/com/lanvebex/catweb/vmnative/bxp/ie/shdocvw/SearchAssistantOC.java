/*
 * Wraps one ActiveX search-assistant control as a Java component, either by hosting a new control
 * in this component's window or, through the dispatch constructor, by adopting an existing
 * dispatch object. Once a proxy exists, each wrapper method packs its Java arguments in
 * declaration order into a ParameterVector and hands it to axInvoke with a fixed member id,
 * converting the returned Variant when the method has a result. Proxy creation can run from both
 * the default constructor and addNotify, and the null check in initializeProxy keeps it to one
 * proxy per instance. Event listeners are added and removed through inherited methods, keyed by a
 * BeanInfo class that is loaded lazily and cached in a static field.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDefaultComponentImpl;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;

public class SearchAssistantOC extends ActiveXDefaultComponentImpl {
    /**
     * Set to true once addNotify runs, even if the window handle or proxy creation then fails.
     */
    private boolean hasBeenAdded = false;
    /**
     * Class id used both to create the hosted proxy and to check casts in the dispatch
     * constructor; being static, it can be read through getStaticClassID without an instance.
     */
    private static Guid classID = new Guid(-1268781008,17479,4562,(short)133,(short)222,(short)0,(short)192,(short)79,(short)163,(short)92,(short)137);
    public SearchAssistantOC() {
        super();
        // Tries to build the proxy straight away with whatever hWnd the superclass constructor
        // left; addNotify tries again after the native peer exists.
        initializeProxy();
    }
    /**
     * Synchronized like initializeProxy, so a proxy built here cannot interleave with one built
     * from another thread.
     */
    public synchronized void addNotify() {
        super.addNotify();
        setVisible(true);
        hasBeenAdded = true;
        // A proxy is attempted only when a window handle exists and its peer handle is nonzero;
        // otherwise the failure is only logged.
        if (hWnd != null && hWnd.handleToPeer != 0){
            if (classID.isNullGuid())
                message(10,"Failed to obtain CLSID for " + this);
            else {
                message(20,"HWND for " + this + " = " + hWnd);
                // Does nothing if the constructor's earlier call already produced a proxy, so a
                // second proxy is never created for one instance.
                initializeProxy();
            }
        } else message(10,"Failed to obtain HWND for " + this);
    }
    public synchronized void initializeProxy(){
        // Once axProxy is non-null, every later call returns without work.
        if (axProxy == null){
            try {
                // If this constructor throws, the next line is skipped, so axDispatch is set only
                // when the proxy itself was created.
                axProxy = new ActiveXProxy(hWnd,new ActiveXModes(classID, 32),this);
                axDispatch = new ActiveXDispatchableImpl(0,axProxy);
            } catch (ActiveXException e){
                // The exception is logged and not rethrown, which leaves axProxy null so a later
                // call, for instance from addNotify, can retry.
                message(10,"Failed to create Proxy" + e);
            }
            message(40,"made new ActiveXProxy! = " + axProxy);
            message(20,"AddNotify: Inserted object  " + axProxy);
        }
    }

    /**
     * Constructor to cast an ActiveXDispatch to look like SearchAssistantOC.
     * @param dispatchObject an ActiveXDispatchable that points to an object that implements SearchAssistantOC.
     */
    public SearchAssistantOC(ActiveXDispatchable dispatchObject) throws ActiveXCastException {
        super(dispatchObject);

        // After the superclass adopts the dispatch object, the pointer is checked against classID;
        // the throws clause lets an ActiveXCastException from a mismatch reach the caller.
        axProxy.checkCast(getDispatchPointer(),classID);
    }
    public static Guid getStaticClassID(){return classID;}
    /**
     * Returns the same static object as getStaticClassID.
     */
    public Guid getClassID(){return classID;}

    /**
     * Method which invokes IUnknown.QueryInterface
     */
    public void QueryInterface(
        Object riid,
        Object ppvObject
    ) throws com.gensym.com.ActiveXException{
        // Every wrapper follows this shape: a vector sized to the argument count, arguments added
        // in the positional order the control expects, then axInvoke with a member id, a second
        // argument, and true for each void wrapper or false for each wrapper that returns a value.
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(riid);
        parameters.addParameter(ppvObject);
        // The base-interface members here and down to Invoke use large member ids, while the
        // ISearchAssistantOC members further down use ids 1 to 25.
        axInvoke(1610612736,0,true,parameters);
    }

    /**
     * Method which invokes IUnknown.AddRef
     */
    public int AddRef(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        // The Variant result is read back as an int through getIntValue.
        return axInvoke(1610612737,0,false,parameters).getIntValue();
    }

    /**
     * Method which invokes IUnknown.Release
     */
    public int Release(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        return axInvoke(1610612738,0,false,parameters).getIntValue();
    }

    /**
     * Method which invokes IDispatch.GetTypeInfoCount
     */
    public void GetTypeInfoCount(
        Object pctinfo
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(pctinfo);
        axInvoke(1610678272,0,true,parameters);
    }

    /**
     * Method which invokes IDispatch.GetTypeInfo
     */
    public void GetTypeInfo(
        int iTInfo,
        int lcid,
        Object ppTInfo
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(3);
        parameters.addParameter(iTInfo);
        parameters.addParameter(lcid);
        parameters.addParameter(ppTInfo);
        axInvoke(1610678273,0,true,parameters);
    }

    /**
     * Method which invokes IDispatch.GetIDsOfNames
     */
    public void GetIDsOfNames(
        Object riid,
        Object rgszNames,
        int cNames,
        int lcid,
        com.gensym.com.IntRefParameter rgDispId
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(5);
        parameters.addParameter(riid);
        parameters.addParameter(rgszNames);
        parameters.addParameter(cNames);
        parameters.addParameter(lcid);
        parameters.addParameter(rgDispId);
        // rgDispId is a reference parameter, so the call can write the looked-up ids back into it.
        axInvoke(1610678274,0,true,parameters);
    }

    /**
     * Method which invokes IDispatch.Invoke
     */
    public void Invoke(
        int dispIdMember,
        Object riid,
        int lcid,
        short wFlags,
        Object pDispParams,
        com.gensym.com.VariantRefParameter pVarResult,
        Object pExcepInfo,
        Object puArgErr
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(8);
        parameters.addParameter(dispIdMember);
        parameters.addParameter(riid);
        parameters.addParameter(lcid);
        parameters.addParameter(wFlags);
        parameters.addParameter(pDispParams);
        // pVarResult is a reference parameter that carries the invoked member's result back to the
        // caller.
        parameters.addParameter(pVarResult);
        parameters.addParameter(pExcepInfo);
        parameters.addParameter(puArgErr);
        axInvoke(1610678275,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.AddNextMenuItem
     */
    public void AddNextMenuItem(
        String bstrText,
        int idItem
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(bstrText);
        parameters.addParameter(idItem);
        // Text comes before the item id; swapping the two addParameter calls would shift both
        // arguments.
        axInvoke(1,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.SetDefaultSearchUrl
     */
    public void SetDefaultSearchUrl(
        String pwszUrl
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(pwszUrl);
        axInvoke(2,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.NavigateToDefaultSearch
     */
    public void NavigateToDefaultSearch(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(3,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.IsRestricted
     */
    public boolean IsRestricted(
        String Guid
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        // The parameter named Guid is a String and, inside this method, hides the imported Guid
        // type.
        parameters.addParameter(Guid);
        return axInvoke(4,0,false,parameters).getBooleanValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.get_ShellFeaturesEnabled
     */
    public boolean getAxShellFeaturesEnabled(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        // Property getters pass 1 as the second axInvoke argument, property setters pass 2, and
        // ordinary methods pass 0.
        return axInvoke(5,1,false,parameters).getBooleanValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.get_SearchAssistantDefault
     */
    public boolean getAxSearchAssistantDefault(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        return axInvoke(6,1,false,parameters).getBooleanValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.get_Searches
     */
    public com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ISearches getAxSearches(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        Variant value = axInvoke(7,1,false,parameters);
        // The returned Variant holds a dispatch object, which is wrapped through the ISearches
        // constructor that takes an ActiveXDispatchable.
        return new com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ISearches(value.getActiveXDispatchableValue());
    }

    /**
     * Method which invokes ISearchAssistantOC.get_InWebFolder
     */
    public boolean getAxInWebFolder(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        return axInvoke(8,1,false,parameters).getBooleanValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.PutProperty
     */
    public void PutProperty(
        boolean vbDefault,
        String propertyName,
        String propertyValueOC
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(3);
        parameters.addParameter(vbDefault);
        parameters.addParameter(propertyName);
        parameters.addParameter(propertyValueOC);
        axInvoke(9,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.GetProperty
     */
    public String GetProperty(
        boolean vbDefault,
        String propertyName
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(vbDefault);
        parameters.addParameter(propertyName);
        // The value is read back with getStringValue; vbDefault and propertyName go in that order.
        return axInvoke(10,0,false,parameters).getStringValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.set_EventHandled
     */
    public void setAxEventHandled(
        boolean pVal
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(pVal);
        // Setter form, second argument 2, with the new value as the single parameter.
        axInvoke(11,2,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.ResetNextMenu
     */
    public void ResetNextMenu(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(12,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.FindOnWeb
     */
    public void FindOnWeb(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(13,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.FindFilesOrFolders
     */
    public void FindFilesOrFolders(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(14,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.FindComputer
     */
    public void FindComputer(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(15,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.FindPrinter
     */
    public void FindPrinter(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(16,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.FindPeople
     */
    public void FindPeople(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(17,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.GetSearchAssistantURL
     */
    public String GetSearchAssistantURL(
        boolean bSubscribed,
        boolean bCustomized
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(2);
        parameters.addParameter(bSubscribed);
        parameters.addParameter(bCustomized);
        return axInvoke(18,0,false,parameters).getStringValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.NotifySearchSettingsChanged
     */
    public void NotifySearchSettingsChanged(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(19,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.set_ASProvider
     */
    public void setAxASProvider(
        String pVal
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(pVal);
        // Member id 20 is shared with getAxASProvider; only the second argument, 2 here and 1
        // there, tells the setter from the getter.
        axInvoke(20,2,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.get_ASProvider
     */
    public String getAxASProvider(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        // Same id 20 as setAxASProvider, read in getter form and converted with getStringValue.
        return axInvoke(20,1,false,parameters).getStringValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.set_ASSetting
     */
    public void setAxASSetting(
        int pVal
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(pVal);
        // Member id 21 is shared with getAxASSetting and is told apart in the same way as
        // ASProvider.
        axInvoke(21,2,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.get_ASSetting
     */
    public int getAxASSetting(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        return axInvoke(21,1,false,parameters).getIntValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.NETDetectNextNavigate
     */
    public void NETDetectNextNavigate(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        axInvoke(22,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.PutFindText
     */
    public void PutFindText(
        String bstrText
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(1);
        parameters.addParameter(bstrText);
        axInvoke(23,0,true,parameters);
    }

    /**
     * Method which invokes ISearchAssistantOC.get_Version
     */
    public int getAxVersion(
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(0);
        // Getter form, the Variant converted to an int.
        return axInvoke(24,1,false,parameters).getIntValue();
    }

    /**
     * Method which invokes ISearchAssistantOC.EncodeString
     */
    public String EncodeString(
        String pwString,
        String userName,
        boolean bHttpGetPost
    ) throws com.gensym.com.ActiveXException{
        ParameterVector parameters = new ParameterVector(3);
        parameters.addParameter(pwString);
        parameters.addParameter(userName);
        parameters.addParameter(bHttpGetPost);
        // Three positional arguments, with the encoded result read back as a string.
        return axInvoke(25,0,false,parameters).getStringValue();
    }
    public void add_SearchAssistantEventsListener(_SearchAssistantEventsListener eventhandler){
        try {
            // The first call loads the BeanInfo class and stores it in the static field; later
            // calls reuse it, and a failed registration is logged rather than thrown.
            addActiveXEventListener(eventhandler,(searchAssistantOCBeanInfoClass == null) ? (searchAssistantOCBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.SearchAssistantOCBeanInfo")) : searchAssistantOCBeanInfoClass);
        } catch (ActiveXException e) { message(64,"addActiveXListener failed" + e);}
    }
    /**
     * Cache shared by every instance so that adding and removing listeners resolve the same class
     * object.
     */
    static Class searchAssistantOCBeanInfoClass;
    public void remove_SearchAssistantEventsListener(_SearchAssistantEventsListener eventhandler){
        try {
            // Uses the same cached class as add_SearchAssistantEventsListener, so removal looks up
            // the same key the listener was added under.
            removeActiveXEventListener(eventhandler,(searchAssistantOCBeanInfoClass == null) ? (searchAssistantOCBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.SearchAssistantOCBeanInfo")) : searchAssistantOCBeanInfoClass);
        } catch (ActiveXException e) { message(64,"removeActiveXListener failed" + e);}
    }
    public String toString(){
        // Wraps the superclass text, which the log messages in addNotify and initializeProxy embed
        // through string concatenation.
        return "<SearchAssistantOC, super = " + super.toString() + ">";
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so it is not caught by the
     * ActiveXException handlers in the listener methods and reaches their callers.
     */
    static Class classForName(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
