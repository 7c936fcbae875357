/*
 * A catlet that hosts a QueryDialog and sets it up when a query document is opened. It listens for
 * file events between start and cleanup. filesOpened pulls the template name, instance name,
 * stored objects and clash key out of the first document's URL. It then builds a querySession from
 * the template and passes the types it finds, or a parent object and its children, to the dialog.
 * Each set-up renames the catlet with a per-label counter, and logon events store the client, host
 * and user.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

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

import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;

public class queryCatlet
        extends CATlet
        implements FilesListener, LogonListener {

    /**
     * Always holds a QueryDialog; it is cast back to that type wherever dialog methods are needed.
     */
    Panel wb = null;
    String cacheUser = null;
    /**
     * Replaced by a new session each time a document with a template is opened.
     */
    querySession qS = null;

    public queryCatlet() {
        try {

            views = new ViewInterface[0];
            models = new Model[0];

            wb = new QueryDialog();
            add(wb);
            setSize(getPreferredSize());
            validate();
            // Registered as a publisher here and removed in cleanup, so cleanup must run before
            // the catlet is discarded.
            Hookup.addPublisher(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            Hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
    }

    public void cleanup() {
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
        Hookup.removePublisher(this);
    }

    protected void activate() {
    }

    protected void deactivate() {
    }

    public void filesUnselected(FilesEvent e) {
    }

    public void filesSelected(FilesEvent e) {
    }

    /**
     * Static, so the counters are shared by every queryCatlet. It maps each label to the last
     * number used as its suffix.
     */
    static Hashtable indices = new Hashtable();


    public void filesOpened(FilesEvent e) {

        PELeaf targetroot = null;
        PELeaf[] theChilds = new PELeaf[]{};
        com.lanvebex.catweb.documents.Document[] opendocs = e.getFiles();
        
        String instanceName = e.getInstanceName();
        // A null instance name lets every catlet handle the event; a named one is handled only by
        // the catlet with that name.
        if (instanceName != null && instanceName.compareTo(getName()) != 0)
            return;
        String CATPartFile = "";
        String InstanceName = "";
        String templateFile = "";
        String queryclash = "";
        
        Object rms = null;
        
        // Only the first opened document is examined, and only when it is a URLDocument.
        if (opendocs[0] instanceof com.lanvebex.catweb.documents.URLDocument) {
            URLDocument d = (URLDocument) opendocs[0];
            String url = d.getURLasString();
            //for debug
             System.out.println("_______________ url = " + url);
            
            // Any other URL leaves templateFile empty, which leads to the
            // "NoTemplateFileAssociated" message below.
            if (url.indexOf("type.com.casta.generic.Query") != -1) {
                String specfid = "Specification=";
                // If "Specification=" is absent, m_tart is -1 and no template file is set.
                int m_tart = url.indexOf(specfid);
                // For example, "...Specification=abc&x=1" gives spec "abc" and templateFile
                // "abc.properties".
                int end = url.indexOf("&", m_tart + 1);
                if (end==-1)
                	end = url.length();
                if (m_tart != -1) {
                    String spec = url.substring(m_tart + specfid.length(), end);
                    templateFile = spec + ".properties";
                }
                String instancefid = "&InstanceName";
                int index1 = url.indexOf(instancefid);
                // InstanceName ends where a following "&_parents" begins; if that is absent it
                // ends at the next '&' or at the end of the URL.
                if (index1 != -1) {
                    String titlefid = "&_parents";
                    // For example, "&InstanceName=Foo&_parents=K" gives InstanceName "Foo".
                    int index2 = url.indexOf(titlefid, index1);
                    if (index2 == -1)
                        index2 = url.indexOf("&", index1 + 1);
                    if (index2 == -1)
                        index2 = url.length();
                    // skip the '=' that follows the parameter name
                    InstanceName = url.substring(index1 + instancefid.length() + 1, index2);
                }

                String objectfid = "_portalObject=";
                int index3 = url.indexOf(objectfid);
                // The check is "> 0" rather than "!= -1", so a match at position 0 is not read;
                // the same rule applies to the other lookups below.
                if (index3 > 0) {
                    int index4 = url.indexOf("&", index3 + 1);
        	        if (index4==-1)
                	    index4 = url.length();
                    String dataStoreKey = url.substring(index3 + objectfid.length(), index4);
                    //for debug
                    System.out.println("dataStoreKey:" + dataStoreKey);                   
                     if (dataStoreKey!=null)
                       targetroot = (PELeaf) dataObjectStore.get(dataStoreKey);                    
                }

                String Parentfid = "_parents=";
                int index5 = url.indexOf(Parentfid);
                if (index5 > 0) {
                    int index6 = url.indexOf("&", index5 + 1);
        	        if (index6==-1)
                	    index6 = url.length();
                    String dataStoreKey = url.substring(index5+Parentfid.length(), index6);
                    //for debug
                    System.out.println("dataStoreKey:" + dataStoreKey);                   
                    if (dataStoreKey!=null) {
                       // A missing key makes theChilds null, replacing the empty array it started
                       // with.
                       theChilds = (PELeaf[]) dataObjectStore.get(dataStoreKey);
                       if (theChilds!=null)
                          //for debug
                    	  System.out.println("ANS length:"+theChilds.length);
                    }
                }


                String querykeyfid = "_queryclash=";
                int index7 = url.indexOf(querykeyfid);
                if (index7 > 0) {
                    int index8 = url.indexOf("&", index7 + 1);
        	        if (index8==-1)
                	    index8 = url.length();
                    // Any non-empty value switches the set-up below to the CLASH-only query.
                    String clash = url.substring(index7 + querykeyfid.length(), index8);
                    if (clash!=null)
                    	queryclash=clash;
                }

            }
            // Empty when the URL is not a query URL or has no Specification parameter.
            if (templateFile != null && templateFile.length() > 0) {
                qS = new querySession(templateFile);
                String attributelist = qS.getPreferredQuery();
                ((QueryDialog) wb).setQuerySession(qS);
                PEType[] types = null;
                String label = null;

                // With no target object, the label is the widget text for the query name, falling
                // back to the raw name. With a target, the label is the instance name from the
                // URL.
                if (targetroot == null) {
                    String qString = qS.getName();
                    String widgetquery = PELanguage.getWidgetsString(qString);
                    label = (widgetquery == null || widgetquery.length() == 0) ? qString : widgetquery;
                } else {
                    label = InstanceName;
                }

                
                // For example, the first label "Parts" gives the name "Parts-1" and the next one
                // "Parts-2".
                String newname = calculate_indice(label);
                setName(newname);
                //for debug
                System.out.println("_______________ Add Name = " + getName());
                
                if (targetroot == null) {
                    types = qS.getTypes();
                    // Runs before the checks below, and only when a type array was returned.
                    if (types != null)
                        for (int i=0; i<types.length; i++)
                    	    System.out.println("_______type :"+types[i].getName());
                    if (queryclash.length() > 0 && types != null && types.length > 0) {

                        PEType[] dc_type = new PEType[1];
                        // If several types are named "CLASH", the last one found is used.
                        for (int j = 0; j < types.length; j++) {
                            if (types[j].getName().equals("CLASH")) {
                                dc_type[0] = types[j];
                            }
                        }
                        if (dc_type[0] != null)
                            ((QueryDialog) wb).buildobjectcouldqueried(dc_type, attributelist, queryclash);
                        else {
                            String DispoStr = PELanguage.getMessagesString("NoDispo_Str");
                            ((QueryDialog) wb).dcchosen.setText(DispoStr);
                            ((QueryDialog) wb).submit.setEnabled(false);
                        }

                    } else if (types != null && types.length > 0) {
                        // Set when at least one CLASH type is found; CLASH types are left out of
                        // an ordinary query.
                        boolean hasVariableHistory = false;
                        Vector type_v = new Vector();
                        for (int j = 0; j < types.length; j++) {
                            if (!(types[j].getName().equals("CLASH")))
                                type_v.addElement(types[j]);
                            else
                                hasVariableHistory = true; 
                        }
                        PEType[] dc_type = null;
                        if (hasVariableHistory) {
                            // Sized to types.length minus one, which matches type_v's size when
                            // exactly one CLASH type was dropped.
                            dc_type = new PEType[types.length - 1];
                            type_v.copyInto(dc_type);
                            ((QueryDialog) wb).buildobjectcouldqueried(dc_type, attributelist);
                        }
                        else
                            ((QueryDialog) wb).buildobjectcouldqueried(types, attributelist);
                    } else {
                        // Reached when the template yields no types; the message includes the
                        // template file name.
                        String message = PELanguage.getMessagesString("InconsistantQueryAndEnv") + " ( " + templateFile + " )";
                        ((QueryDialog) wb).setText(message);
                        return;
                    }

                } else {
                    ((QueryDialog) wb).buildGetParentResult(targetroot, theChilds);
                }

            } else {
                // The dialog shows this message and is otherwise left as it was.
                String message = PELanguage.getMessagesString("NoTemplateFileAssociated");
                ((QueryDialog) wb).setText(message);
            }

        }
        else CATPartFile = "";
    }

	public void setCacheUser(String intlv) {
		cacheUser = intlv;
	}

	public String getCacheUser() {
		return cacheUser;
	}

    public void logonPerformed(LogonEvent e) {
        // Stores the session details from the logon event on the catlet; the user name goes into
        // cacheUser.
        setClientID(e.getClientID());
        setServerHost(e.getServerHost());
        setCacheUser(e.getUserName());
    }

    private String calculate_indice(String tranName) {
        String new_name = tranName;
        // Counting starts at 0 and is incremented before use, so a label's first suffix is 1.
        Integer val_l = new Integer(0);
        if (indices.containsKey(tranName))
            val_l = (Integer) indices.get(tranName);
        val_l = new Integer(val_l.intValue() + 1);
        indices.put(tranName, val_l);
        new_name = new_name + "-" + val_l;
        return new_name;
    }

}
