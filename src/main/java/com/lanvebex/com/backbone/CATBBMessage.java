package com.lanvebex.com.backbone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base class for all the message used by the Message Bus.
 * <br>
 * The message content class name is used as class message name.
 * <br>
 * The CATBBMessage should be used as base class to derive messages.
 * <br>
 * In case you use stream-able messages, you need to inherit the CATIBBStream interface.
 */
public class CATBBMessage {
  /** MessageClass string */
   public String            _MessageClass;  
  /** Destinator (Application Class) string */
   public String            _Destinator;
  /** Destinator Type (Application Type) */
   public int               _DestType;
  /** Destinator Bus (Bus Name) */
   public CATBusDescriptor  _DestBus;

  int               _Specifiers;
  String               _SenderUser;
  String               _SenderHost;
  CATCommunicator    _AnswerBus;
  int               _ReqId;
  byte[]               _SndId;
  short[]              _RefId;
  private             String          _dUser;
  private             String          _dHost;
  private	      String 	      _dDomain;
  private	      int 	      _dataLength;
  private	      String 	      _URL;
  private	      String 	      _Filter;

  /** Builds a message whose class name is the name of its Java class. */
  public CATBBMessage() 
    { 
    setMessageClass(this.getClass().getName());
    _AnswerBus = null;
    _ReqId=0;
    _RefId = null;
    _SndId = null;
    }


     /** This method is called before sending a message.
       *
       *<br>the derived class has to set all the fields attached to this message
       *    <br>set the class name     --> setMessageClass(String classname)
       *    <br>set the destinator     --> setDestinatorAppClass(String appname)
       *    <br>or one of its compo    --> setDestinatorHost(String hostname)
       *    <br>                           setDestinatorUser(String username)
       */
final void check() throws CATBackboneException
  {
  // Only messages implementing CATIBBStream can be sent; a NullPointerException raised by the
  // user's setMessageSpecifications is rethrown as a user entry error.
  if (this instanceof CATIBBStream)
      try {((CATIBBStream)this).setMessageSpecifications();}
      catch (NullPointerException e)
      { throw new CATBBexc_ErrorInUserEntry("SetMessageSpecification",this,e);}
  else throw new CATBBexc_InvalidMsgClass("do not implement interface CATIBBStream",CATBackboneException.S_CATIBBStreamNotImpl,this);
  }


  /** Serializes the message into the outputstream passed in entry.
      *
      *<br>The method first fill the object header, by evaluating all the entries of a message.
      *<br>It stream the whole object onto the outputstream in entry *
      */
final void send(String Destinator, DataOutputStream out) throws CATBackboneException
  {
    // Specifications are set first so the explicit Destinator argument overrides any destinator
    // they chose.
    check();
    setDestinatorAppClass(Destinator);
    operateSend(out);
  }

final void send(DataOutputStream out) throws CATBackboneException
  {
    check();
    operateSend(out);
  }


/**
 * Messages not implementing CATIBBStream write nothing here; check() has already rejected them
 * before this point.
 */
private final void operateSend(DataOutputStream out) throws CATBackboneException
  {
  // Throws NullPointerException when no destinator was set, outside the inner catch.
  String dest = getDestinatorAppClass();
  if (this instanceof CATIBBStream) 
    {
    try { 
    	// The 64000 byte capacity is only an initial size; the buffer grows as needed.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream(64000);
    	DataOutputStream aout = new DataOutputStream(baos);
    try {
	// Only the simple class name goes on the wire, e.g. "a.b.MyMsg" becomes "MyMsg".
	int pos = getMessageClass().lastIndexOf('.');
	String trueClassname;
	if (pos == -1) trueClassname = getMessageClass();
	else trueClassname = getMessageClass().substring(pos+1);
	// The buffer is still empty here, so the length passed is always 0.
	CATBackboneHeader bh = new CATBackboneHeader(dest,						             trueClassname,
						     baos.size(),
						     _Specifiers,
						     _RefId);
        // The header extension is written into the buffer before the payload, so it precedes the
        // user data.
        bh.writeExtension(this,aout);
	((CATIBBStream)this).streamData(aout);
    	aout.flush();
 	// A NullPointerException during header building or streaming is only printed and the message
 	// is not sent.
 	bh.send(out,baos);
    }
    catch (NullPointerException n)
    { System.out.println("NullPointerException in BH send"); }

	} 
    catch (IOException ioe) {throw new CATBBexc_ErrorInUserEntry("StreamData",this,ioe);}
    }
  }

  // **********************************************************************
  // sets and gets method for message fields
  // **********************************************************************

  /** Returns the message class name. */
final String getMessageClass() {return _MessageClass;}

  /** Sets the message class name. */
public final void setMessageClass(String ClassName) {_MessageClass = ClassName;}

  /** Returns the destinator application class name. */
final String getDestinatorAppClass() {return _Destinator.toString();}

  /** Sets the destinator application class name. */
public final void setDestinatorAppClass(String AppName) {_Destinator=AppName;}

  /** Sets the destinator application type. */
public final void setDestinatorAppType(int AppType) {_DestType=AppType;}

  /** Returns the destinator application type.
      @return An integer value corresponding to the application type.
      <br>The different type values have to be interpreted with regard to
      <br>the CATApplicationType class.
      <b>Legal values:</b>
      <br>CATApplicationType.CATStandardApp : No specific application type
      <br>CATApplicationType.CATV1App       : Types The V1 App types is selected
      <br>
      <br>
      */
public final int getDestinatorAppType() {return _DestType;}

  /** Returns the destinator bus name. */
public final CATBusDescriptor getDestinatorBus() {return _DestBus;}

  /** Sets the destinator bus name. */
public final void setDestinatorBus(CATBusDescriptor desc) {_DestBus=desc;}
  /** Sets the destinator domain; does nothing. */
final void SetDestinatorDomain(CATBusDescriptor desc) {}
  /** Gets the destinator domain; does nothing. */
public   final void GetDestinatorDomain(CATBusDescriptor desc) {}

  /** This method adds a SpecificUser message specifier and set it to a specific user.
   * <br>This method can be used only with messages of type sender. A message
   *     of type answer has already the right specifier and must not be changed. 
   * @param  User user name you want to send the message to.
   */
final public void setDestinatorUser(String User) 
  {
  // Specifiers are OR-ed in, so setting several destinator parts accumulates flags that are never
  // cleared here.
  _Specifiers=_Specifiers|CATMsgSpecifiers.SpecificUser;
  _dUser=User;
  }

  /** This method returns the destinator user name*/
final public String getDestinatorUser() { return _dUser;}

  /** This method adds a SpecificHost message specifier and set it to a specific host.
   * <br>This method can be used only with messages of type sender. A message
   *     of type answer has already the right specifier and must not be changed. 
   * @param  Host host name you want to send the message to.
   */
final public void setDestinatorHost(String Host) {
    _Specifiers=_Specifiers|CATMsgSpecifiers.SpecificHost;
    _dHost=Host;}
  /** This method returns the destinator host name*/
final public String getDestinatorHost(){return _dHost;}

  /** This method adds a SpecificDomain message specifier and set
   * it to a specific Domain.
   * <br>This method can be used only with messages of type sender. A message
   *     of type answer has already the right specifier and must not be changed.
   * @param  Domain domain you want to broadcast message to.
   */
final public void setDestinatorDomain(String Domain)
  {
  _Specifiers=_Specifiers|CATMsgSpecifiers.SpecificDomain;
  _dDomain = Domain;
  }

  /** This method returns the destinator Domain*/
final public String getDestinatorDomain() { return _dDomain;}

  /** This method can be used to set the data length of your datamodel.
   */
final public void setDataLength(int Length){_dataLength = Length;}
  /** This method returns the data length*/
final public int getDataLength() { return _dataLength;}

  /** Meant to set the URL of your dataModel; currently does nothing.
   */
final public void setDestinatorURL(String Host, String Directory, int Port)
  {}
  /** This method returns the URL of your DataModel. */
final public String getDestinatorURL() { return _URL;}

  /** Meant to set a Selection Filter on its published data; currently does nothing.
   */
public final  void setFilter(String Filter)
  {}
  /** This method returns the selection filter on the published data. */
public final  String getFilter() { return _Filter;}


  // **********************************************************************
  // Communication related and message sequence services
  // **********************************************************************

  /** Sends an answer for the current message
      <br><b>Role:</b>
      <br>This method is used to send a message answering the current message.
      <br>As a matter of robustness, it's recommended that after receiving
      <br>a message that needs an answer and by thus implementing the
      <br>"public int Reception(CATBBMessage msg)" method of the
      <br>CATIMessageReceiver interface,the application sends the
      <br>answer message by means of the .answers(msg) method. What is
      <br>more, in case the application has to call another method
      <br>which itself will call the .answers(msg) method, it is
      <br>necessary to note that once the .answers(msg) is called no other
      <br>message has to be sent before the reception method has been
      <br>exited.
      @exception CATBackboneException Is thrown in case an error
      <br>                                 occured during the message
      <br>                                 sending.
      <br>
      <br><b>Legal values:</b>
      <br>This method may be called only in the message receiver's "Reception" 
      <br>method, since it keeps the information on the communication 
      <br>link through which the initial
      <br>message has been received in order to send the anwser message on it.
      <br>
      <br>
  */
public void answers(CATBBMessage msg)  throws CATBackboneException {	msg.setAnswerInfo(this);_AnswerBus.sendRequest(msg);}

  /** Internal methods.  */
void setAnswerInfo(CATBBMessage q)
  {
  setMessageSpecifier(CATMsgSpecifiers.Answer);
  _RefId = q._RefId;
  _ReqId=q._ReqId;
  _SndId=q._SndId;
  _Destinator = CATApplicationClass.AnyAppClass;
  }
  /** Internal methods.  */
void setToAnswerInfo(CATCommunicator BusClient, CATBackboneHeader bh)
  {
    _AnswerBus=BusClient;
    _RefId = bh._ReferenceId;
    _SndId = bh._DestinatorId;
    _ReqId = bh._RequestId;
}

// **********************************************************************
// Message Specifiers related methods
// **********************************************************************

  /** Returns the message specifiers.
      @return An integer bit string which is coded as follows:
      <br>specifier value = (specifier code1)|(specfier code2).....|(specifier codeN)
      <br>where N is the number of specifiers
      <br>
      @see CATMsgSpecifiers class which defines the specifier values.
      <br>
   */
   final public int getMessageSpecifiers() {return _Specifiers;}

  /** Sets the specifier val.
      <br><b>Role:</b>
      <br>Use it to set one attribute of the message specifier.
      <br><b>Legal values:</b>
      <br>see the CATMsgSpecifiers class for message specifier legal values
*/
   public final void setMessageSpecifier(int val)   {_Specifiers= _Specifiers | val;}
  /** Unsets the specifier val.
      <br><b>Role:</b>
      <br>Use it to unset one attribute of the message specifier.
      <br><b>Legal values:</b>
      <br>see the CATMsgSpecifiers class for message specifier legal values
*/ 
    final public void unsetMessageSpecifier(int val){ _Specifiers&=~val;}
  /** Unsets all specifiers. */
    final public void resetMessageSpecifiers() {_Specifiers = 0;}

// **********************************************************************
// Sender related fiels
// **********************************************************************

  /** Returns the sender Username. */
final String getSenderUsername() {return _SenderUser;}

  /** Returns the sender Hostname. */
final String getSenderHostname() {return _SenderHost;}

  /** This method returns the retained message request identifier.
   */
final public int getRequestID() {return (_ReqId);}

}
