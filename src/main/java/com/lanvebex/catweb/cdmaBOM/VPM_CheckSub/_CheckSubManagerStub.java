/*
 * Client proxy that turns each subscription-manager call into a CORBA dynamic invocation request.
 * Strings go in with insert_string, and byte arrays go through OctetSeqHelper as octet sequences.
 * Results come back either as a boolean typed on the return value, or through a generated sequence
 * holder placed there before invoke. Every operation sends interfaceID first, and the argument
 * order must match the IDL declaration.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

public class _CheckSubManagerStub extends org.omg.CORBA.portable.ObjectImpl implements CheckSubManager
{
  public static final String[] _interfaces = 
  {
    "IDL:VPM_CheckSub/CheckSubManager:1.0"
  };

  public String[] _ids()
  {
    return _interfaces;
  }

  public java.lang.Object _deref()
  {
    return null;
  }

  public boolean subscribe(String interfaceID, String clientName, byte []hw_cook, String atName, String Event, String Cookie)
  {
    Request    _req;
    _req        = _request("subscribe");
    _req.add_in_arg().insert_string(interfaceID);
    _req.add_in_arg().insert_string(clientName);
    // The byte array is sent as a CORBA octet sequence, third in order, between clientName and
    // atName, as the interface declares.
    OctetSeqHelper.insert(_req.add_in_arg(), hw_cook);
    _req.add_in_arg().insert_string(atName);
    _req.add_in_arg().insert_string(Event);
    _req.add_in_arg().insert_string(Cookie);
    Any        _result = _req.return_value();
    // The boolean return must be typed before invoke, since the Any holds no value yet from which
    // its type could be taken.
    _result.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    _req.invoke();
    return(_result.extract_boolean());
  }

  public boolean unsubscribe(String interfaceID, String clientName, byte []hw_cook, String atName)
  {
    Request    _req;
    _req        = _request("unsubscribe");
    _req.add_in_arg().insert_string(interfaceID);
    _req.add_in_arg().insert_string(clientName);
    // unsubscribe and remove send the same four arguments in the same order, so only the operation
    // name tells the server which one to perform.
    OctetSeqHelper.insert(_req.add_in_arg(), hw_cook);
    _req.add_in_arg().insert_string(atName);
    Any        _result = _req.return_value();
    _result.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    _req.invoke();
    return(_result.extract_boolean());
  }

  public boolean remove(String interfaceID, String clientName, byte []hw_cook, String atName)
  {
    Request    _req;
    _req        = _request("remove");
    _req.add_in_arg().insert_string(interfaceID);
    _req.add_in_arg().insert_string(clientName);
    OctetSeqHelper.insert(_req.add_in_arg(), hw_cook);
    _req.add_in_arg().insert_string(atName);
    Any        _result = _req.return_value();
    _result.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
    _req.invoke();
    return(_result.extract_boolean());
  }

  public SubscriptionDetails[] getAllSubscription(String interfaceID)
  {
    Request    _req;
    _req        = _request("getAllSubscription");
    _req.add_in_arg().insert_string(interfaceID);
    Any        _result = _req.return_value();
    // The sequence holder is placed in the return slot so the reply's records are decoded straight
    // into it. The other two lookups use their own holder types the same way.
    SubscriptionDetailsSeqHolder    _result_helper = new SubscriptionDetailsSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public PublishEvent[] getPublishEvents(String interfaceID)
  {
    Request    _req;
    _req        = _request("getPublishEvents");
    _req.add_in_arg().insert_string(interfaceID);
    Any        _result = _req.return_value();
    PublishEventSeqHolder    _result_helper = new PublishEventSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public ObjSubscription[] getRaisableEvents(String interfaceID, byte []hw_cook, String an_InputType)
  {
    Request    _req;
    _req        = _request("getRaisableEvents");
    _req.add_in_arg().insert_string(interfaceID);
    // Here the byte array follows interfaceID directly, because this call takes no client name.
    OctetSeqHelper.insert(_req.add_in_arg(), hw_cook);
    _req.add_in_arg().insert_string(an_InputType);
    Any        _result = _req.return_value();
    ObjSubscriptionSeqHolder    _result_helper = new ObjSubscriptionSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

}
