/*
 * Client proxy that sends Query calls as CORBA dynamic requests. Each call marshals its single in
 * argument with a generated helper and reads the string matrix result through a StringMatrixHolder
 * placed in the return value before invoke.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringMatrixHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

public class _QueryStub extends org.omg.CORBA.portable.ObjectImpl implements Query
{
  public static final String[] _interfaces = 
  {
    "IDL:VPM_ActionQuery/Query:1.0"
  };

  public String[] _ids()
  {
    return _interfaces;
  }

  public java.lang.Object _deref()
  {
    return null;
  }

  public String[][] Execute(Predicate [] query)
  {
    Request    _req;
    _req        = _request("Execute");
    // ANDListOfPredicatesHelper marshals the whole predicate array as one sequence argument.
    ANDListOfPredicatesHelper.insert(_req.add_in_arg(), query);
    Any        _result = _req.return_value();
    StringMatrixHolder    _result_helper = new StringMatrixHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

  public String[][] ExecuteAdvancedQuery(AssociatedDataInfo info)
  {
    Request    _req;
    _req        = _request("ExecuteAdvancedQuery");
    AssociatedDataInfoHelper.insert(_req.add_in_arg(), info);
    Any        _result = _req.return_value();
    // As in Execute, the matrix is read into the holder during invoke and then returned.
    StringMatrixHolder    _result_helper = new StringMatrixHolder();
    _result.insert_Streamable(_result_helper);
    _req.invoke();
    return(_result_helper.value);
  }

}
