package com.lanvebex.PPRNUIOrbixSupport.fileopen;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeNodeIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeWalkerIF;
import com.lanvebex.PPRNBbase.query.filter.PPRTextFilterServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.PPRNUIOrbixSupport.defaultTreeWalker;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATIComparator;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.lang.reflect.Constructor;
import java.text.Collator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Key table model listing the children of a tree node for file opening.
 */
public class PPRFileOpenKeyTableModel extends CATKeyTableModel
{

	// Internal Component's name	 	
	private static final String COMPONENT_NAME = "PPRNUIBaseTree";
	private static CATIMonitor _trace = CATMonitorManager.get(COMPONENT_NAME);
	
	/** The table. */
	public CATTable _table;


	private PPRTreeNodeIF _rootTreeWalker = null;
	private String _treeWalkerClassName = "com.lanvebex.PPRNUIBaseTree.BaseRootTreeWalker";
	private String[] _keys = null;
	private Hashtable _portalUid2Node = new Hashtable();
	private PPRTreeNodeIF _currentNode = null;
	private boolean _areDetailsOn = false;
	private PPRTextFilterServices _textFilter = new PPRTextFilterServices();
	private String[] _fileTypes = new String[0];

	/**
	 * Instantiates a new file open key table model.
	 * 
	 * @param iTable the table
	 */
	public PPRFileOpenKeyTableModel(CATTable iTable)
	{
      _table = iTable;

    }

	public void clearModel()
   	{	
   		_rootTreeWalker = null;

		_portalUid2Node.clear();
		// After this call, the map, file types and text filter are null. Calling openTreeNode,
		// setFilter or matchFilter afterwards throws a NullPointerException.
		_portalUid2Node = null;
		_fileTypes = null;
		_textFilter = null;
		
   	}

	public void startFileOpen()
    {
      try
      {
        // The walker class is loaded by name and must have a public constructor that takes a
        // CATSession. Any failure is only traced, which leaves _rootTreeWalker null.
        Constructor treeWalkerConstructor = Class.forName(_treeWalkerClassName).getConstructor(new Class[] {Class.forName("com.lanvebex.catjsystem.CATSession")});
       	_rootTreeWalker = (PPRTreeNodeIF)treeWalkerConstructor.newInstance(new Object[] {_table.getSession()});
		openTreeNode(_rootTreeWalker);
      }
      catch(Exception e)
      {
        _trace.traceException("PPRFileOpenKeyTableModel.startFileOpen", e);
      }
    }
	
	public PPRTreeNodeIF getCurrentNode() {
		return _currentNode;
	}

	public void setCurrentNode(PPRTreeNodeIF iCurrentNode) {
		_currentNode = iCurrentNode;
	}

	public void setFilter(String iFilter) {
	   	_textFilter.setFilter(iFilter);
	}
	
	public void setFileTypes(String[] iFileTypes) {
	   	_fileTypes = iFileTypes;
	}

	public boolean areDetailsOn() {
		return _areDetailsOn;
	}

	public void setAreDetailsOn(boolean iAreDetailsOn) {
		_areDetailsOn = iAreDetailsOn;
	}


	private void openTreeNode(PPRTreeNodeIF treeNode)
	{
		// The key map is rebuilt for the opened node only. Keys from the previously shown folder
		// stop resolving, so getCell and getImage return "" for them.
		_portalUid2Node.clear();		
		PPRTreeWalkerIF tw;
		// Only the root is expanded with a null context and id and a depth of 0. Any other node
		// expands one level in its own walker's context.
		if(treeNode != _rootTreeWalker)
		{
			tw = treeNode.getTreeWalker();
			tw.expand(_table.getSession(), tw.getContext(), treeNode.getId(), 1);
		}
		else
		{
			_rootTreeWalker.getTreeWalker().expand(_table.getSession(), null, null, 0);
		}
		PPRTreeNodeIF node;
		_trace.traceText("PPRFileOpenKeyTableModel.openTreeNode treeNode.hasChildren()="+treeNode.hasChildren());
		for(Enumeration e = treeNode.getChildren(); e.hasMoreElements(); )
		{	
			node = (PPRTreeNodeIF)e.nextElement();
			_trace.traceText("Node child="+node.getId());
			// The key is the node id string. filterFiles uses the same string, so every key in
			// _keys resolves through getTreeNode.
			_portalUid2Node.put(node.getId().toString(), node);
		}
		filterFiles(treeNode);
	}
	
	public PPRTreeNodeIF getRootFromPortalUID(PortalUID iPortalUID) {
		_trace.traceText("PPRFileOpenKeyTableModel.getRootFromPortalUID..."+iPortalUID);
		defaultTreeWalker userTree = new defaultTreeWalker();
		// Only the first root returned by the walker is used. The root walker must already have
		// been created by startFileOpen.
		return (PPRTreeNodeIF)userTree.getRoot(_table.getSession(), iPortalUID, _rootTreeWalker.getId()).nextElement();
	}

	public void openCurrentFolder() {
		_trace.traceText("PPRFileOpenKeyTableModel.openCurrentFolder..."+_currentNode.getLabel());
		openTreeNode(_currentNode);
	}
	
	public Vector getRootNames() {
		Vector rootNames = new Vector();
		// Labels are trimmed, matching the comparison done in getRootFromName.
		for (Enumeration iterator = _rootTreeWalker.getChildren(); iterator.hasMoreElements();) {
			rootNames.addElement(((PPRTreeNodeIF)iterator.nextElement()).getLabel().trim());
		}
		return rootNames;
	}
	
	public PPRTreeNodeIF getRootFromName(String iName) {
		PPRTreeNodeIF retNode = null;
		PPRTreeNodeIF currentNode = null;
		for (Enumeration iterator = _rootTreeWalker.getChildren(); iterator.hasMoreElements();) {
			currentNode = (PPRTreeNodeIF)iterator.nextElement();
			if (iName.equals(currentNode.getLabel().trim())) {
				retNode = currentNode;
				break;
			}
		}
		return retNode;
	}

	public PPRTreeNodeIF getNodeFromAbsolutePath(String iAbsolutePath) {
		_trace.traceText("PPRFileOpenKeyTableModel.getNodeFromAbsolutePath "+iAbsolutePath);
		return getRootFromPortalUID(PortalUIDServices.convertToUID(iAbsolutePath));
	}

	public PPRTreeNodeIF getNodeFromRelativePath(String iRelativePath) {
		_trace.traceText("PPRFileOpenKeyTableModel.getNodeFromRelativePath "+iRelativePath);
		PPRTreeNodeIF retNode = null;
		PPRTreeNodeIF currentNode = null;
		if (_currentNode!=null) {
			for (Enumeration iterator = _currentNode.getChildren(); iterator.hasMoreElements();) {
				currentNode = (PPRTreeNodeIF)iterator.nextElement();
				if (iRelativePath.equals(currentNode.getLabel().trim())) {
					retNode = currentNode;
					break;
				}
			}
		}
		return retNode;
	}

	public char getCurrentFileSeparator() {
		return '/';
	}

	public PPRTreeNodeIF getFileFromName(String iName) {
		_trace.traceText("PPRFileOpenKeyTableModel.getFileFromName("+iName+")");
		PPRTreeNodeIF retNode = null;
		PPRTreeNodeIF currentNode = null;
		if (_currentNode!=null) {
			for (Enumeration iterator = _currentNode.getChildren(); iterator.hasMoreElements();) {
				currentNode = (PPRTreeNodeIF)iterator.nextElement();
				if (iName.equals(currentNode.getLabel().trim())) {
					retNode = currentNode;
					break;
				}
			}
		}
		return retNode;
	}

	public String getSelectedKey() {
		String selectedKeys[] = _table.getSelectedKeys();
		// Only the first selected key is returned when several rows are selected. The result is
		// null when nothing is selected.
		return (selectedKeys==null || selectedKeys.length==0)?null:selectedKeys[0];
	}

	public PPRTreeNodeIF getSelectedTreeNode() {
		String selectedKey = getSelectedKey();
		return (selectedKey==null)?null:getTreeNode(selectedKey);
	}

	public Vector getSelectedTreeNodes() {
		Vector selectedNodes = new Vector();
		String selectedKeys[] = _table.getSelectedKeys();
		if (selectedKeys!=null) {
		    PPRTreeNodeIF node = null;
			for(int i=0;i<selectedKeys.length;i++) {
				// Keys that are no longer in the current folder map are skipped.
				node = getTreeNode(selectedKeys[i]); 
				if (node!=null) {
					selectedNodes.addElement(node);
				}
			}
		}
		return selectedNodes;
	}

	private PPRTreeNodeIF getTreeNode(String iKey) {
		return (PPRTreeNodeIF) _portalUid2Node.get(iKey);
	}

	public boolean isFolder(PPRTreeNodeIF node) {
		return (isRootOfNewAdapter(node) || node.hasChildren());
	}

	public boolean isRootOfNewAdapter(PPRTreeNodeIF node) {
		PPRTreeNodeIF parent = node.getParent();
		// A node counts as the root of an adapter when it has no parent, or when its parent was
		// produced by a different tree walker.
		return ((parent==null) || (parent.getTreeWalker()!=node.getTreeWalker()));
	}

	public void filterFiles() {
		filterFiles(_currentNode);
	}
	
	private void filterFiles(PPRTreeNodeIF iFilterNode) {
		_trace.traceText("PPRFileOpenKeyTableModel.filterFiles");
		if (iFilterNode!=null) {
			PPRTreeNodeIF currentNode = null;
			Vector files = new Vector();
			for (Enumeration iterator = iFilterNode.getChildren(); iterator.hasMoreElements();) {
				currentNode = (PPRTreeNodeIF)iterator.nextElement();
				if (matchFilter(currentNode)) {
					files.addElement(currentNode.getId().toString());
				}
			}
			_keys = new String[files.size()];
			files.copyInto(_keys);
		}
	}
	
	
	private boolean matchFilter(PPRTreeNodeIF iNodeToMatch) {
		// Folders are always kept, whatever the type and text filters are, so the user can still
		// navigate.
		boolean ret = isFolder(iNodeToMatch);
		if (!ret) { // if iNodeToMatch is not a folder
			String nodeLabel = iNodeToMatch.getLabel().trim();
			boolean validType = (_fileTypes.length==0);
			for (int i = 0; i<_fileTypes.length && !validType; i++) {
				int index = nodeLabel.lastIndexOf(_fileTypes[i]);
				// The file type must be a suffix of the label. With ".txt", "a.txt" matches, but
				// "a.txt.bak" does not. An empty _fileTypes array accepts every file.
				validType = (index!=-1 && (nodeLabel.length() - _fileTypes[i].length() == index));
			}
			ret = (validType && _textFilter.matchFilter(nodeLabel));
		}
		return ret;
	}
	
	/**
	 * Gets the volatile property.
	 * Property name is prefixed with the table path.
	 *
	 * @param iPropertyName the property name
	 * @param iPerformIfNull whether to perform the request when the property is missing
	 * @return the volatile property
	 */
	private Object getVolatileProperty(String iPropertyName, boolean iPerformIfNull)
    {
      // Properties are namespaced by the table path, so each table keeps its own Results,
      // IdToIndex and MetaColumnIndexes within the shared session.
      Object res= _table.getSession().getVolatileProperty(_table.getPath()+"."+iPropertyName);
      if (res==null && iPerformIfNull)
      {
        // A missing property triggers a full performRequest, which loads the details and sorts the
        // keys, and then the property is read again.
        performRequest();
        res= _table.getSession().getVolatileProperty(_table.getPath()+"."+iPropertyName);
      }
      return res;
    }

	/**
	 * Sets the volatile property.
	 *
	 * @param iPropertyName the property name
	 * @param iValue the value
	 */
	private void setVolatileProperty(String iPropertyName, Object iValue)
    {
      _table.getSession().setVolatileProperty(_table.getPath()+"."+iPropertyName, iValue);
    }

	/**
	 * Removes the volatile property.
	 *
	 * @param iPropertyName the property name
	 */
	private void removeVolatileProperty(String iPropertyName)
    {
      _table.getSession().removeVolatileProperty(_table.getPath()+"."+iPropertyName);
    }

    /**
     * Method start. 
     * @param iSession the session
     */
    public void start(CATSession iSession)
    {
    	_trace.traceText("PPRFileOpenKeyTableModel.start");
      	super.start(iSession);
    }
    

 
    /**
     * Method performRequest. 
     * Loads the details if needed and sorts the keys on the last sorted column.
     */
    private void performRequest()
    {	
    	_trace.traceText("PPRFileOpenKeyTableModel.performRequest");
    	
    	CATColumnSort columnToSort =_table.getLastSort();
    	
    	if (_areDetailsOn) {
    		getDetails(_keys);
    	}
    	// Sorts _keys in place. _keys must be non-null here, which means filterFiles has run at
    	// least once before this point.
    	if (columnToSort!=null && (_keys.length>0)) {
	   		FileOpenComparator comparator = new FileOpenComparator(columnToSort._col);
	   		CATSortServices.sort(_keys, comparator, columnToSort._ascending);
    	}
    }

    /**
     * Method stop. 
     * Releases the volatile properties held for the table.
     * @param iSession the session
     */
    public void stop(CATSession iSession)
    { 	
      _trace.traceText("PPRFileOpenKeyTableModel.stop");
      super.stop(iSession);

      // Passing false avoids starting a server request just to clean up.
      Hashtable idToIndex = (Hashtable)getVolatileProperty("IdToIndex", false);
      if(idToIndex!=null)
      {
        idToIndex.clear();
                
	    removeVolatileProperty("IdToIndex");
     }
      
      ReplicaHolder tmp = (ReplicaHolder)getVolatileProperty("Results", false);
	  if (tmp!=null)
	  {
	  	  // Replica classes are cleaned before the holder is dropped from the session.
	  	  PPRReplicaServices.cleanReplicaClasses(tmp.getValue());
		  removeVolatileProperty("Results");
      }
      
      removeVolatileProperty("MetaColumnIndexes");
    }

    /**
     * Must return a cell value.
     * @param  iKey a row key
     * @param  iColumn a column number
     * @return the retrieved cell value
     */
    public String getCell(String iKey, int iColumn)
    {
    	String result = null;
    	PPRTreeNodeIF node = getTreeNode(iKey);
    	if (node!=null) {
	    	switch (iColumn)
	        {
	        	case 0: //Label
	    			result = node.getLabel().trim();
	    			break;
	    		default:
			      	int valueType = getValueType(iColumn);
					Object value = getValue(iKey, iColumn);
			      	try
					{
						switch(valueType)
					      {
					        case 1:
					          // Type 1 values are cast to Integer and type 10 values to Date. A
					          // value of another class raises an exception that is traced, and the
					          // cell then shows "".
					          result = (value==null)?"":(PPRInfoFormatPrefs.getNumberFormat(_table.getSession())).format(((Integer)value).intValue());//the int value
					       	  break;
					        case 10:
					          result = (value==null)?"":(PPRInfoFormatPrefs.getDateFormat(_table.getSession())).format((Date)value);//the date value
					       	  break;
					        default:
					          result = (String)value;//the string value
					      }
					}
					catch(Exception e)
					{
						_trace.traceException("PPRFileOpenKeyTableModel.getCell", e);
					}
	    	}
    	}
		return (result==null)?"":result;
    }


    /**
     * Returns the count of columns in the file open result list.
     *
     * @return the count of columns managed in the file open result list
     */
    public int getColumnCount()
    {
    	//Init to 1 column
    	int res = 1;
    	if (_areDetailsOn) {
    		// The column count depends on MetaColumnIndexes. Reading it can trigger a server
    		// details request through performRequest.
    		res += ((int[])getVolatileProperty("MetaColumnIndexes", true)).length;
		}
        return res;
    }

    /**
     * Returns the title of the column.
     *
     * @param  iColumn a column number 
     * @return the column's title
     */
    public String getColumnTitle(int iColumn)
    {
    	String res=null;

      	switch (iColumn)
        {
	    	case 0: //Label
      	    	res = _table.getNLS("ColumnTitle"+iColumn,"ColumnTitle"+iColumn);
	    	break;

	    	default:
	    		res = getAttributeName(iColumn);
				// remove the part starting at the last "("
	    		int index = res.lastIndexOf("(");
	    		if (index!=-1) {
	    			res = res.substring(0, index);
	    		}
	    	break;
        }
      	return (res==null) ? "" : res; 
    }

    /**
     * Returns the count of keys in the table.
     *
     * @return the count of keys in the table
     */
    public int getKeyCount()
    {
    	return (_keys==null)?0:_keys.length; 
    }

  /**
   * Must fill the array with keys starting at especified offset.
   * @param  iOffset the offset since this method starts filling
   * @param  iKeys   the array of keys to be filled
   */
  public void getKeys(int iOffset, String[] iKeys)
  {
    _trace.traceText("PPRFileOpenKeyTableModel.getKeys");
    
    if(_keys != null)
    {
      // Forces performRequest when no Results are cached. This loads the details and sorts _keys
      // in place, so it must run before the copy for the rows to come out in sorted order.
      getVolatileProperty("Results", true);      
      // The caller must keep iOffset + iKeys.length within getKeyCount(), because no bounds check
      // is done here.
      System.arraycopy(_keys, iOffset, iKeys, 0, iKeys.length);
    }
  }

    private ClassDef getMetaModel()
    {
        ClassDef metaModel = null;
        ReplicaHolder tmp = (ReplicaHolder)getVolatileProperty("Results", true);
        
        if (tmp!=null)
        {
    	   Replica replica = tmp.getValue();
    	   if (replica!=null)
    	   {
    		 ClassDefSet classes = replica.getClasses();
    			
		     if(classes!=null)
		     {
				metaModel = classes.getItem("_AllModel_");	
				
		     }
    	   }
        }
       return metaModel;
    }
    
    private ClassDef getRealModel(String iRealModelName)
    {
        ClassDef realModel = null;
        ReplicaHolder tmp = (ReplicaHolder)getVolatileProperty("Results", true);
        
        if (tmp!=null)
        {
    	   Replica replica = tmp.getValue();
    	   if (replica!=null)
    	   {
    		 ClassDefSet classes = replica.getClasses();
    			
		     if(classes!=null)
		     {
		    	realModel = classes.getItem(iRealModelName);
				
		     }
    	   }
        }
       return realModel;
    }    
   

    
    /**
     * Method getIndexFromId.
     * Get Index in the Instaces tab which correspond to the picked id
     * @param iKeeyId the string id of the selected cell
     * @return int Index in the Instaces tab or -1 if not found
     */
    private int getIndexFromId(String iKeeyId)
    {
        int res = -1;
        Hashtable idToIndex = (Hashtable)getVolatileProperty("IdToIndex", false);
        if (idToIndex!=null)
        {
		    Integer index = (Integer)idToIndex.get(iKeeyId);
		    if (index!=null) {
		    	res = index.intValue();
		    }
        }
        return res;
    }  
    
    /**
     * Gather details for specified keeys. Fill object replica.
     */
    private void getDetails(String iKeys[]) {
    	_trace.traceText("PPRFileOpenKeyTableModel.getDetails "+iKeys.length);

    	Hashtable mergedKeys = new Hashtable();
    	PortalUID uids[] = new PortalUID[iKeys.length];
    	Vector typeNames = new Vector();
    	PortalUID tmpUid = null;
    	String tmpType;
    	for (int i = 0; i < iKeys.length; i++) {
    		tmpUid = PortalUIDServices.convertToUID(iKeys[i]);
   			uids[i] = tmpUid;
    		tmpType = tmpUid.getType();
    		if (!typeNames.contains(tmpType)) {
	    		typeNames.addElement(tmpType);
    		}
    		// Keyed by the UID without its "env:" prefix, so getCorrespondingKey can find the
    		// original row key even when the replica reports a UID with a different prefix form.
    		mergedKeys.put(getAbsoluteUid(tmpUid), iKeys[i]);
    	}
		ReplicaHolder returnHolder = new ReplicaHolder();
    	try {
			PPREngineControler.getPPRWSEngine().getObjectsProperties(
					_table.getSession(), uids, "_QUERYMASK", returnHolder);
    } catch (CATPPRCtrlError ex) {
        _trace.traceException("PPRFileOpenKeyTableModel.getDetails", ex);
    }
		// Results is stored even when the server call threw, so later reads of Results do not
		// trigger performRequest again and loop.
		PPRReplicaServices.checkReplicaModels(returnHolder, null);
    	setVolatileProperty("Results", returnHolder);

      	//set MetaColumnIndexes property
      	ClassDef metaModel = getMetaModel();
      	int[] indexes = null;
		Vector listOfColumnIndexes = new Vector();
		if (metaModel!=null)
		{
			AttributeDefList attributes = metaModel.getAttributes();
			AttributeDef myAttribute = null;
			String attrName=null;
			int index = -1;
		    String attributeStringName;
			for(int i=0; i<attributes.getCount(); i++)
			{
				myAttribute=attributes.getItem(i);
				attrName= myAttribute.getName();
	    		index = attrName.lastIndexOf("(");
	    		attributeStringName = (index==-1) ? attrName : attrName.substring(0, index);
	    		attributeStringName = attributeStringName.trim().toUpperCase();
	    		// Avoid not supported internal attribute
	    		if (!attributeStringName.equals("UID") && 
	    				!attributeStringName.equals("NAME") &&
	    				!attributeStringName.equals("PATH")) {
	    			listOfColumnIndexes.addElement(new Integer(i));
	    		}
			}
		}
		indexes = new int[listOfColumnIndexes.size()];
		for (int i = 0; i<indexes.length; i++) {
			indexes[i]=((Integer)listOfColumnIndexes.elementAt(i)).intValue();
		}
		setVolatileProperty("MetaColumnIndexes", indexes);

		// create IdToIndex
		String tmpUidStr;
		ClassDef realModel;
		InstanceSet realInstances;
		Hashtable idToIndex;
		realModel = null;
      	realInstances = null;
      	idToIndex = new Hashtable();
		for (int i = 0; i<typeNames.size(); i++) {
			realModel =  getRealModel((String)typeNames.elementAt(i));
			if (realModel!=null) {
				realInstances = realModel.getInstances();
				for(int j=0; j<realInstances.getCount(); j++)
				{      		
					tmpUidStr = (String)PPRReplicaServices.getInstanceValue(realInstances.getItem(j), "UID");
					if (tmpUidStr!=null) {
						// Maps the row key back from the UID reported by the replica, with the
						// environment prefix dropped on both sides. A UID with no matching key is
						// skipped.
						tmpUidStr = getCorrespondingKey(tmpUidStr, mergedKeys);
						if (tmpUidStr!=null) {
							idToIndex.put(tmpUidStr, new Integer(j));
						}
					}
				}
			}
		}
		setVolatileProperty("IdToIndex", idToIndex);
        
    }

	private final static String getAbsoluteUid(PortalUID iUid) {
		String label = iUid.getID();
		String env = iUid.getEnvironment()+":";
		// For example, with environment "env" the id "env:abc" becomes "abc". An id without that
		// prefix is returned unchanged.
		if (label.startsWith(env)) {
			// cut environment prefix
			label = label.substring(env.length());
		}
		return label;
	}
	
    private String getCorrespondingKey(String iUid, Hashtable iCorrespondingKeysTable) {
    	String correspondingKey = null;
    	if (iUid!=null) {
	    	correspondingKey = getAbsoluteUid(PortalUIDServices.convertToUID(iUid));
    		if (correspondingKey!=null) {
				correspondingKey = (String)iCorrespondingKeysTable.get(correspondingKey);
    		}
    	}
    	return correspondingKey;
    }    

    /**
     * Method getValueType.
     * Get type of an attribute. It may be a call to the server
     * @param iColumn The column number
     * @return int The column Type
     */
    protected int getValueType(int iColumn)
   {
      int res= 0;

     	ClassDef metaModel = getMetaModel();
     	if (metaModel!=null)
     	{
	 		// Column 0 is the label, so detail column n maps to MetaColumnIndexes[n-1]. For
	 		// example, column 2 reads the attribute at indexes[1] of the "_AllModel_" class.
	 		int[] indexes= (int[]) getVolatileProperty("MetaColumnIndexes", true);
			AttributeDef myAttribute = metaModel.getAttributes().getItem(indexes[iColumn-1]);
			
	  		// The value type of every attribute is read from the first instance of the meta model.
	  		// The result is 1 for integers, 10 for dates and anything else for text, as getCell
	  		// and the comparator expect.
	  		Integer tmp = (Integer)PPRReplicaServices.getInstanceValue(metaModel.getInstances().getItem(0), myAttribute.getName());
	  		if (tmp!=null)
	  			res = tmp.intValue();
		}
      return res;
   }

    
    private String getAttributeName(int iColumn)
    {
    	String res = null;
    	
     	ClassDef metaModel = getMetaModel();
     	if (metaModel!=null)
     	{
	 		int[] indexes= (int[]) getVolatileProperty("MetaColumnIndexes", true);
			res = metaModel.getAttributes().getItem(indexes[iColumn-1]).getName();
     	}

		return res;
    }

    /**
     * Method getValue.
     * May be a call to the server
     * @param iKey the string id of the selected cell
     * @param iColumn The column number
     * @return Object the column Value
     */
    private Object getValue(String iKey, int iColumn)
   {
      Object res = null;

      ClassDef realModel = getRealModel(PortalUIDServices.convertToUID(iKey).getType());
      if (realModel!=null) {
	 	  InstanceSet instances = realModel.getInstances();
	      int currentIndex = getIndexFromId(iKey);
	      if (currentIndex!=-1) {
	      	// Returns null when the key is not in IdToIndex, for example when the details were
	      	// never loaded.
	      	res= PPRReplicaServices.getInstanceValue(instances.getItem(currentIndex), getAttributeName(iColumn) );
	      }
      }
	 
      return res;
   }

    /**
     * Method getType.
     * Get type of a cell.
     * @param  iKey string id of the row
     * @param  iColumn The column number
     * @return int The cell type
     */
    public int getType(String iKey, int iColumn)
    {
      int res = 0;

        switch (iColumn)
        {
	        case 0:// Label
	        	res = 1;
	        	break;
	        default :
	        	break;
        }
	      
      return res;
    }
 

    /**
     * Must return the image which are shown in the cell.
     * @param  iKey a row key
     * @param  iColumn a column number
     * @return the image name
     */
    public String getImage(String iKey, int iColumn)
    {
    	String image = null;
    	PPRTreeNodeIF node = getTreeNode(iKey);
    	if (node!=null) {
	    	switch (iColumn)
	        {
	        	case 0: //Label
	    			image = node.getIcon();
	    			if (image!=null && image.indexOf('.')< 0) {
	    				image = image+".gif";
	    			}
	    		default:
	    			break;
	    	}
    	}
        return (image==null)?"" : image;  
    }

    /**
     * Method isColumnSortable.
     * 
     * @param   iColumn The column number 
     * @return  whether the column is sortable or not
     * 
     */
    public boolean isColumnSortable(int iColumn)
    {
      return true;
    }
 
  /**
   * FileOpenComparator.
   */
  private class FileOpenComparator implements CATIComparator
  {

    private int _columnIndex = -1;

	private Collator _collator = null;	
    
    /**
     * Creates a comparator on the given column.
     * 
     * @param iColumnIndex the column index
     */
    public FileOpenComparator(int iColumnIndex)
    {
		_columnIndex = iColumnIndex;
    }

  	/**
	 * Compares two integers, a null value being lower than any other.
	 * 
	 * @param  iInteger1 the first integer.
	 * @param  iInteger2 the second integer.
	 * @return an integer -1, 0, or 1 as the first argument is less than, equal to, or greater than the second. 
	 */
    public int compareIntegers(Integer iInteger1, Integer iInteger2)
    {
   		if (iInteger1==null)
      	{
            return  (iInteger2==null) ? 0 : -1;
      	} else if (iInteger2==null)
      	{
            return 1;
      	} 
		int i1 = iInteger1.intValue();
		int i2 = iInteger2.intValue();
		return i1<i2 ? -1 : (i1==i2 ? 0 : 1);
    }

  	/**
	 * Compares two dates, a null value being lower than any other.
	 * 
	 * @param  iDate1 the first date.
	 * @param  iDate2 the second date.
	 * @return an integer -1, 0, or 1 as the first argument is less than, equal to, or greater than the second. 
	 */
    public int compareDates(Date iDate1, Date iDate2)
    {
        if (iDate1==null)
        {
            return  (iDate2==null) ? 0 : -1;
      	} else if (iDate2==null)
      	{
            return 1;
      	}
        return iDate1.before(iDate2) ? -1 : (iDate1.equals(iDate2) ? 0 : 1);
    }
 
  
  private Collator getCollator()
	{
		if (_collator==null)
		{
			_collator = Collator.getInstance();
			// SECONDARY strength ignores case differences but keeps accent differences. For
			// example, "readme" and "README" compare as equal.
			_collator.setStrength(Collator.SECONDARY);
		}
		return _collator;
	}

   	/**
	 * Comparaison. Build on the sort selected column
	 * 
	 * @param  iKey1 the key of the first row to compare.
	 * @param  iKey2 the key of the second row to compare.
	 * @return an integer -1, 0, or 1 as the first argument is less than, equal to, or greater than the second. 
	 */
	public int compare(Object iKey1, Object iKey2)
	{
		PPRTreeNodeIF currentNode1 = getTreeNode((String)iKey1);
		PPRTreeNodeIF currentNode2 = getTreeNode((String)iKey2);
		
	    boolean isFolder1 = isFolder(currentNode1);
	    boolean isFolder2 = isFolder(currentNode2);
	    
	    // Folders always sort before files, in both ascending and descending order. Within each
	    // group the selected column decides the order.
	    if (isFolder1!=isFolder2) {
	    	// directories first
			return (isFolder1)?-1:1;
	    } else {
	    
			Object objValue1;
			Object objValue2;
	        if (_columnIndex==0) {
	        	// Label
				objValue1 = currentNode1.getLabel();
				objValue2 = currentNode2.getLabel();
			} else {
				
				objValue1 = getValue((String)iKey1, _columnIndex);
				objValue2 = getValue((String)iKey2, _columnIndex);
		        // Compare integer and date values by their type, other values as text
		        if (objValue1 instanceof Integer && objValue2 instanceof Integer) {
		        	return compareIntegers((Integer)objValue1, (Integer)objValue2);
		        } else if (objValue1 instanceof Date && objValue2 instanceof Date) {
		        	return compareDates((Date)objValue1, (Date)objValue2);
		        }
			}
			String value1 = objValue1 == null ? "" : objValue1.toString();
		    String value2 = objValue2 == null ? "" : objValue2.toString();
			
	    	return getCollator().compare(value1,value2);
	    }
	}	

  }
}
