/*
 * Checks that each adapter a caller needs holds a session token, and if not, logs the first
 * missing one on through a stacked logon dialog before reporting back. Every public
 * checkAndInitAdapters form reduces its input to adapter names and meets in init. init either
 * calls the success method at once or hands the work to a PendingLogon. That PendingLogon waits
 * for the adapter's logon notification, then restarts the whole check. Adapters are thus logged on
 * one by one, until none is missing or a logon cannot be started.
 */
package com.lanvebex.PPRNBregistry.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.notifications.CATLogonNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Makes sure the adapters a dialog works with are logged on before it uses them. An adapter is
 * logged on when the register manager holds its session token. An adapter that is not is logged
 * on through its logon dialog, declared in the environment as "PPRAdapter.&lt;adapter&gt;.LogonDialog"
 * and stacked on the caller's dialog; the logon notification of the adapter
 * (CATLogonNotification) then ends the wait.
 * The result comes back through two methods of a target, given by name: the success method takes
 * the adapters (String[]) or the objects (PortalUID[]) given, the failure method takes them and a
 * CATPPRCtrlError. A null method name is not called.
 */
public class AdapterServices
{
   public AdapterServices()
   {
   }

   /**
    * @return true when every adapter is logged on (null adapters are skipped)
    */
   public boolean checkAdapters(CATDialog iDialog, String[] iAdapters)
   {
      // Only the token held by the register manager is checked; the dialog is not used, and an
      // empty or null list counts as logged on.
      return getAdaptersToInit(iAdapters).isEmpty();
   }

   /**
    * Checks the adapters and logs on those that are not; the target of the callbacks is the dialog.
    * @return true when every adapter was already logged on (the success method has been called)
    */
   public boolean checkAndInitAdapters(CATDialog iDialog, String[] iAdapters, String iOKMethod, String iKOMethod)
   {
      return checkAndInitAdapters(iDialog, iAdapters, iDialog, iOKMethod, iKOMethod);
   }

   /**
    * As checkAndInitAdapters(CATDialog, String[], ...) for the adapters of the objects; the
    * callbacks are given the objects.
    */
   public boolean checkAndInitAdapters(CATDialog iDialog, PortalUID[] iUIDs, String iOKMethod, String iKOMethod)
   {
      return checkAndInitAdapters(iDialog, iUIDs, iDialog, iOKMethod, iKOMethod);
   }

   public boolean checkAndInitAdapters(CATDialog iDialog, PortalUID[] iUIDs, Object iTarget, String iOKMethod, String iKOMethod)
   {
      Vector adapters = new Vector();
      // Collects each adapter once, in first-seen order, skipping null objects and objects with no
      // adapter: objects of adapters A, B, A give {A, B}. The callbacks still get the full object
      // array, not these names.
      for (int i = 0; iUIDs != null && i < iUIDs.length; i++)
         if (iUIDs[i] != null && iUIDs[i].getAdapter() != null && !adapters.contains(iUIDs[i].getAdapter()))
            adapters.addElement(iUIDs[i].getAdapter());
      String[] names = new String[adapters.size()];
      adapters.copyInto(names);
      // PortalUID[].class makes the callbacks be looked up as method(PortalUID[]) and
      // method(PortalUID[], CATPPRCtrlError).
      return init(iDialog, names, iUIDs, PortalUID[].class, iTarget, iOKMethod, iKOMethod);
   }

   /**
    * Checks the adapters and logs on those that are not.
    * @return true when every adapter was already logged on (the success method has been called);
    *         false when a logon was started (the result comes later) or failed
    */
   public boolean checkAndInitAdapters(CATDialog iDialog, String[] iAdapters, Object iTarget, String iOKMethod, String iKOMethod)
   {
      return init(iDialog, iAdapters, iAdapters, String[].class, iTarget, iOKMethod, iKOMethod);
   }

   private boolean init(CATDialog iDialog, String[] iAdapters, Object iArgument, Class iArgumentClass,
                        Object iTarget, String iOKMethod, String iKOMethod)
   {
      // With nothing to log on, including an empty or null list, the success method runs
      // synchronously, and true tells the caller no callback is still pending.
      Vector toInit = getAdaptersToInit(iAdapters);
      if (toInit.isEmpty())
      {
         call(iTarget, iOKMethod, new Class[] {iArgumentClass}, new Object[] {iArgument});
         return true;
      }
      CATSession session = (iDialog != null) ? iDialog.getSession() : CATSession.getCurrentSession();
      // Only the first missing adapter is logged on now; the others are found again when the check
      // reruns after its logon.
      String adapter = (String) toInit.firstElement();
      String logonDialog = WSRegisterManager.getRegisterManager(session).getImplPropertyForAdapter(session, adapter, "LogonDialog");
      // Without a session, a caller dialog to stack on, or a declared logon dialog, no logon can
      // start. The failure method is then called at once with an adapter_logon_error whose
      // parameter 1 is the adapter.
      if (session == null || iDialog == null || logonDialog == null)
      {
         CATPPRCtrlError error = new CATPPRCtrlError("PPRNBRegistry", "adapter_logon_error");
         error.setParameter(1, adapter);
         call(iTarget, iKOMethod, new Class[] {iArgumentClass, CATPPRCtrlError.class}, new Object[] {iArgument, error});
         return false;
      }
      // Returning false here means the outcome will come later through the success or failure
      // method, once the logon notification arrives.
      new PendingLogon(this, session, iDialog, adapter, iAdapters, iArgument, iArgumentClass, iTarget, iOKMethod, iKOMethod).start(logonDialog);
      return false;
   }

   /**
    * The adapters, once each, that are not logged on.
    */
   private Vector getAdaptersToInit(String[] iAdapters)
   {
      Vector toInit = new Vector();
      WSRegisterManager manager = WSRegisterManager.getRegisterManager();
      for (int i = 0; iAdapters != null && i < iAdapters.length; i++)
         if (iAdapters[i] != null && manager.getSessionToken(iAdapters[i]) == null && !toInit.contains(iAdapters[i]))
            toInit.addElement(iAdapters[i]);
      return toInit;
   }

   /**
    * Calls iTarget.iMethod(iArgs); a null target or method calls nothing.
    */
   static void call(Object iTarget, String iMethod, Class[] iTypes, Object[] iArgs)
   {
      if (iTarget == null || iMethod == null)
         return;
      Method method = null;
      // getDeclaredMethod sees only methods declared in one class, private ones included, so the
      // search climbs the superclasses until the first match. Parameter types must match exactly:
      // a method taking Object[] is not found for a PortalUID[] argument.
      for (Class c = iTarget.getClass(); c != null && method == null; c = c.getSuperclass())
      {
         try
         {
            method = c.getDeclaredMethod(iMethod, iTypes);
         }
         catch (NoSuchMethodException e)
         {
         }
      }
      if (method == null)
         throw new IllegalArgumentException("No method " + iMethod + " in " + iTarget.getClass().getName());
      try
      {
         // Lets private or protected callbacks of the target be invoked.
         method.setAccessible(true);
         method.invoke(iTarget, iArgs);
      }
      catch (InvocationTargetException e)
      {
         // Unwraps the callback's own exception so callers see it unchanged; only checked
         // exceptions are wrapped in a RuntimeException.
         Throwable t = e.getTargetException();
         if (t instanceof RuntimeException)
            throw (RuntimeException) t;
         if (t instanceof Error)
            throw (Error) t;
         throw new RuntimeException(t);
      }
      catch (IllegalAccessException e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * A logon under way: waits for the logon notification of its adapter, then checks the adapters
    * again (logging on the next one, or calling the success method).
    */
   static class PendingLogon
   {
      /**
       * Holds everything needed to rerun the original check once the logon ends. The argument and
       * its class keep the callback signatures identical across reruns.
       */
      private final AdapterServices _services;
      private final CATSession _session;
      private final CATDialog _dialog;
      private final String _adapter;
      private final String[] _adapters;
      private final Object _argument;
      private final Class _argumentClass;
      private final Object _target;
      private final String _okMethod;
      private final String _koMethod;

      PendingLogon(AdapterServices iServices, CATSession iSession, CATDialog iDialog, String iAdapter, String[] iAdapters,
                   Object iArgument, Class iArgumentClass, Object iTarget, String iOKMethod, String iKOMethod)
      {
         _services = iServices;
         _session = iSession;
         _dialog = iDialog;
         _adapter = iAdapter;
         _adapters = iAdapters;
         _argument = iArgument;
         _argumentClass = iArgumentClass;
         _target = iTarget;
         _okMethod = iOKMethod;
         _koMethod = iKOMethod;
      }

      void start(String iLogonDialog)
      {
         // The callback is registered before the logon dialog is stacked, so a logon notification
         // sent during stacking is not missed.
         CATHookup.getHookup(_session).addCallback(new CATLogonNotification(null, _adapter), this, "onLogon", null);
         CATDocumentManager manager = CATDocumentManager.getDocumentManager(_dialog);
         // A missing document manager, or a stack that returns null, means no logon dialog is
         // shown. The callback is then removed so this object is not woken later, and the failure
         // method is called.
         if (manager == null || manager.stack(iLogonDialog, null) == null)
         {
            CATHookup.getHookup(_session).removeCallback(new CATLogonNotification(null, _adapter), this, "onLogon", null);
            CATPPRCtrlError error = new CATPPRCtrlError("PPRNBRegistry", "adapter_logon_error");
            error.setParameter(1, _adapter);
            call(_target, _koMethod, new Class[] {_argumentClass, CATPPRCtrlError.class}, new Object[] {_argument, error});
         }
      }

      void onLogon(CATDialog iSource, CATNotification iNotification, Object iData)
      {
         // Removing the callback first makes each PendingLogon react to one notification only; the
         // rerun creates a new PendingLogon if another adapter is still missing.
         CATHookup.getHookup(_session).removeCallback(new CATLogonNotification(null, _adapter), this, "onLogon", null);
         // The overload is chosen by the kind of argument, so the callbacks receive the same
         // object array or adapter list as the first call.
         if (_argument instanceof PortalUID[])
            _services.checkAndInitAdapters(_dialog, (PortalUID[]) _argument, _target, _okMethod, _koMethod);
         else
            _services.checkAndInitAdapters(_dialog, _adapters, _target, _okMethod, _koMethod);
      }
   }
}
