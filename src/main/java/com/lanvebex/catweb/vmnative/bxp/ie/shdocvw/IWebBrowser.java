/*
 * Wraps an ActiveX dispatch object as a typed Java proxy for a web browser control. Each method
 * puts its arguments, in order, into a ParameterVector and sends them with a fixed dispatch ID
 * through the inherited axInvoke. Results are converted with getIntValue, getBooleanValue,
 * getStringValue or getActiveXDispatchableValue. The constructor checks the wrapped object against
 * the class GUID before any call can be made. Get/set property pairs share one ID and differ only
 * in invoke kind (1 for get, 2 for set), and overloads such as Navigate reuse one ID with a
 * different number of arguments.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.VariantRefParameter;

/**
 * Every call passes an ID, an invoke kind (0 method, 1 get, 2 set), a boolean flag and the
 * parameter vector. In this class the flag is true on every call whose result is discarded and
 * false on every call whose result is read.
 */
public class IWebBrowser extends ActiveXDispatchableImpl {
 /**
  * Shared by getStaticClassID, getClassID and the constructor's cast check, so one value
  * identifies the interface both for callers without an instance and for each instance.
  */
 private static Guid classID = new Guid(0xeab22ac1, (short) 0x30c1, (short) 0x11cf,
     (short) 0xa7, (short) 0xeb, (short) 0x00, (short) 0x00, (short) 0xc0, (short) 0x5b, (short) 0xae, (short) 0x0b);

 /**
  * The cast check runs on the pointer that getDispatchPointer returns once the superclass has
  * taken axDispatchable. The constructor declares ActiveXCastException, so a wrapped object that
  * does not match classID is not turned into a usable wrapper.
  */
 public IWebBrowser(ActiveXDispatchable axDispatchable) throws ActiveXCastException {
  super(axDispatchable);
  axProxy.checkCast(getDispatchPointer(), classID);
 }

 /**
  * Static so callers can compare against the interface GUID without first building an instance.
  */
 public static Guid getStaticClassID() {
  return classID;
 }

 public Guid getClassID() {
  return classID;
 }

 /**
  * IDs 0x60000000 to 0x60000002 cover the three query and reference-count methods, and 0x60010000
  * to 0x60010003 cover the four type-info and dispatch methods. Arguments are forwarded untouched,
  * in the order given.
  */
 public void QueryInterface(final Object riid, final Object ppvObject) throws ActiveXException {
  final int id = 0x60000000; // unique method ID
  final ParameterVector parameters = new ParameterVector(2);
  parameters.addParameter(riid);
  parameters.addParameter(ppvObject);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * The count comes back as the call's int result, which is why this call, unlike the void methods,
  * passes false as the flag.
  */
 public int AddRef() throws ActiveXException {
  final int id = 0x60000001; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 0 /* method */, false, parameters).getIntValue();
 }

 public int Release() throws ActiveXException {
  final int id = 0x60000002; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 0 /* method */, false, parameters).getIntValue();
 }

 public void GetTypeInfoCount(final Object pctinfo) throws ActiveXException {
  final int id = 0x60010000; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(pctinfo);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void GetTypeInfo(final int iTInfo, final int lcid, final Object ppTInfo) throws ActiveXException {
  final int id = 0x60010001; // unique method ID
  final ParameterVector parameters = new ParameterVector(3);
  parameters.addParameter(iTInfo);
  parameters.addParameter(lcid);
  parameters.addParameter(ppTInfo);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * The five arguments go in declared order. cNames is passed as given and is not checked here
  * against rgszNames.
  */
 public void GetIDsOfNames(final Object riid, final Object rgszNames, final int cNames, final int lcid,
     final IntRefParameter rgDispId) throws ActiveXException {
  final int id = 0x60010002; // unique method ID
  final ParameterVector parameters = new ParameterVector(5);
  parameters.addParameter(riid);
  parameters.addParameter(rgszNames);
  parameters.addParameter(cNames);
  parameters.addParameter(lcid);
  parameters.addParameter(rgDispId);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * The eight arguments are forwarded in signature order, with wFlags added as a short. The
  * position and type of each addParameter call must match what the target expects, so reordering
  * these lines changes the call.
  */
 public void Invoke(final int dispIdMember, final Object riid, final int lcid, final short wFlags,
     final Object pDispParams, final VariantRefParameter pVarResult, final Object pExcepInfo, final Object puArgErr)
     throws ActiveXException {
  final int id = 0x60010003; // unique method ID
  final ParameterVector parameters = new ParameterVector(8);
  parameters.addParameter(dispIdMember);
  parameters.addParameter(riid);
  parameters.addParameter(lcid);
  parameters.addParameter(wFlags);
  parameters.addParameter(pDispParams);
  parameters.addParameter(pVarResult);
  parameters.addParameter(pExcepInfo);
  parameters.addParameter(puArgErr);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * 0x64 through 0x6a are the consecutive IDs of the navigation commands. Each zero-argument
  * command sends an empty vector.
  */
 public void GoBack() throws ActiveXException {
  final int id = 0x64; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void GoForward() throws ActiveXException {
  final int id = 0x65; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void GoHome() throws ActiveXException {
  final int id = 0x66; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void GoSearch() throws ActiveXException {
  final int id = 0x67; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * All five Navigate overloads send ID 0x68 and differ only in how many trailing arguments they
  * append. For example, Navigate(url, flags) builds the two-entry vector [URL, Flags]. Because
  * arguments are positional, passing Headers also means supplying Flags, TargetFrameName and
  * PostData.
  */
 public void Navigate(final String URL) throws ActiveXException {
  final int id = 0x68; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(URL);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Navigate(final String URL, final VariantRefParameter Flags) throws ActiveXException {
  final int id = 0x68; // unique method ID
  final ParameterVector parameters = new ParameterVector(2);
  parameters.addParameter(URL);
  parameters.addParameter(Flags);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Navigate(final String URL, final VariantRefParameter Flags, final VariantRefParameter TargetFrameName)
     throws ActiveXException {
  final int id = 0x68; // unique method ID
  final ParameterVector parameters = new ParameterVector(3);
  parameters.addParameter(URL);
  parameters.addParameter(Flags);
  parameters.addParameter(TargetFrameName);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Navigate(final String URL, final VariantRefParameter Flags, final VariantRefParameter TargetFrameName,
     final VariantRefParameter PostData) throws ActiveXException {
  final int id = 0x68; // unique method ID
  final ParameterVector parameters = new ParameterVector(4);
  parameters.addParameter(URL);
  parameters.addParameter(Flags);
  parameters.addParameter(TargetFrameName);
  parameters.addParameter(PostData);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Navigate(final String URL, final VariantRefParameter Flags, final VariantRefParameter TargetFrameName,
     final VariantRefParameter PostData, final VariantRefParameter Headers) throws ActiveXException {
  final int id = 0x68; // unique method ID
  final ParameterVector parameters = new ParameterVector(5);
  parameters.addParameter(URL);
  parameters.addParameter(Flags);
  parameters.addParameter(TargetFrameName);
  parameters.addParameter(PostData);
  parameters.addParameter(Headers);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * Refresh uses an ID outside the 0x64 to 0x6a range of the other commands. Refresh2 has its own
  * ID, 0x69, and an optional Level argument.
  */
 public void Refresh() throws ActiveXException {
  final int id = 0xfffffdda; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Refresh2() throws ActiveXException {
  final int id = 0x69; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * Level is positional. The no-argument overload sends an empty vector under the same ID instead.
  */
 public void Refresh2(final VariantRefParameter Level) throws ActiveXException {
  final int id = 0x69; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(Level);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 public void Stop() throws ActiveXException {
  final int id = 0x6a; // unique method ID
  final ParameterVector parameters = new ParameterVector(0);
  axInvoke(id, 0 /* method */, true, parameters);

 }

 /**
  * Invoke kind 1 reads a property, and the result is unwrapped as an ActiveXDispatchable. That is
  * the type a wrapper constructor such as this class's accepts.
  */
 public ActiveXDispatchable getAxApplication() throws ActiveXException {
  final int id = 0xc8; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getActiveXDispatchableValue();
 }

 public ActiveXDispatchable getAxParent() throws ActiveXException {
  final int id = 0xc9; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getActiveXDispatchableValue();
 }

 public ActiveXDispatchable getAxContainer() throws ActiveXException {
  final int id = 0xca; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getActiveXDispatchableValue();
 }

 public ActiveXDispatchable getAxDocument() throws ActiveXException {
  final int id = 0xcb; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getActiveXDispatchableValue();
 }

 /**
  * Read through getBooleanValue. The get-only properties here (Application, Parent, Container,
  * Document, TopLevelContainer, Type, LocationName, LocationURL, Busy) have no matching setter.
  */
 public boolean getAxTopLevelContainer() throws ActiveXException {
  final int id = 0xcc; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getBooleanValue();
 }

 public String getAxType() throws ActiveXException {
  final int id = 0xcd; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getStringValue();
 }

 /**
  * getAxLeft and setAxLeft share 0xce. The getter uses kind 1 with no arguments and reads an int.
  * The setter uses kind 2 with the new value as its single argument and returns nothing. Top
  * (0xcf), Width (0xd0) and Height (0xd1) follow the same pattern.
  */
 public int getAxLeft() throws ActiveXException {
  final int id = 0xce; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getIntValue();
 }

 /**
  * The new value is the only parameter. Nothing is range-checked here, so negative or oversized
  * values are passed on as given.
  */
 public void setAxLeft(int arg) throws ActiveXException {
  final int id = 0xce; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(arg);
  axInvoke(id, 2 /* set */, true, parameters);

 }

 public int getAxTop() throws ActiveXException {
  final int id = 0xcf; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getIntValue();
 }

 public void setAxTop(int arg) throws ActiveXException {
  final int id = 0xcf; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(arg);
  axInvoke(id, 2 /* set */, true, parameters);

 }

 public int getAxWidth() throws ActiveXException {
  final int id = 0xd0; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getIntValue();
 }

 public void setAxWidth(int arg) throws ActiveXException {
  final int id = 0xd0; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(arg);
  axInvoke(id, 2 /* set */, true, parameters);

 }

 public int getAxHeight() throws ActiveXException {
  final int id = 0xd1; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getIntValue();
 }

 public void setAxHeight(int arg) throws ActiveXException {
  final int id = 0xd1; // unique method ID
  final ParameterVector parameters = new ParameterVector(1);
  parameters.addParameter(arg);
  axInvoke(id, 2 /* set */, true, parameters);

 }

 /**
  * Both location getters read strings through getStringValue on separate IDs, 0xd2 and 0xd3. Each
  * call issues its own invoke, so the two values come from two separate reads.
  */
 public String getAxLocationName() throws ActiveXException {
  final int id = 0xd2; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getStringValue();
 }

 public String getAxLocationURL() throws ActiveXException {
  final int id = 0xd3; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getStringValue();
 }

 /**
  * Busy is read fresh on every call and nothing is cached, so polling it issues one invoke per
  * call.
  */
 public boolean getAxBusy() throws ActiveXException {
  final int id = 0xd4; // unique method ID
  ParameterVector parameters = new ParameterVector(0);
  return axInvoke(id, 1 /* get */, false, parameters).getBooleanValue();
 }

 /**
  * Wraps the superclass text: a super string "X" gives "<IWebBrowser, super = X>".
  */
 public String toString() {
  return new StringBuffer("<IWebBrowser, super = ").append(super.toString()).append(">").toString();
 }

}
