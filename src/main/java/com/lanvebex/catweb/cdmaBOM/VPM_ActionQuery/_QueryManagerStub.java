/*
 * Client proxy that sends each query-manager call as a CORBA dynamic invocation request, with no
 * in arguments on any call. Each method that returns a result puts a fresh holder into the
 * return-value Any, invokes, and returns the holder's value, so the generated holder does the
 * unmarshalling. GetListOfActionTypes instead passes the caller's three holders as out arguments
 * and returns nothing.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

public class _QueryManagerStub extends org.omg.CORBA.portable.ObjectImpl implements QueryManager
{
  public static final String[] _interfaces = 
  {
    "IDL:VPM_ActionQuery/QueryManager:1.0"
  };

  public String[] _ids()
  {
    return _interfaces;
  }

  public java.lang.Object _deref()
  {
    return null;
  }

  public Query Create()
  {
    Request    _req;
    _req        = _request("Create");
    Any        _result = _req.return_value();
    // A QueryHolder in the return slot lets the reply's object reference be read as a Query during
    // invoke.
    QueryHolder    _result_helper = new QueryHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public String[] GetListOfActionAssociatedDataTypes()
  {
    Request    _req;
    _req        = _request("GetListOfActionAssociatedDataTypes");
    Any        _result = _req.return_value();
    // Same holder pattern as Create, here with a string sequence. The four list methods differ
    // only in the operation name they send.
    StringSeqHolder    _result_helper = new StringSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public String[] GetListOfActionPriorities()
  {
    Request    _req;
    _req        = _request("GetListOfActionPriorities");
    Any        _result = _req.return_value();
    StringSeqHolder    _result_helper = new StringSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public String[] GetListOfActionStatus()
  {
    Request    _req;
    _req        = _request("GetListOfActionStatus");
    Any        _result = _req.return_value();
    StringSeqHolder    _result_helper = new StringSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public void GetListOfActionTypes(StringSeqHolder an_ActionsType, StringSeqHolder an_ActionSubType, StringSeqHolder an_ActionKind)
  {
    Request    _req;
    _req        = _request("GetListOfActionTypes");
    // Out holders are appended in parameter order, so the first sequence in the reply lands in
    // an_ActionsType, the second in an_ActionSubType and the third in an_ActionKind.
    _req.add_out_arg().insert_Streamable(an_ActionsType);
    _req.add_out_arg().insert_Streamable(an_ActionSubType);
    _req.add_out_arg().insert_Streamable(an_ActionKind);
    // No return value is set up, so after invoke the results exist only in the three holders the
    // caller supplied.
    _req.invoke();
  }

  public String[] GetListOfAttributes()
  {
    Request    _req;
    _req        = _request("GetListOfAttributes");
    Any        _result = _req.return_value();
    StringSeqHolder    _result_helper = new StringSeqHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

}
