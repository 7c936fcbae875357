/*
 * Runs a full-text search against each server listed in an XML config file and shows the matching
 * document nodes in a table, from which the user can add them to the document tree. initialize
 * builds the view, wires the listeners, loads the server list into ftsServers and opens the
 * setting repository; setViewDefaults then fills the query combo box from that repository. Each
 * click on the run-query button sends the typed text to every configured server, gathers the
 * returned IDs, maps them to XNodes through the master CATlet's document model and fills the
 * table. finishCommand adds the chosen nodes to the tree when accepted and writes the combo's
 * queries back to the repository.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovfulltextclient.plfclient.FtException;
import com.lanvebex.enovfulltextclient.plfclient.FtResultSet;
import com.lanvebex.enovfulltextclient.plfclient.FtSession;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.command.view.FullTextSearchView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FullTextSearchCommand extends DocumentCommand implements ActionListener, ChangeListener{

	// Constant definitions
        private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString ( "checkInSuccess" );
        private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString ( "checkInFailed" );
	private static final String mTitle = EnoviaLanguage.DocumentDirectorRB.getString ( "ftstitleTag" );

	private FullTextSearchView mView;	// the view

	/**
	 * Set by setMasterCATlet and used by finishCommand and actionPerformed without a null check,
	 * so the master CATlet must be set before either of them runs.
	 */
	private DocumentCATlet docCATlet;	// master CATlet
        private XNode xnode;
        private XNode[] xNodeSeq;

        /**
         * Cap on remembered queries: it bounds the ItemN keys read and written, the combo's
         * visible row count and the duplicate check in actionPerformed.
         */
        private int noOfQueries;

        /**
         * Stays null until initialize opens it under the name FullTextSettings, and
         * setViewDefaults checks for that null.
         */
        public SettingRepository docdirSettingRepository;
        
        /**
         * One String per configured server holding the serviceHost, iisNode and collection text
         * joined by ';', with the literal "null" for a missing part; filled by readServerSettings
         * and split again in actionPerformed.
         */
        private Vector ftsServers;        

	/**
       * Creates the command with its default values.
       **/
	public FullTextSearchCommand() {
		mView = null;
		docCATlet = null;
                xnode = null;
                xNodeSeq = new XNode[1];
                ftsServers = new Vector();
                noOfQueries = 10;
                docdirSettingRepository=null;
                
	}

	/**
       * Gets the current Name of the Command.
       * @return	A <code>String</code> containing the current
       *			Name of the Command.
       */
	public String getName() {
		return mTitle;
	}

	/**
       * Initialize the Command.<br>
       */
    @Override
    public void initialize() {
		super.initialize();

		mView = new FullTextSearchView();

        // The OK button is enabled only while the results table has a selection.
        mView.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
                {
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                    if (lsm.isSelectionEmpty())
                      setOkButtonEnabled(false);
                    else
                      setOkButtonEnabled(true);


                }

        });

       mView.bRunQuery.addActionListener(this);
       mView.cbSearch.addActionListener(this);

       // Only fills ftsServers from the config file; it does not use the repository, which is
       // opened just below.
       readServerSettings();

       // The queries which are specified using this search are all stored in a file
       docdirSettingRepository = SettingRepository.getRepository ("FullTextSettings");



	}

	/**
       * Starts the command.
       * Always returns true.
       */
	protected boolean startCommand() {
		DocumentCATlet.trace.println("Entering FullTextSearchCommand::startCommand()");

                DocumentCATlet.trace.println("Exiting FullTextSearchCommand::startCommand()");
		return true;
	}

	/**
       * Cleanup the Command.<br>
       * Adds the found nodes to the tree and stores the recent queries.
       * @param clean	If true, adds the found nodes to the tree;
       */
    @Override
    protected void finishCommand(boolean clean)
	{
		DocumentCATlet.trace.println("Entering FullTextSearchCommand::finishCommand()");
		// If OK, add the found nodes to the tree.
		if (clean) {
                    docCATlet.addToTree(mView.getXNodeSeq(), true);
		}

		// End of work, cleanup listeners and command
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		// releaase listener
		mView.bRunQuery.removeActionListener(this);
                mView.cbSearch.removeActionListener(this);

                // write the queries to a setting file
                int noOfDispQry = noOfQueries;
                // Writes at most noOfQueries entries; with 4 combo items only Item1 to Item4 are
                // written, and no higher keys are written or removed here.
                if(mView.cbSearch.getItemCount() < noOfQueries)
                    noOfDispQry = mView.cbSearch.getItemCount();
                String strvalue=null;

                for(int i=0; i<noOfDispQry; i++) {
                    strvalue = (String)mView.cbSearch.getItemAt(i);
                    try {
                        // Commit and save run after every single write, so a failure on one item
                        // is printed and the loop goes on with the next.
                        docdirSettingRepository.writeString("Item"+(i+1), strvalue);
                        docdirSettingRepository.commit ();
                        docdirSettingRepository.saveRepository ();
                    }catch(SettingException se) {
                        se.printStackTrace();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
		DocumentCATlet.trace.println("Exiting FullTextSearchCommand::finishCommand()");
	}

	/**
       * Returns the current view panel.
       * @return JPanel
       */
   @Override
    protected JPanel getViewPanel() {
		return mView;
	}

	/**
       * Sets default values to the view components
       */
   @Override
    protected void setViewDefaults() {

       // set default label name for the ok button
       setTextOkButton(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));

       setOkButtonEnabled(false);

       mView.cbSearch.setMaximumRowCount(noOfQueries);

       Vector vec = new Vector();
       String strqry=null;

       // read the last ten queries which are specified
       try {
           // Keys Item1 to Item10 are read in order and missing keys are skipped, so the combo
           // gets only the present values without gaps; Item1 and Item3 present give a two-entry
           // list.
           for(int i=1; i<=noOfQueries; i++) {
               if(docdirSettingRepository != null && docdirSettingRepository.isPresent ("Item"+i)) { // check whether property is present or not?
                   strqry = docdirSettingRepository.readString("Item"+i);
                   vec.addElement(strqry);
               }else
                   continue;
           }
           mView.fillQueryStr(vec);
       }catch (Exception ex) {
         // Any read failure leaves the combo unfilled and is only traced.
         DocumentCATlet.trace.println("Unable to read settings file");
      }

   }

	/**
       * Gets the DocumentCATlet.
       * @return	A <code> DocumentCATlet</code> containing the master CATlet of
		 *			Command
		 */
	protected DocumentCATlet getDocumentCATlet() {
		// Falls back to the master CATlet when setMasterCATlet has not stored one yet.
		if (docCATlet == null) {
			// Get DocumentCATlet
			docCATlet = (DocumentCATlet) getMasterCATlet();
		}
		return docCATlet;
	}

	/**
         * Make sure the data in the view is valid
         * @return	True if data is valid. False, otherwise.
         */
   @Override
    public boolean validateViewPanel() {
		return true;
	}

	/**
       * sets the Master Catlet.
       * @param ICATlet containing the master CATlet of
		 *			Command
       */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		// The cast throws ClassCastException if the catlet is not a DocumentCATlet.
		docCATlet = (DocumentCATlet) catlet;
	}
    
    public void stateChanged(ChangeEvent e)
    {

    }


    public void actionPerformed(ActionEvent e)
    {
        // Base handling runs first for every source; only the run-query button starts the search
        // below, and combo actions reach only the base class.
        super.actionPerformed(e);

        FtSession ftSrchSession = null;

        if(e.getSource() == mView.bRunQuery) {
            setOkButtonEnabled(false);

            // Reads the combo's editor, so a freshly typed query that is not in the list is used.
            String strQryStr = (String)mView.cbSearch.getEditor().getItem();
            // The text sent to the servers is the query wrapped in single quotes: abc becomes
            // 'abc'.
            String strText = "'"+strQryStr+"'";

            Vector ftResultSet = new Vector();

            String strServer = null;
            String strPort = null;
            String strCol = null;
            String strQry = null;

            // Prepare the query string
            String strQueryFinal = strText;

            // check for the previous entry of query string - if already present then dont add to list of queries
            boolean flag = false;
            // Case-insensitive duplicate check over the first noOfQueries combo slots; getItemAt
            // returns null past the end, and those slots are skipped.
            for(int i=0; i<noOfQueries; i++) {
                String tempchk = (String)mView.cbSearch.getItemAt(i);
                if(tempchk == null)
                    continue;
                if(tempchk.equalsIgnoreCase(strQryStr)) {
                    flag = true;
                }// end if
            }// end for

            if(!flag) {
                    // Add to the list if the query is not associated with the combo box
                 // check whether the last item of the combo box if it is more number of items then remove the last item
                 if(mView.cbSearch.getItemCount() > noOfQueries) { // if no of qrys are more than 10 then
                     mView.cbSearch.removeItemAt(noOfQueries-1);
             }// end if
                 mView.cbSearch.insertItemAt(strQryStr,0);
            } // end if flag

            // Every configured server is queried in turn, and all returned IDs are pooled in
            // ftResultSet.
            for(int tempInd = 0; tempInd < ftsServers.size(); tempInd++)
            {

                String ftsServer = (String)ftsServers.elementAt(tempInd);

                StringTokenizer st = new StringTokenizer(ftsServer,";");

                // The three tokens are the serviceHost, iisNode and collection parts built by
                // readServerSettings.
                String str4 = st.nextToken();
                String str5 = st.nextToken();
                String str6 = st.nextToken();

                String strPortNumber = null;
                // Splits host and port at the first colon; a colon with nothing after it leaves
                // the whole token as host. srv:8080 gives host srv and port 8080, while srv alone
                // falls back to port 80 below.
                int indexColon = str4.indexOf(":");
                String strHostName = str4;
                if ((indexColon != -1) && ((indexColon + 1) < str4.length())) {
                    // must have port number
                    strPortNumber = str4.substring(indexColon+1, str4.length());
                    strHostName = str4.substring(0, str4.indexOf(":"));
                    System.out.println("Full-text server: " + strHostName + " Port number: " + strPortNumber);
                }

                if (null != strPortNumber && strPortNumber.length() > 0) {
                    strPort = strPortNumber;
                } else {
                    strPort="80";
                }

                // If there is not specified collection we need send "null" to Collection
                strServer = strHostName;
                // The literal "null" becomes a real null: no collection is passed to query, and a
                // missing iisNode part makes the session open by host and port instead of by URL.
                strCol = str6.equals("null") ? null : str6;
                strQry = str5.equals("null") ? null : str5;

                CommonSupport.showWaitingCursor();

                URL ftUrl = null;

                // With an iisNode part, an http URL is built from host, port and a leading slash;
                // host srv, port 8080 and part fts give port 8080 and file /fts.
                if (strQry != null) {
                    try {
                        strQry = "/" + strQry;
                        ftUrl = new URL("http", strServer, new Integer(strPort).intValue(), strQry);

                    } catch (NumberFormatException numberFormatException) {
                                CommonSupport.hideWaitingCursor();
                           DocumentCATlet.trace.println(numberFormatException.toString());
                            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("ftsMsg"),
                                EnoviaLanguage.DocumentDirectorRB.getString("msgTag"), JOptionPane.ERROR_MESSAGE);
                            return;
                 } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                     }
                }

            try {

                ftSrchSession = null;
                if (strQry != null) {
                    ftSrchSession = new FtSession(ftUrl);
                } else {
                    ftSrchSession = new FtSession(strServer, new Integer(strPort).intValue());
                }

                // Each result row's ID property is collected; gotoFirst returning false means this
                // server had no hits.
                FtResultSet ftrs = ftSrchSession.query(strCol, strQueryFinal);
                if (ftrs.gotoFirst()) {
                    do {
                        String ft = ftrs.getProperty("ID");
                        ftResultSet.addElement(ft);
                        System.out.println("ID=" + ft);
                    } while (ftrs.gotoNext());
                }

            } catch (NumberFormatException numberFormatException) {
                        CommonSupport.hideWaitingCursor();
                    DocumentCATlet.trace.println(numberFormatException.toString());
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("connectFailedTag")+": "+strServer+" : "+strPort,
                        EnoviaLanguage.DocumentDirectorRB.getString("msgTag"), JOptionPane.ERROR_MESSAGE);

            }catch(FtException  fte) {
                        CommonSupport.hideWaitingCursor();
                        DocumentCATlet.trace.println(fte.toString());
                        CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("ftsMsg"),
                    EnoviaLanguage.DocumentDirectorRB.getString("msgTag"), JOptionPane.ERROR_MESSAGE);

            }finally{
                    // The session is closed whether the query succeeded or failed.
                    if (null != ftSrchSession) {
                        ftSrchSession.close();
                    }
                }
        }// end for loop

            CommonSupport.hideWaitingCursor();

            Vector finalResultVec = new Vector();
            String tempOid = null;

            XNode tempXNode = null;

            // Each ID string is turned into a byte sequence by VaultServices.stringToSeq and
            // resolved through the document model; IDs with no node are dropped, so the shown
            // count can be lower than the hit count.
            for(int i=0; i<ftResultSet.size(); i++) {
                tempOid = (String)ftResultSet.elementAt(i);
                byte[] sObjects = VaultServices.stringToSeq(tempOid);
                 tempXNode =  docCATlet.getDocumentModel().getXNode(sObjects);

                if(tempXNode!= null) {
                    finalResultVec.addElement(tempXNode);
                }
            }// end for

            // If 5 IDs come back and 3 resolve, the count is 3 and three rows are filled; when no
            // node resolves, fillRow receives null.
            mView.setResults(finalResultVec.size());

            if(finalResultVec.size() > 0) {
		XNode[] childList = new XNode[finalResultVec.size()];
                for(int i=0; i<finalResultVec.size(); i++) {
                    childList[i] = (XNode)finalResultVec.elementAt(i);
                }// end for

                mView.fillRow(childList);
             }else {
                mView.fillRow(null);

            }
        }//end if

        // Hide the wait cursor
        CommonSupport.hideWaitingCursor();

    }

        private void readServerSettings() {

	   // CATInstallPath may hold several directories, and getFullTextFile tries each of them.
	   String strDomain = CATGetV5ServerEnv.getInstance().getCATEnv("CATInstallPath");
	   DocumentCATlet.trace.println("CATInstallPath:"+strDomain) ;

           RemoteFileInputStream in = getFullTextFile(strDomain);
	   // Without the file, ftsServers stays empty, so a query contacts no server and shows zero
	   // results.
	   if (null == in) {
                   System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml]");
            return;
           }

           Document document = null;

		try {
                XMLReader reader = new XMLReader();
                try {
                    reader.parse(new InputSource(in));
                } catch (Exception e) {
                   System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml].");
                    return;
                }

			document = reader.getDocument();
		    if (null == document) {
                   System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml].");
                    return;
                }

		    // An empty root element leaves ftsServers empty; getElementsByTagName finds server
		    // elements at any depth, in document order.
		    if (document.getDocumentElement().getChildNodes().getLength() > 0) {

                NodeList documentsNode = document.getElementsByTagName("server");
                int iLength = documentsNode.getLength();
                System.out.println("documentsNode.getLength() is "+iLength);
		    for (int i=0; i<documentsNode.getLength();i++) {
                        NodeList documentNodeChildren = documentsNode.item(i).getChildNodes();
                        String ftStrServer =null;
                        String ftStrCol =null;
                        String ftStrQry = null;
			// If a tag repeats within one server, its last occurrence wins; other child tags are
			// ignored.
			for (int k=0; k<documentNodeChildren.getLength();k++) {
                            Node ftElementNode = documentNodeChildren.item(k);
                            String ftNodeName = ftElementNode.getNodeName();

                            if (ftNodeName.equals("serviceHost"))
                                ftStrServer =getAttributeValue(ftElementNode);
                            else if (ftNodeName.equals("iisNode"))
                                ftStrCol = getAttributeValue(ftElementNode);
                            else if (ftNodeName.equals("collection"))
                                ftStrQry = getAttributeValue(ftElementNode);

                        }

                        String tmpStrFtFullText ="";

                        // serviceHost srv:8080, iisNode fts and no collection give
                        // srv:8080;fts;null, and empty iisNode or collection text counts as
                        // missing.
                        tmpStrFtFullText = (null != ftStrServer) ? ftStrServer : "null";
                        tmpStrFtFullText += (null != ftStrCol && ftStrCol.length() > 0) ? (";"+ftStrCol) : ";null";
                        tmpStrFtFullText += (null != ftStrQry && ftStrQry.length() > 0) ? (";"+ftStrQry) : ";null";

                        ftsServers.addElement(tmpStrFtFullText);
                    }// end for

                }//end if
            }//end try
            catch (Exception ex) {
		ex.printStackTrace();
            }
        }

	// concatenated text content of a node
        private static String getAttributeValue(Node node) {
             // Only direct TEXT_NODE children are joined and then trimmed; nested elements, CDATA
             // sections and comments are ignored, so a node without plain text yields an empty
             // string.
             StringBuffer sb = new StringBuffer();
             NodeList children = node.getChildNodes();
             if (children != null) {
             int len = children.getLength();
                 for (int i = 0; i < len; ++i) {
                     Node child = children.item(i);
                     if (child.getNodeType() == Node.TEXT_NODE)
                          sb.append(child.getNodeValue());
                 }
             }
             return sb.toString().trim();
        }

        //get the input stream from the xml file
        public static com.lanvebex.catweb.base.io.RemoteFileInputStream getFullTextFile(String in_strCATSharedDir) {

		// A null install path gives no stream, which readServerSettings treats as a missing file.
		if(null == in_strCATSharedDir){
			return null;
		}

		String strFileSeparator = "/";
		String strPathSeparator = ":";

		// Separators follow CATServerOS: UNIX uses a slash and a colon, anything else a backslash
		// and a semicolon.
		if (!("UNIX".equals(CATGetV5ServerEnv.getInstance().getEnv("CATServerOS")))){
			strFileSeparator = "\\";
			strPathSeparator = ";";
		}

        String strFileName = "";
        StringTokenizer fileDir = null;
        RemoteFileInputStream in = null;

		// The first directory whose resources/fulltext/fulltextserverconfig.xml opens wins; on
		// UNIX, /a:/b tries the file under /a and then under /b, and null comes back if neither
		// opens.
		fileDir = new StringTokenizer(in_strCATSharedDir, strPathSeparator);
		while(fileDir.hasMoreTokens()){
			String tmpFileDir = fileDir.nextToken();
			strFileName = tmpFileDir + strFileSeparator+"resources"+strFileSeparator+"fulltext"+strFileSeparator+"fulltextserverconfig.xml";
			try {
				in = new RemoteFileInputStream(strFileName, AsciiFormatIDL.ASCII_NONE);
				System.out.println("SUCCESS: Can read the file [fulltextserverconfig.xml] in "+strFileName);
                break;
			} catch (Exception ex) {
				System.out.println("ERROR : Can't read the file [fulltextserverconfig.xml] in"+strFileName);
			}
		}

		return in;
	}

}
