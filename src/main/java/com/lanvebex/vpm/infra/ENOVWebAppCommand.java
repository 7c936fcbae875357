/*
 * Collects named input values for a server command and reads back its named, typed results, using
 * three hashtables keyed by parameter name. Plain values go into _inParms: strings, boxed numbers,
 * booleans and CAT lists. Structured values such as XNode, Node, ProductAttribute and BObjectKey
 * are wrapped in their streamer objects and go into _inStreamParms. The result getters look a name
 * up in _outParms, which this class reads but never fills, and check the stored type. The scalar
 * and list getters throw ENOVNoSuchDefinitionException on a miss, while the array and structured
 * getters catch every failure and return null.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.MessageStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeSeqStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Hashtable;

/**
 * All four state fields are protected, so subclasses reach the tables and the token provider
 * directly. The constructor is the only place the tables are created, so they are never null.
 */
abstract public class ENOVWebAppCommand implements ENOVIAppCommand
{
	protected final static boolean debug = false;
	private final static String TRACE_NAME = "ENOVWebLegacyCommand.EWC0Infra.ENOVWebAppCommand";
	protected String _commandName = null;
	/**
	 * A second put under the same name replaces the first value. Hashtable rejects null keys and
	 * values with NullPointerException, which is why the setters below remove an entry or
	 * substitute a value instead of storing null.
	 */
	protected Hashtable _inParms, _inStreamParms, _outParms;
	/**
	 * No method in this class reads the provider after the constructor stores it.
	 */
	protected ServerTokenProvider _tokenProvider;

	public ENOVWebAppCommand (String strCmdName, ServerTokenProvider theTokenProvider)
	{
		_commandName = strCmdName;
		_tokenProvider = theTokenProvider;
		// The capacity of 10 is only a starting size; each table grows as more names are added.
		_inParms = new Hashtable (10);
		_inStreamParms = new Hashtable (10);
		_outParms = new Hashtable (10);
	}

	public String getName()
	{
		return _commandName;
	}

	/**
	 * None of the setParameter overloads here actually throws
	 * ENOVDefinitionAlreadyExistsException, so reusing a name silently overwrites. A null
	 * streamable clears any earlier value under that name.
	 */
	public void setParameter (String strInName, ENOVIStreamable theStreamableParm) throws ENOVDefinitionAlreadyExistsException
	{
		if (theStreamableParm != null)
			_inStreamParms.put (strInName, theStreamableParm);
		else
			_inStreamParms.remove (strInName);
	}

	public void setParameter (String strInName, String strParm) throws ENOVDefinitionAlreadyExistsException
	{
		// Unlike the list and streamable overloads, a null string does not remove the entry; it is
		// kept as an empty string.
		if (strParm == null)
			strParm = "";

		_inParms.put (strInName, strParm);
	}

	public void setParameter (String strInName, double doubleParm) throws ENOVDefinitionAlreadyExistsException
	{
		// Primitives are boxed because a Hashtable holds only objects.
		_inParms.put (strInName, new Double (doubleParm));
	}
	
	public void setParameter (String strInName, int intParm) throws ENOVDefinitionAlreadyExistsException
	{
		_inParms.put (strInName, new Integer (intParm));
	}

	public void setParameter (String strInName, boolean boolParm) throws ENOVDefinitionAlreadyExistsException
	{
		if (boolParm)
			_inParms.put (strInName, Boolean.TRUE);
		else
			_inParms.put (strInName, Boolean.FALSE);
	}

	public void setParameter (String strInName, byte byteParm) throws ENOVDefinitionAlreadyExistsException
	{
		_inParms.put (strInName, new Byte (byteParm));
	}

	public void setParameter (String strInName, CATStringList theCATStringListParm) throws ENOVDefinitionAlreadyExistsException
	{
		// A null list removes the name, so a later set of null undoes an earlier set.
		if (theCATStringListParm != null)
			_inParms.put (strInName, theCATStringListParm);
		else
			_inParms.remove (strInName);
	}

	public void setParameter (String strInName, CATDoubleList theCATDoubleListParm) throws ENOVDefinitionAlreadyExistsException
	{
		if (theCATDoubleListParm != null)
			_inParms.put (strInName, theCATDoubleListParm);
		else
			_inParms.remove (strInName);
	}

	public void setParameter (String strInName, CATIntList theCATIntListParm) throws ENOVDefinitionAlreadyExistsException
	{
		if (theCATIntListParm != null)
			_inParms.put (strInName, theCATIntListParm);
		else
			_inParms.remove (strInName);
	}

	public void setParameter (String strInName, CATOctetList theCATOctetListParm) throws ENOVDefinitionAlreadyExistsException
	{
		if (theCATOctetListParm != null)
			_inParms.put (strInName, theCATOctetListParm);
		else
			_inParms.remove (strInName);
	}

	public int getRC() throws ENOVNoSuchDefinitionException
	{
		// The return code is the integer result named "_RC". If that result is absent or not an
		// Integer, the exception propagates and no default is supplied.
		return getIntResult ("_RC");
	}

	public boolean getBooleanResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		// A missing name makes get return null, and null fails every instanceof test, so absence
		// and a wrong type both reach the throw.
		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof Boolean)
			return ((Boolean)objResult).booleanValue();
		// Integer results are also read as booleans: 0 gives false, and any other value, for
		// example 1 or -5, gives true.
		if (objResult instanceof Integer)
		{
			int iInt = ((Integer)objResult).intValue();
			if (iInt == 0)
				return false;
			else
				return true;
		}
		throw new ENOVNoSuchDefinitionException();
	}
	
	public byte getByteResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		// Only a Byte is accepted. An Integer holding 7 throws here rather than being narrowed.
		if (objResult instanceof Byte)
			return ((Byte)objResult).byteValue();
		throw new ENOVNoSuchDefinitionException();
	}
	
	public int getIntResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof Integer)
			return ((Integer)objResult).intValue();
		throw new ENOVNoSuchDefinitionException();
	}
	
	public double getDoubleResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		// There is no numeric widening: an Integer 3 stored under this name throws instead of
		// returning 3.0.
		if (objResult instanceof Double)
			return  ((Double) objResult).doubleValue();
		throw new ENOVNoSuchDefinitionException();
	}

	public String getStringResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof String)
			return (String) objResult;
		throw new ENOVNoSuchDefinitionException();
	}

	public ENOVIStreamable getStreamableResult (String strOutName) throws ENOVNoSuchDefinitionException
	{
		// This getter never returns null. An absent or non-streamable value throws, which the
		// structured getters below rely on.
		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof ENOVIStreamable)
			return  (ENOVIStreamable) objResult;
		throw new ENOVNoSuchDefinitionException();
	}

	public CATOctetList getByteListResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof CATOctetList)
			return  (CATOctetList) objResult;		
		throw new ENOVNoSuchDefinitionException();
	}

	public CATIntList getIntListResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof CATIntList)
			return  (CATIntList) objResult;		
		throw new ENOVNoSuchDefinitionException();
	}

	public CATDoubleList getDoubleListResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof CATDoubleList)
			return  (CATDoubleList) objResult;		
		throw new ENOVNoSuchDefinitionException();
	}

	public CATStringList getStringListResult (String strOutName) throws ENOVNoSuchDefinitionException
	{

		Object objResult = _outParms.get (strOutName);
		if (objResult instanceof CATStringList)
			return  (CATStringList) objResult;		
		throw new ENOVNoSuchDefinitionException();
	}

	public void setStringArrayParameter (String strInName, String[] strArrayParm)
	{
		// The variable is typed CATStringList so that a null array still selects the CATStringList
		// overload, which removes the entry.
		CATStringList listParm = null;
		try
		{
			if (strArrayParm != null)
			{
				listParm = new CATStringList (strArrayParm);
			}
			this.setParameter (strInName, listParm);
		}
		catch (Exception e)
		{
			// The error is only printed to the error stream, and the caller gets no signal that
			// the parameter was not set.
			e.printStackTrace();
		}
	}

	public String[] getStringArrayResult (String strOutName)
	{
		CATStringList listResult = null;
		String[] strArrayResult = null;

		try
		{
			// A missing or non-list result throws here and turns into null below. An empty list
			// gives a zero-length array, so callers can tell the two cases apart.
			listResult = getStringListResult (strOutName);
			strArrayResult = new String [listResult.size()];
			listResult.toArray (strArrayResult);
		}
		catch (Exception e)
		{
			strArrayResult = null;
		}

		return strArrayResult;
	}

	public void setByteArrayParameter (String strInName, byte[] byteArrayParm)
	{
		CATOctetList listParm = null;
		try
		{
			if (byteArrayParm != null)
			{
				// The whole array is passed, with its length as the count. A zero-length array is
				// still stored as a list rather than removing the entry.
				listParm = new CATOctetList (byteArrayParm, byteArrayParm.length, false);
			}
			this.setParameter (strInName, listParm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public byte[] getByteArrayResult (String strOutName)
	{
		CATOctetList listResult = null;
		byte[] byteArrayResult = null;

		try
		{
			listResult = getByteListResult (strOutName);
			// The array is sized from the list, so a list of 4 octets fills exactly 4 bytes.
			byteArrayResult = new byte [listResult.size()];
			listResult.toArray (byteArrayResult);
		}
		catch (Exception e)
		{
			byteArrayResult = null;
		}

		return byteArrayResult;
	}

	// Typed values are wrapped in their streamers and stored as streamable parameters.
	public void setXNodeParameter (String strInName, XNode theParm)
	{
		XNodeStreamerLT theStreamer = null;
		try
		{
			if (theParm != null)
				theStreamer = new XNodeStreamerLT (theParm);
			// With a null value the streamer stays null, and the streamable overload then removes
			// any earlier entry under this name.
			setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			// The structured setters and getters print traces to standard output, while the two
			// array setters use the default error stream.
			e.printStackTrace (System.out);
		}
	}
    
	public void setXNodeSeqParameter (String strInName, XNode[] theSeqParm)
	{
		XNodeSeqStreamerLT theStreamer = null;
		try
		{
			if (theSeqParm != null)
				theStreamer = new XNodeSeqStreamerLT (theSeqParm);
			setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public XNode getXNodeResult (String strOutName)
	{
		XNodeStreamerLT theStreamer = null;
		XNode aResult = null;
		try
		{
			// A result stored under another streamer type raises ClassCastException, and a missing
			// name raises ENOVNoSuchDefinitionException. Both are caught below, and null is
			// returned.
			theStreamer = (XNodeStreamerLT) getStreamableResult (strOutName);

			if (theStreamer != null)
				aResult = (XNode) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return aResult;
	}
    
	public XNode[] getXNodeSeqResult (String strOutName)
	{
		XNodeSeqStreamerLT theStreamer = null;
		XNode[] theResult = null;
		try
		{
			theStreamer = (XNodeSeqStreamerLT) getStreamableResult (strOutName);
			if (theStreamer != null)
				theResult = (XNode[]) theStreamer.getObject();
		}
		catch (ENOVNoSuchDefinitionException e)
		{
			// A missing name is reported with a one-line message instead of a stack trace. Other
			// failures, such as a wrong streamer type, still print the trace, and both cases
			// return null.
			System.out.println ("ENOVWebAppCommand::getXNodeSeqResult() Object already deleted, return null");
			theResult = null;
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
    
	public void setNodeParameter (String strInName, Node theParm)
	{
		NodeStreamerLT theStreamer = null;
		try
		{
			if (theParm != null)
				theStreamer = new NodeStreamerLT (theParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public void setNodeSeqParameter (String strInName, Node[] theSeqParm)
	{
		NodeSeqStreamerLT theStreamer = null;
		try
		{
			if (theSeqParm != null)
				theStreamer = new NodeSeqStreamerLT (theSeqParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public Node getNodeResult (String strOutName)
	{
		NodeStreamerLT theStreamer = null;
		Node theResult = null;
		try
		{
			theStreamer = (NodeStreamerLT) this.getStreamableResult (strOutName);
			// There is no null check here. Because getStreamableResult throws on a miss, the
			// outcome matches the checked variants: the trace is printed and null returned.
			theResult = (Node) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
	public Node[] getNodeSeqResult (String strOutName)
	{
		NodeSeqStreamerLT theStreamer = null;
		Node[] theResult = null;
		try
		{
			theStreamer = (NodeSeqStreamerLT) this.getStreamableResult (strOutName);
			// The cast expects the sequence streamer. A single Node stored under this name fails
			// the cast, and the method returns null.
			theResult = (Node[]) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}

	public void setProductAttributeParameter (String strInName, ProductAttribute theParm)
	{
		ProductAttributeStreamerLT theStreamer = null;
		try
		{
			if (theParm != null)
				theStreamer = new ProductAttributeStreamerLT (theParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public void setProductAttributeSeqParameter (String strInName, ProductAttribute[] theSeqParm)
	{
		ProductAttributeSeqStreamerLT theStreamer = null;
		try
		{
			if (theSeqParm != null)
				theStreamer = new ProductAttributeSeqStreamerLT (theSeqParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public ProductAttribute getProductAttributeResult (String strOutName)
	{
		ProductAttributeStreamerLT theStreamer = null;
		ProductAttribute theResult = null;
		try
		{
			theStreamer = (ProductAttributeStreamerLT) this.getStreamableResult (strOutName);
			// As with Node, asking for a single attribute under a name that holds the sequence
			// streamer gives null after a printed trace.
			theResult = (ProductAttribute) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
	public ProductAttribute[] getProductAttributeSeqResult (String strOutName)
	{
		ProductAttributeSeqStreamerLT theStreamer = null;
		ProductAttribute[] theResult = null;
		try
		{
			theStreamer = (ProductAttributeSeqStreamerLT) this.getStreamableResult (strOutName);
			theResult = (ProductAttribute[]) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}

    
	public void setBObjectKeyParameter (String strInName, BObjectKey theParm)
	{
		BObjectKeyStreamerLT theStreamer = null;
		try
		{
			if (theParm != null)
				theStreamer = new BObjectKeyStreamerLT (theParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public void setBObjectKeySeqParameter (String strInName, BObjectKey[] theSeqParm)
	{
		BObjectKeySeqStreamerLT theStreamer = null;
		try
		{
			if (theSeqParm != null)
				theStreamer = new BObjectKeySeqStreamerLT (theSeqParm);
			this.setParameter (strInName, theStreamer);
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
	}
    
	public BObjectKey getBObjectKeyResult (String strOutName)
	{
		BObjectKeyStreamerLT theStreamer = null;
		BObjectKey theResult = null;
		try
		{
			// A BObjectKey set with setBObjectKeyParameter reaches this method only if it comes
			// back under a name in _outParms; input parameters are never read by any getter.
			theStreamer = (BObjectKeyStreamerLT) getStreamableResult (strOutName);

			if (theStreamer != null)
				theResult = (BObjectKey) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
	public BObjectKey[] getBObjectKeySeqResult (String strOutName)
	{
		BObjectKeySeqStreamerLT theStreamer = null;
		BObjectKey[] theResult = null;
		try
		{
			theStreamer = (BObjectKeySeqStreamerLT) getStreamableResult (strOutName);

			if (theStreamer != null)
				theResult = (BObjectKey[]) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
	public ENOVIMessage[] getMessages()
	{
		MessageStreamerLT theStreamer = null;
		ENOVIMessage [] theResult = null;
		try
		{
			// Server messages are read from the streamable result with the fixed name
			// "MessagesStackResult". When none is present, the result is null after a printed
			// trace, not an empty array.
			theStreamer = (MessageStreamerLT) getStreamableResult ("MessagesStackResult");
			if (theStreamer != null)
				theResult = (ENOVIMessage[]) theStreamer.getObject();
		}
		catch (Exception e)
		{
			e.printStackTrace (System.out);
		}
		return theResult;
	}
    
	/**
	 * Dumps the bytes on a single line between begin and end banners, with no separator between
	 * items.
	 */
	protected void printBytes (String strMsg, byte [] byteArray)
	{
		System.out.println (strMsg + " begin ----------------------------------------------------");

		// A null array throws NullPointerException at the length check.
		for (int i = 0 ; i < byteArray.length ; i++)
		{
			// Bytes from 32 to 127 print as characters, for example 65 as A. Other bytes print as
			// the hex of the sign-extended int, so 10 prints A and -1 prints FFFFFFFF.
			if ((byteArray [i] >= 32) && (byteArray[i] <= 127))
				System.out.print ((char) byteArray [i]);
			else
				System.out.print (Integer.toHexString ((byteArray [i])).toUpperCase());				
		}
		
		System.out.println ("");
		
		System.out.println (strMsg + " end ----------------------------------------------------");
	}

}
