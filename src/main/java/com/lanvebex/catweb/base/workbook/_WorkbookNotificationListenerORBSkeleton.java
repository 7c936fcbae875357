/*
 * Receives listener notifications on the server side through CORBA's dynamic skeleton interface.
 * The ORB passes each incoming ServerRequest to invoke, which matches the operation name against
 * three notifications and unmarshals the single workbook argument into a holder. It then calls the
 * matching abstract method that a subclass supplies. Repository ids come from the stub class, so
 * client and server report the same interface, and unknown operation names raise BAD_OPERATION.
 */
package com.lanvebex.catweb.base.workbook;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

public abstract class _WorkbookNotificationListenerORBSkeleton extends DynamicImplementation {

    public abstract void workbookContentChanged(WorkbookORB workbookORB);

    public abstract void workbookAccessListChanged(WorkbookORB workbookORB);

    public abstract void workbookDeleted(WorkbookORB workbookORB);

    protected _WorkbookNotificationListenerORBSkeleton() {
    }

    public String[] _ids() {
        return _WorkbookNotificationListenerORBStub._interfaces;
    }

    /**
     * The ORB calls this once per incoming request, and it hands off to the static dispatcher with
     * this object as the target.
     */
    public void invoke(ServerRequest request) {
        _invoke(request, this);
    }

    public static void _invoke(ServerRequest request, _WorkbookNotificationListenerORBSkeleton _obj) {
        String s = request.op_name();
        _obj._orb().create_any();
        if (s.equals("workbookContentChanged")) {
            NVList list = _obj._orb().create_list(1);
            Any param0 = _obj._orb().create_any();
            WorkbookORBHolder workbookORBholder = new WorkbookORBHolder();
            // The holder goes in as a Streamable, so when the request fills the list its value
            // field receives the unmarshalled workbook directly.
            param0.insert_Streamable(workbookORBholder);
            // One unnamed in-argument, matching the single workbook parameter of each
            // notification.
            list.add_value((String) null, param0, ARG_IN.value);
            // params must run before the holder's value is read, because the holder is only filled
            // at this step.
            request.params(list);
            _obj.workbookContentChanged(workbookORBholder.value);
        }
        else if (s.equals("workbookAccessListChanged")) {
            NVList list = _obj._orb().create_list(1);
            Any param0 = _obj._orb().create_any();
            WorkbookORBHolder workbookORBholder = new WorkbookORBHolder();
            param0.insert_Streamable(workbookORBholder);
            list.add_value((String) null, param0, ARG_IN.value);
            request.params(list);
            _obj.workbookAccessListChanged(workbookORBholder.value);
        }
        else if (s.equals("workbookDeleted")) {
            NVList list = _obj._orb().create_list(1);
            Any param0 = _obj._orb().create_any();
            WorkbookORBHolder workbookORBholder = new WorkbookORBHolder();
            param0.insert_Streamable(workbookORBholder);
            list.add_value((String) null, param0, ARG_IN.value);
            request.params(list);
            _obj.workbookDeleted(workbookORBholder.value);
        }
        else {
            // COMPLETED_MAYBE is reported for any operation name other than the three above.
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
