/*
 * Ties any _CATShareWorkbookServicesORBOperations implementation to the server skeleton, so the
 * implementation does not need to extend it. Each constructor stores the delegate and then
 * registers this object with the Orbix runtime, with an optional name and/or loader. Every remote
 * operation passes its arguments unchanged to m_impl and returns its result, so a
 * WorkbookExceptionORB thrown by the delegate reaches the skeleton as is. authenticate is the only
 * operation without a sessionKey parameter.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;

public class _tie_CATShareWorkbookServicesORB extends 
    _CATShareWorkbookServicesORBSkeleton implements CATShareWorkbookServicesORB 
{
    // Constructors
    public _tie_CATShareWorkbookServicesORB(
            _CATShareWorkbookServicesORBOperations impl
    ){ 
            // The delegate is assigned before connect, so it is in place once the object is
            // registered and can receive calls.
            m_impl = impl;
        _CORBA.Orbix.connect(this);
    
    }
    public _tie_CATShareWorkbookServicesORB(
            _CATShareWorkbookServicesORBOperations impl, String name 
    ){ 
            m_impl = impl;
        // The same registration, made under the given name.
        _CORBA.Orbix.connect(this, name);
    
    }
    public _tie_CATShareWorkbookServicesORB(
            _CATShareWorkbookServicesORBOperations impl, LoaderClass lc 
    ){ 
            m_impl = impl;
        // The same registration, made with the supplied loader.
        _CORBA.Orbix.connect(this, lc);
    
    }
    public _tie_CATShareWorkbookServicesORB(
            _CATShareWorkbookServicesORBOperations impl, String name, LoaderClass lc
    ){ 
            m_impl = impl;
        // Registers with both a name and a loader.
        _CORBA.Orbix.connect(this, name, lc);
    
    }

    // Methods

        public String authenticate( 
                    String jobKey, 
		    String usr,
		    String pwd
        ) throws WorkbookExceptionORB { 
        // Returns the delegate's string unchanged, and its WorkbookExceptionORB propagates to the
        // caller.
        return m_impl.authenticate(jobKey, usr, pwd); }


	
        public void disconnect( 
		    String sessionKey
        ){
            m_impl.disconnect(sessionKey);}

 
        public WorkbookORB[] getAvailableWorkbooks( 
		    String sessionKey
        ){ 
        return m_impl.getAvailableWorkbooks(sessionKey); }

        public byte[] getWorkbookContent( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB { 
        // The content bytes come straight from the delegate and are not copied here.
        return m_impl.getWorkbookContent(sessionKey, workbookORB); }

 
        public void saveWorkbookContent( 
		    String sessionKey,
		    WorkbookORB workbookORB,
		    byte[] workbookContent
        ) throws WorkbookExceptionORB {
            // The content array is handed to the delegate as received.
            m_impl.saveWorkbookContent(sessionKey, workbookORB, workbookContent);}

 
        public void lockWorkbook( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB {
            m_impl.lockWorkbook(sessionKey, workbookORB);}

 
        public void unlockWorkbook( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB {
            m_impl.unlockWorkbook(sessionKey, workbookORB);}

 
        public void createWorkbook( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB {
            m_impl.createWorkbook(sessionKey, workbookORB);}

 
        public void deleteWorkbook( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB {
            m_impl.deleteWorkbook(sessionKey, workbookORB);}

 
        public void updateAccessLists( 
		    String sessionKey,
		    WorkbookORB workbookORB
        ) throws WorkbookExceptionORB {
            m_impl.updateAccessLists(sessionKey, workbookORB);}


	
        public void addWorkbookNotificationListener(
            String sessionKey,
		    WorkbookNotificationListenerORB workbookNotificationListenerORB
        ){
            // Registration of the listener for this session is left entirely to the delegate.
            m_impl.addWorkbookNotificationListener(sessionKey, workbookNotificationListenerORB);}
    
    
       
        public void removeWorkbookNotificationListener(
            String sessionKey,
                WorkbookNotificationListenerORB workbookNotificationListenerORB
        ){
            m_impl.removeWorkbookNotificationListener(sessionKey, workbookNotificationListenerORB);}
    
    
        

        /**
         * Returns the wrapped implementation rather than this tie object.
         */
        public Object _deref()
        {        return m_impl;  }

    /**
     * The single target of all forwarded calls. It is set by every constructor, and it is
     * protected so subclasses can reach it.
     */
    protected _CATShareWorkbookServicesORBOperations m_impl;
    
}
