/*
 * Command that checks the rows selected in the catalog search results against standard parts on
 * the server. start builds a data file from the view's columns, selected rows and current entity
 * and loads it with the CATlet's "CheckPart" mapping. Each record becomes a test XNode, and the
 * standard-parts model is asked for a matching part. Complete parts are filtered against the
 * class-wide Parts vector of std_part_number values already seen, and only unseen ones go to the
 * catalog controller as a data change event. The command then reports itself unselected.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

public class CheckStdPartCmd extends Command
{
    private Trace                 trace              = Trace.getInstance("CatalogSearch");

    private static EventListenerList         listenerList       = new EventListenerList();

    private CatalogTreeController controller_;
    
    /**
     * Static, so every instance shares it. It holds the std_part_number of each part already
     * forwarded, and nothing in this class removes entries, so a part found again in a later run
     * counts as old.
     */
    static Vector Parts = new Vector();

    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
    }

    public void initialize()
    {
    }

    public void start()
    {
        CatalogSearchResultsCATlet theCatlet_ = (CatalogSearchResultsCATlet) getMasterCATlet();
        CatalogSearchResultsView theView_ = (CatalogSearchResultsView) getMasterCATlet()
                        .getView();
        // The intermediate cast to Object lets the compiler accept casting the model to
        // StandardPartsModel; the cast still fails at run time if the model is of another type.
        StandardPartsModel theModel_ = (StandardPartsModel) (Object) getMasterCATlet()
                        .getModel();

        // Kept in a field because fireCatalogDataChangeEvent needs it after the loop.
        controller_ = theCatlet_.getCatalogController();
        
        Vector selectedItems = theView_.getSelectedData();

        trace.println("Creating data file");
        StandardPartsDataFile dataFile = new StandardPartsDataFile(
                        theView_.getColumnNames(), selectedItems, theView_
                                        .getCurrentEntity());

        StandardPartsDataMapping mapping = theCatlet_
                        .getDataMapping();

        dataFile.load(mapping, "CheckPart");

        // The record count comes from the selected rows, assuming one record per selected row.
        int lineCount = selectedItems.size();
        trace.println("Data file contains " + lineCount + " records");

        Vector newNodes = new Vector();
        for (int i = 0; i < lineCount; i++)
        {
            Vector aLine = dataFile.getNthRecord(i);
            String entityAttributeName = dataFile.getEntityName();

            // Each record becomes a test node of type ENOVIA_ENOVStdPartVersion, built from the
            // mapping, the record's values and the file's attribute names.
            XNode testNode = StandardPartsXNodeHelper
                        .buildStandardPartXNode(mapping, aLine, dataFile
                                        .getAttributeNames(), "StandardPart",
                                        "ENOVIA_ENOVStdPartVersion",
                                        entityAttributeName);

            trace.println("Checking for the Standard Part on the server");
            // A part counts as found only when the result has a name, a type and a non-empty Nodes
            // array. Otherwise the parent's status bar shows the CANNOT_FIND_PART message and the
            // row is skipped.
            XNode part = theModel_.checkForStandardPart(testNode, false);

            String test = StandardPartsXNodeHelper.findAttribute(testNode,
                            "std_part_number");
            System.out.println("Inside CheckForStdPart 1: " + test);
            // the returned part must have a name, a type and at least one node

            if (part != null && part.Name != null && part.Type != null
                            && part.Nodes != null && part.Nodes.length != 0)
            {
                // keep the returned part as a new node
                newNodes.addElement(part);
                System.out.println("Inside CheckForStdPart - before adding in the vector : " + test);
            }
            else
            {
                trace.println("Part created is not a valid part");
                theCatlet_.displayStatusBarMessageInParent( EnoviaLanguage.CatalogRB.getString("CANNOT_FIND_PART"));
            }
        }

        //now since we have a vector of new nodes, we need to check for the uniqueness of them
        //by their std_part_number attribute
        System.out.println("total number of nodes::" + Parts.size());
        // Runs only when at least one part was found. Example: if Parts holds "A" and the found
        // parts are numbered "A" and "B", then "A" goes to oldNodes, "B" to onlyNewNodes and Parts
        // gains "B". Two found parts both numbered "B" in one run split the same way: the first is
        // new, the second old.
        if(!newNodes.isEmpty())
        {   
            XNode[] nArray = null;
            Vector oldNodes =  new Vector();
            Vector onlyNewNodes = new Vector();
        
        for (int k=0;k<newNodes.size();k++ )
            {
                 nArray = new XNode[1];
                 nArray[0] = (XNode) newNodes.elementAt(k);
                 String test = StandardPartsXNodeHelper.findAttribute(nArray[0],"std_part_number");
                System.out.println("Inside CheckForStdPart 2: "+test+ " k= " + k);
                
                 //now check for this node if it is already in the Parts vector
                
                if(Parts.contains(test))
                {
                    System.out.println(test+ " is a old node");
                    oldNodes.addElement(nArray[0]);                
                }
                else
                {
                    System.out.println(test+ " is a new node");
                    onlyNewNodes.addElement(nArray[0]);
                    Parts.addElement(test);
                }
             }
            System.out.println("oldnodes = " + oldNodes.size() + " newnodes = " + onlyNewNodes.size());
            XNode[] oldNodesArray;
            if(oldNodes.size() != 0)
            {
                oldNodesArray = new XNode[oldNodes.size()];
                oldNodes.copyInto(oldNodesArray);
             
            }
                       
            XNode[] onlySomeNewOnes;
            // The event is fired only when some part is new, so a run that finds only known parts
            // sends nothing to the controller.
            if(onlyNewNodes.size()!=0)
            {
                onlySomeNewOnes = new XNode[onlyNewNodes.size()];
                onlyNewNodes.copyInto(onlySomeNewOnes);
                fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this,
                onlySomeNewOnes,
                1,
                204));
            }
        }
         
        // Fired whether or not any part was found, which ends the command.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend() {
    }

    public void resume() {
    }
    
    /**
     * Needs controller_, which start sets before calling this.
     */
    private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) 
    {
    	// fired on the catalog controller this command is connected to
        controller_.fireChangeEvent(event);	        
    }

}
