/*
 * Ties a _WorkbookNotificationListenerORBOperations implementation to the notification skeleton.
 * Each constructor stores the delegate and registers this object with the Orbix runtime, and each
 * dispatched notification is forwarded unchanged to m_impl.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

public class _tie_WorkbookNotificationListenerORB extends 
    _WorkbookNotificationListenerORBSkeleton implements WorkbookNotificationListenerORB 
{
    // Constructors
    public _tie_WorkbookNotificationListenerORB(
            _WorkbookNotificationListenerORBOperations impl
    ){ 
            // The delegate is set before connect, so it exists once the object is registered.
            m_impl = impl;
        _CORBA.Orbix.connect(this);
    
    }
    public _tie_WorkbookNotificationListenerORB(
            _WorkbookNotificationListenerORBOperations impl, String name 
    ){ 
            m_impl = impl;
        // The same registration, made under the given name.
        _CORBA.Orbix.connect(this, name);
    
    }
    public _tie_WorkbookNotificationListenerORB(
            _WorkbookNotificationListenerORBOperations impl, LoaderClass lc 
    ){ 
            m_impl = impl;
        // The same registration, made with the supplied loader.
        _CORBA.Orbix.connect(this, lc);
    
    }
    public _tie_WorkbookNotificationListenerORB(
            _WorkbookNotificationListenerORBOperations impl, String name, LoaderClass lc
    ){ 
            m_impl = impl;
        // Registers with both a name and a loader.
        _CORBA.Orbix.connect(this, name, lc);
    
    }

    // Methods

        public void workbookContentChanged(WorkbookORB workbookORB)
        {
                // Called by the skeleton's dispatcher after the workbook argument has been
                // unmarshalled.
                m_impl.workbookContentChanged(workbookORB);
        }

        public void workbookAccessListChanged(WorkbookORB workbookORB)
        {
                m_impl.workbookAccessListChanged(workbookORB);
        }

        public void workbookDeleted(WorkbookORB workbookORB)
        {
                m_impl.workbookDeleted(workbookORB);
        }

        public Object _deref()
        {
                // Returns the wrapped implementation rather than this tie.
                return m_impl;
        }

    /**
     * The target of all three forwarded notifications, assigned by every constructor.
     */
    protected _WorkbookNotificationListenerORBOperations m_impl;
    
}
