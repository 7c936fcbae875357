/*
 * Adds the state that a spec unstreaming driver shares with its subclasses: logs of unstreamed
 * features and containers, the session, document, event log, reader, model tool box, and a list of
 * root specs. Three buffer passes are available, and pass 0 is keyed by spec objects. The third
 * pass walks each root's child tree and removes every descendant from the root list. Roots that
 * are children of other roots are therefore not handled again on their own.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATIEventLog;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATSpecEventLog;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecModelUnStreamToolBox;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATIInputFormat;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.util.Enumeration;

public abstract class CATSpecInputStreamDriver extends CATInputDriver
      implements CATIInputDriver
{
	
	  protected CATObjectList _UnStreamedContainer = new CATObjectList();
	  protected CATObjectList _UnstreamedFeat      = new CATObjectList();
	  
	  
	  protected static final int _RELATIONSHIP_PASS   = 0;

	  
	  public void logFeat(CATSpecObject iFeat)
	  {
		  _UnstreamedFeat.set(0,(Object)iFeat);
	  }
	  
	  public boolean featInLog(CATSpecObject iFeat)
	  {
		  // indexOf returning 0 is read as absent, so the feature counts as logged for any other
		  // result.
		  return !(0==_UnstreamedFeat.indexOf((Object)iFeat));
	  }

	protected CATSession  _Session;
	protected CATDocument _Doc;
	protected CATSpecEventLog _Log;
	
	/**
	 * Throws ClassCastException unless the log is a CATSpecEventLog. An argument statically typed
	 * CATSpecEventLog binds to the overload below instead.
	 */
	public void setEventLog( CATIEventLog from ){ _Log=(CATSpecEventLog)from;}
	
	public void setEventLog( CATSpecEventLog from ){ _Log=from;}
	
	
	protected CATIInputFormat _Reader;
	protected  CATSpecModelUnStreamToolBox _ModelToolBox;

	  protected  CATObjectList  _RootSpec;
	  
	  
	public CATSession getSession()
	{
		return _Session;
	}
	
	public void setDocument(CATDocument iDoc)
	{
		_Doc=iDoc;
	}
	  public int getNbMaxPass()
	  {
		  return 3;
	  }

	  public void processSpecObjectSecondPass()
	  {
		  // Returns early when initBufferingStructure has not run or pass 0 holds nothing.
		  if(_BufferingStructure==null || _BufferingStructure[_RELATIONSHIP_PASS]==null ||_BufferingStructure[_RELATIONSHIP_PASS].size()==0)
		  {
			  return;
		  }
		  Enumeration e=_BufferingStructure[_RELATIONSHIP_PASS].keys();
		  int mapSize=_BufferingStructure[_RELATIONSHIP_PASS].size();
		  CATSpecObject currentChild;
		  currentChild=null;
		  for(int i=0;i<mapSize;i++)
		  {
			  // Every key in pass 0 must be a CATSpecObject, or the cast throws
			  // ClassCastException.
			  currentChild=(CATSpecObject)(e.nextElement());
		  }
	  }

	  public void processSpecObjectThirdPass()
	  {
		  if(_RootSpec==null)
		  {
		  	return;
		  }
		 // The loop takes the first root until _RootSpec is empty, since remove(1) and the
		 // recursive removals shrink _RootSpec during it.
		 int count=_RootSpec.size(); 
		  CATSpecObject currentChild;
		  while(_RootSpec.size()>0)
		  {
			  currentChild=(CATSpecObject)_RootSpec.remove(1);		
			  processRootThirdPass(currentChild);
		  }
	  }

	  public void processRootThirdPass(CATSpecObject iRoot)
	  {
		  if (iRoot==null)
		  {
		  	return;
		  }
		  // Recursion goes as deep as the child tree. _RootSpec must be non-null once children
		  // exist, because the removal below dereferences it.
		  Object[] children=iRoot.getChildren();
		  if (children==null || children.length==0)
		  {
		  	return;
		  }
		  int count=children.length;
		  CATSpecObject currentChild;
		  // The loop bound is count, the number of children.
		  for(int i=0; i<count;i++)
		  {
			  currentChild=(CATSpecObject)children[i];
			  // remove must be call BEFORE processing if  we want to remove error root
			  _RootSpec.remove(currentChild);

			  // process the children
			  processRootThirdPass( currentChild );
		  }
	  }
  
  
	}
