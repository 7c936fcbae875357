/*
 * Removes every publish-event subscription of the logged-in user. It answers "1" after removal,
 * "0" when there was nothing to remove, and null when no token is set. request() sets the
 * inherited class name and an empty command name, then hands the request to processRequest().
 * processInput() does nothing, so execute() depends only on _token.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;

public class  ClearSubscribtion extends GenericBaseServlet{
    private String _Uuid;

    protected static final String TRACE_NAME = "PubSub";

      protected SubscriptionDetails[] _notifications;
    public void request(String iPathInfo,
                            CATSession iSession,
                            CATServletRequest iRequest) throws java.io.IOException
{
    // The trace starts before ClassName is reassigned, so its method name uses whatever ClassName
    // held until then.
    WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME,ClassName+"::request()");
    System.out.println("XYZ inside request - clear subscribtion");
    ClassName = "ClearSubscribtion";
    _command = "";
    processRequest(iPathInfo, iSession, iRequest);
    Tracer.endMethod();
    }

    void processInput()
    {
       WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName +"::processInput()");
       Tracer.endMethod();
       return ;
    }
    public String execute()
    {
      WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName +"::execute()");
	String returnString = "1";
       if (_token == null)
       {
           Tracer.println("ERROR: Token is null!");
           Tracer.endMethod();
           return null;
       }
       Tracer.println("Token for clear subscri9btion -"+_token.getUserId());
            SubscriptionDetails[] publishEvents=VPMPubSubModel.getPublishEvents(_token.getUserId(), _token.getSessionToken() );
            Tracer.println("After VPMPubSubModel.getPublishEvents");
             // A null array and an empty array both mean there is nothing to remove, and both give
             // "0".
             if (publishEvents == null)
            {
                Tracer.println("No publish events found");
		returnString = "0";
		 Tracer.endMethod();
                return returnString;
            }
            java.lang.Integer osl = publishEvents.length;
            Tracer.println("osd length = "+osl);
            if(osl==0)
            {
                Tracer.println("No Published Events found.");
		returnString = "0";
		 Tracer.endMethod();
                return returnString;
            }
             _notifications = publishEvents;
             // Passes the user id as a one-element array along with every event found.
             // _notifications keeps those events on the instance after the call.
             VPMPubSubModel.remove ( new String [] {_token.getUserId()}, _notifications, _token.getSessionToken() );
             Tracer.println("PMPubSubModel emds");
         Tracer.endMethod();
         return returnString;
    }
}
