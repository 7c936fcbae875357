/*
 * Hosts a QueryDialog and fills it when a query document is opened for this instance. After start
 * subscribes to file events, filesOpened reads the first opened document's URL for a specification
 * name, a label, store keys for a parent object and its parents, and a clash value. It then builds
 * a querySession from the specification, names the instance, and tells the dialog whether to list
 * queryable types or show the parent's results. The static indices table is shared by every
 * instance and numbers the names they take.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.awt.AWTToolbarContainer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.queryTool.descriptor.querySession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;

public class queryCatlet extends CATlet implements FilesListener, LogonListener{

	Panel dialog = null;

	String cacheUser = null;
	querySession session = null ;
	/**
	 * Maps a base name to how many instances have been named from it so far.
	 */
	static Hashtable indices = new Hashtable();
	public queryCatlet()
	{
		// Any exception is printed and construction goes on, so the catlet may exist without its
		// dialog or without being registered as a publisher.
		try
			    {
			((CATlet)this).views = new ViewInterface[0];
			((CATlet)this).models = new Model[0];
			dialog = new QueryDialog();
			((AWTToolbarContainer)this).add(dialog);
			((Component)this).setSize(((CATlet)this).getPreferredSize());
			((Container)this).validate();
			Hookup.addPublisher(this);
			    }
		catch(Exception e) { e.printStackTrace();}
	}
	public void start() {
	try
	{
		// Registration made in start is undone in cleanup together with the publisher entry added
		// by the constructor.
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
	}
	catch(Exception e) {e.printStackTrace();}
	}
	public void stop() {
	}
	public void cleanup() {
	Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
	Hookup.removePublisher(this);
	}

protected void activate(){}

protected void deactivate(){}

public void filesUnselected(FilesEvent evt) {
	}

	public void filesSelected(FilesEvent evt) {
	}

	public void filesOpened(FilesEvent evt) {

		PELeaf parent = null;
		PELeaf[] ans = new PELeaf[0];
		String clash="";
		Document [] files = evt.getFiles();
		String name = evt.getInstanceName();

		//the files opened are not for this catlet's instance
		if(name !=null && name.compareTo(((CATlet)this).getName())!=0)
			return;

		String instance = "";
		String labelinstance = "";
		String specification ="";
		String queryName ="";

		//open document processing; get the specification name
		if (files[0] instanceof URLDocument)
		{
			String urlstring = ((URLDocument)files[0]).getURLasString();
			System.out.println("_______________ url = " + urlstring);

			// A URL without this query-type marker leaves the specification empty, which leads to
			// the no-template message below.
			if (urlstring.indexOf("type.com.casta.generic.Query")!=-1)
			{
				int start = urlstring.indexOf("Specification=");
				int end = urlstring.indexOf("&",start+1);
				if(end == -1)//portal last parameter
				{
					end = urlstring.length();
				}

				if(start != -1)
				{
					// The offset 14 is the length of "Specification=", so
					// "...Specification=Parts&..." gives "Parts", then "Parts.properties".
					specification = urlstring.substring(start+14,end);
					specification = specification+".properties";
				}
				//label object
				start = urlstring.indexOf("&InstanceName");
				if(start != -1)
				{
					// The offset 14 skips "&InstanceName" plus one more character. The label ends
					// where a following "&_parents" begins, else at the next '&' or the URL end.
					end = urlstring.indexOf("&_parents",start+14);
					if(end == -1)
					{
						end = urlstring.indexOf("&",start+14);
					}
					if(end == -1)//portal last parameter
					{
						end = urlstring.length();
					}
					labelinstance = urlstring.substring(start+14,end);
				}
				//get parent object
				start = urlstring.indexOf("_portalObject=");
				if(start > 0)
				{
					end = urlstring.indexOf("&",start+1);
					if(end == -1)//portal last parameter
					{
						end = urlstring.length();
					}

					// The offset 14 is the length of "_portalObject="; the text after it is a key
					// into dataObjectStore, whose entry must be a PELeaf.
					String dataStoreKey = urlstring.substring(start+14,end);
					System.out.println("dataStoreKey:"+dataStoreKey);
					if(dataStoreKey != null)
					{
						parent = (PELeaf)dataObjectStore.get(dataStoreKey);
					}
				}


				//get parent objects
				start = urlstring.indexOf("_parents=");
				if(start > 0)
				{
					end = urlstring.indexOf("&",start+1);
					if(end == -1)//portal last parameter
					{
						end = urlstring.length();
					}

					// The offset 9 is the length of "_parents="; this key's entry must be a PELeaf
					// array, and without it ans stays an empty array.
					String dataStoreKey = urlstring.substring(start+9,end);
					System.out.println("dataStoreKey:"+dataStoreKey);
					if(dataStoreKey != null)
					{
						ans = (PELeaf[])dataObjectStore.get(dataStoreKey);
						if (ans != null)
						 System.out.println("ANS length:"+ ans.length);
					}
				}
				//get clash
				start = urlstring.indexOf("_queryclash=");
				if(start > 0)
				{
					end = urlstring.indexOf("&",start+1);
					if(end == -1)//portal last parameter
					{
						end = urlstring.length();
					}

					// The offset 12 is the length of "_queryclash="; a non-empty value switches
					// the no-parent path to the clash branch.
					String dataStoreKey = urlstring.substring(start+12,end);
					if(dataStoreKey != null)
					{
						clash = dataStoreKey;
					}
				}

			}

			if(specification != null  && specification.length()>0)
			{
				session = new querySession(specification);

				//we get the satifying preferred query name
				queryName = session.getPreferredQuery();

				(((QueryDialog)dialog)).setQuerySession(session);
				PEType[] types = null;
				String objectname = null;
				// Without a parent the name comes from the session, replaced by its localized
				// widget string when that is non-empty; with a parent the URL label is used.
				if(parent == null)
				{

					//root name
					objectname = session.getName();
					String developer = PELanguage.getWidgetsString(objectname);
					if(developer != null && developer.length() !=0)
						objectname = developer;
				}
				else
				{
					objectname = labelinstance;
				}
				// Adds a running number, so the first two instances from "Query" become "Query-1"
				// and "Query-2", and later events must carry that numbered name.
				objectname = calculate_indice(objectname);
				((CATlet)this).setName(objectname);
					System.out.println("_______________ Add Name = " + ((CATlet)this).getName());


				if(parent == null)
				{
					types = session.getTypes();

					if(types != null)
					{
						for(int k=0;k < types.length ;k++)
						{
						System.out.println("_______type :"+((PELeaf)types[k]).getName());
						}
					}
					//object could be queried is defined
					if(clash.length()>0 && types !=null && types.length >0)
					{
						PEType[] realtype = new PEType[1];


						// When several types are named "CLASH", the last one is kept.
						for(int k=0;k < types.length ;k++)
						{
							if(((PELeaf)types[k]).getName().equals("CLASH"))
							{
								realtype[0] = types[k];
							}
						}

						//we found a clash as an opject could be queried
						if(realtype[0] != null)
							(((QueryDialog)dialog)).buildobjectcouldqueried(realtype,queryName,clash);
						else
						{
							String resultstr = PELanguage.getMessagesString("NoDispo_Str");
							(((QueryDialog)dialog)).dcchosen.setText(resultstr);
							(((QueryDialog)dialog)).submit.setEnabled(false);
						}
						// Each of the three branches in the no-parent case returns, so
						// buildGetParentResult below runs only when a parent object was found.
						return;
					}
					else if (types != null && types.length>0)//we found an object could queried
					{
						//we cut out the clash object if exist from the object could be queried
						boolean template = false;
						Vector remain = new Vector();
						// Types named "CLASH" are dropped from the list the dialog offers when no
						// clash value was given.
						for(int k=0;k < types.length ;k++)
						{
							if(((PELeaf)types[k]).getName().equals("CLASH"))
							{
								template = true;
							}
							else
								remain.addElement(types[k]);
						}

						Object [] tab = null;
						if(template == true)
						{
							types = new PEType[types.length-1];
							remain.copyInto(types);


							(((QueryDialog)dialog)).buildobjectcouldqueried(types,queryName);
						}
						else
							//we found an object could queried
						(((QueryDialog)dialog)).buildobjectcouldqueried(types,queryName);

						return;
					}
					else
					{
						String mess = PELanguage.getMessagesString("InconsistantQueryAndEnv");

						mess = mess+" ( " + specification+" )";
						(((QueryDialog)dialog)).setText(mess);
						return;
					}

				}
				(((QueryDialog)dialog)).buildGetParentResult(parent,ans);
			} //end of specification !=null
			else
			{
				String mess = PELanguage.getMessagesString("NoTemplateFileAssociated");
				(((QueryDialog)dialog)).setText(mess);
			}

		}


	
	}

	public void setCacheUser(String id)
	{
		cacheUser = id;
	}
	public String getCacheUser()
	{
		return cacheUser;
	}

	public void logonPerformed(LogonEvent evt) {
		((CATlet)this).setClientID(evt.getClientID());
		((CATlet)this).setServerHost(evt.getServerHost());
		setCacheUser(evt.getUserName());
	}

	private String calculate_indice (String name)
	{
		String objectname = name;
		Integer ind = new Integer(0);
		if(indices.containsKey(name))
		{
			ind = (Integer)indices.get(name);
		}

		// The counter starts at zero when a name is first seen, so its first result ends in "-1".
		ind = new Integer(ind.intValue()+1);
		indices.put(name,ind);

		objectname = objectname +"-"+ ind;


		return objectname;
	}
}
