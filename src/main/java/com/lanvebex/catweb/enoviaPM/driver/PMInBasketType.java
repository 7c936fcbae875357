/*
 * Queries the in basket entries of the logged-in user from the PM data layer and turns them into
 * tree leaves. Opening an entry returns no children. getInstance creates one shared instance on
 * first use and loads its attributes and supported query modes. Both query paths filter on the
 * login user as owner and sort by viewed status, then newest date and time received. They store a
 * result message in strInb, which queryRoot shows through msgInb. restore looks up one entry by
 * reusing the extended query path.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

public class PMInBasketType extends PMType
{
        /**
         * Passed to dumpTrace when a PMException is caught during a query.
         */
        private static final int QUERY_FAIL = 0;
    
        private static PMInBasketType instance = null;
        /**
         * Last result message set by the query helpers and shown by msgInb; the singleton holds
         * one value across calls.
         */
        private String strInb;
        
        private static final String PMClassNameString = "Inbasket";
        private static final String classNameString = "In Basket";
        private static final String shortclassName = "In Basket";
        private static final String propertiesFile = "PMInBasket.properties";
        private static final String iconFile = "PMInBasketIcon.gif";
        private static boolean inBasketDialogShown = false;
        private static final String iconPath = "Resources" + PATH_SEPARATOR + iconFile;
        static Image icon = ImageLoader.loadImagefromClassRoot(iconPath);
        
        /**
         * Passed as null to the PMType constructor; the queries select the inherited LIST_SELECTS
         * instead.
         */
        private static final String LIST_SELECTS_STR = null;
        
        protected PMInBasketType()
        {
            super(classNameString,PMClassNameString,LIST_SELECTS_STR);
            setIcon(icon);
            setLocationImage(iconPath);
        }
        
        public static PMInBasketType getInstance()
        {
            if(instance==null)
            {
                instance = new PMInBasketType();
                // Attributes and supported queries are set once, right after construction; later
                // calls return the same instance.
                instance.setAttributes(instance.getAttributes());
                instance.setSupportedQueries(instance.getSupportedQueries());
            }
            return instance;
        }

        protected String getFilename()
        {
            return propertiesFile;
        }
        
        /**
         * Returns the supported query types.
         */
        public int[] getSupportedQueries()
        {
            // Advertises modes 0 and 1; queryRoot picks its path from the runtime type of the
            // search object.
            int[] qMode = new int[2];
            qMode[0]=0;
            qMode[1]=1;
            return qMode;
        }

        public boolean CanbeRoot()
        {
	    return true;
	}
    
        /**
         * Execute a search using the Search Object, and returns its list of results as
         * PEAttribute and PELeaf
         * @param o		Specify the Search Object. Can be a String or an Array of
         * 			Element OF query. The Client Code can not be sure what type of
         * 			object which is handled by the Search Object.
         * @param id 	If Null, the query clause is rendered by ElementOfQuery added
         * 			to the search object. If not Null, the id is the name of the saved
         * 			query.
         * @return 	An array of PELeaf created from the query. This array will be empty if
         * 			the search does not succeed
         */
        PELeaf [] queryRoot(Object o, String id)
        {
            PMServerList list = null;
            
            // id is not read, so restore's "default" argument has no effect. A null o or any other
            // type falls through to the empty result.
            if(o instanceof String)
            {
                list = querySimple((String)o);
                msgInb(strInb);
                return listToNodes(list);
            }
            else if(o instanceof ElementOfQuery[])
            {
                list = queryExtended((ElementOfQuery[])o);
                msgInb(strInb);
                return listToNodes(list);
            }
            else
            {
                System.out.println("Search Object unknown");
                return new PELeaf[0];
            }
        }
    
        PELeaf [] openNode(PENode me)
        {
            // In basket entries have no children, so opening any entry gives an empty array.
            return new PELeaf[0];
        }
    
        /**
         * Query the in basket entries of the logged-in user and return a
         * PMServerList containing the data
         * @param oStrQuery Not used; the query is always on the logged-in user.
         * @return PMServerList
         */
        private PMServerList querySimple(String oStrQuery)
        {
            CommonSupport.showWaitingCursor();
            try
            {
                PMDataLayer pmdl = PMDataLayer.getDefaultDL();
                PMClassMetaData ourClass = pmdl.getClassMetaData("Inbasket");
                PMServerList list = new PMServerList(ourClass);
                list.addSelect(LIST_SELECTS);
    
                // The login user's value is used as the LIKE pattern on the owner's system id, so
                // only that user's entries are returned.
                list.addWhere("&LIKE(owner@user_id@system_id, '" + LogonDialog.getLoginUser() + "')");
                // Sort order: viewed_status first, then newest received date, then newest received
                // time within the same date.
                list.addOrderBy("viewed_status");
                list.addOrderBy("&DESC(date_recvd)");
                list.addOrderBy("&DESC(time_recvd)");
        
                PMReturnPackage rc = list.openList();
                PMReturnCode prc = rc.getOverallRC();
                CommonSupport.hideWaitingCursor();
                if(prc.getNumber() < 0)
                {
                    System.out.println("In Basket failed with rc = " + prc.getNumber());
                    displayPMErrorMessage(rc);
                    // -600 is handled as "no matches": the user gets a message and strInb becomes
                    // "0 Items found". Other negative codes only show the PM error and leave
                    // strInb as it was. Both cases return null.
                    if(prc.getNumber() == -600)
                    {
                        sendGUIMessage("No matches found");
                 	strInb =  "0 Items found";
                    }
                }
                else
                {
                    int countRow = list.getTotalRowsOnServer();
                    strInb =  "Item query found " + countRow + " items";
                    System.out.println(strInb);
                    return list;
                }
            }
            catch (PMException e)
            {
                dumpTrace(QUERY_FAIL, e);
            }
            return null;
        }
    
        /**
         * Every element goes to createClause without an operator check, and elements without a
         * clause are skipped. The owner filter is always added, so the list is opened even if no
         * element gives a clause. No waiting cursor is shown here.
         */
        private PMServerList queryExtended(ElementOfQuery queries[])
        {
            try
            {
                PMDataLayer pmdl = PMDataLayer.getDefaultDL();
                PMClassMetaData ourClass = pmdl.getClassMetaData("Inbasket");
                PMServerList list = new PMServerList(ourClass);
                list.addSelect(LIST_SELECTS);
                
                for(int index = 0; index < queries.length; index++)
                {
                    String clause = createClause(queries[index]);
                    if(clause != null)
                    {
                        list.addWhere(clause);
                    }
                }
                
                list.addWhere("&LIKE(owner@user_id@system_id, '" +
                                LogonDialog.getLoginUser() + "')");
                list.addOrderBy("viewed_status");
                list.addOrderBy("&DESC(date_recvd)");
                list.addOrderBy("&DESC(time_recvd)");
                
                PMReturnPackage rc = list.openList();
                PMReturnCode prc = rc.getOverallRC();
                if(prc.getNumber() < 0)
                {
                    displayPMErrorMessage(rc);
                    // On -600 the user sees "No matches found"; any other negative code only shows
                    // the PM error and logs it. Both return null and leave strInb unchanged.
                    if(prc.getNumber() == -600)
                    {
                        sendGUIMessage("No matches found");
                        System.out.println("No matches found");
                        return null;
                    }
                    System.out.println("In Basket query failed with rc = " + prc.getNumber());
                    
                    return null;
                }
                else
                {
                    int countRow = list.getTotalRowsOnServer();
                    strInb =  "Item query found " + countRow + " items";
                    System.out.println(strInb);
                    return list;
                }
                
            }
            catch(PMException e)
            {
                dumpTrace(QUERY_FAIL, e);
            }
            return null;        
        }

        /**
         * Builds one "=" condition on owner@db_object_id with the Uuid's ident and runs it through
         * queryRoot's ElementOfQuery[] branch. Any hit is therefore also limited to the login user
         * by queryExtended.
         */
        public PENode restore(Uuid uuid)
        {
            PENode restoredNode = null;
            try
            {
                String s_dbObjectId = uuid.getIdent();
                System.out.println("The db_object_id in the restore method of inbasket is :"+s_dbObjectId);
                
                PEAttribute dbIdAttr = getAttributeByID("owner@db_object_id");
                ElementOfQuery query = new ElementOfQuery(dbIdAttr, "=", s_dbObjectId );
                PELeaf[] leafArray = queryRoot(new ElementOfQuery[]{query}, "default");
                
                int n_size;
                // A null or empty result gives n_size 0, so restoredNode stays null. Otherwise
                // only a first leaf that is a PENode is returned.
                n_size = leafArray==null?0:leafArray.length;
                if((n_size>0)&&(leafArray[0] instanceof PENode))
               {
                 restoredNode = (PENode) leafArray[0];
               }
            }
            catch(PMException pme)
            {
                System.out.println("Failed to open doc for item ref  object");
                System.out.println(pme);
                pme.printStackTrace();
            }
            return restoredNode;
        }
    
        public static String getClassName()
        {
            return PMClassNameString;
        }
    
        public String getListSelects()
        {
            // Returns the inherited select list that both query paths send to the server.
            return LIST_SELECTS;
        }
    
        private void msgInb(String pMess)
        {
            strInb = pMess;
            // The message goes to the popup of the shared query interface instance, as in the
            // folder type.
            PMQueryDataIFImpl.getPMQueryInstance().popMsg(strInb);
        }
}
