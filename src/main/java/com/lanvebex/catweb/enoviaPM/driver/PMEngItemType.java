/*
 * Queries engineering item records from the PM data layer and turns them into tree leaves for
 * display. queryRoot is the entry point: a String search goes through queryOnNumber, and an
 * ElementOfQuery array goes through queryItems. Both build a PMServerList with the same fixed
 * filters, column list and ordering before opening it on the server. Each query leaves a result
 * summary in strEng, which queryRoot then posts through msgEng to the shared PMQueryDataIFImpl
 * instance. A single lazily created instance is reached through getInstance.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

public class PMEngItemType extends PMItemType {

	/**
	 * Singleton holder; it stays null until the first getInstance call.
	 */
	private static PMEngItemType instance     =  null;
	/**
	 * Result summary written by the query methods and read by queryRoot right after each query.
	 */
	private String   strEng;

	// properties file of same base name
	private static final String propertiesFile =   "PMEngItem.properties";
	private static final String iconFile       =   "PMEngItemIcon.gif";
	private static final String PMClassNameString  =   "ItemEngineeringData";
	private static final String classNameString = "Engineering Item";


	private static final String str_icon_loc =  "Resources"+PATH_SEPARATOR+iconFile;

//	 image for display in the view
	static Image icon = ImageLoader.loadImagefromClassRoot (str_icon_loc);

//	 fields for selects on a query
	protected static final String   LIST_SELECTS =  "db_object_id,master_item@category@curr_key,category,using_plaid,status_psm,chg_control_psm,eng_control_loc@loc_id,"
		+"eff_type_psm,eff_class_psm,eng_effty_level_psm,change_action_psm,x_sec_level_code,x_sec_cat_code,design_loc_id,net_pu_flg,dsg_attrs@material,"
		+"dsg_attrs@func,dsg_attrs@family,dsg_attrs@commodity,dsg_attrs@exist_classify,description,rev_level,rev_lvl_reqd_flg,logical_key@loc_id,item_type,"
		+"il_ec_number,ai_status,name,logical_key@item_number,planning@curr_key,ai_obj@eng_effty_level,ai_obj@effectivity_class,ai_obj@eff_type,ai_obj@change_action@curr_key,"
		+"ai_obj@pln_rev_level,ai_obj@item_status,ai_obj@ec@status,ai_obj@ec@release_date,ai_obj@ec@id,ai_obj@ec@db_object_id,ai_obj@ec@chg_control_code,disabled_actions,cl_seq,update_count";

	private static final String COMP_LIST_SELECTS =
	  "find_num,usage_probability,action_code@curr_key,feature_type@curr_key,ftr_group_id,variant,feature,display_seq_num,aux_measur_obj@virtual_real,aux_measur_obj@virtual_unit_id,comp_ec_number,"
		+"mfg_planning_code@curr_key,bom_planning_code@curr_key,usage,del_ec,add_ec,description,measur_obj@virtual_unit_id,measur_obj@virtual_real,item_type@curr_key,item_name,logical_key@comp_seq_nm,"
		+"logical_key@comp_item_number,logical_key@loc_id,logical_key@item_number,disabled_actions,update_count,db_object_id";
 
	/**
	 * Returns the same column list as LIST_SELECTS, so a change to one must be copied into the
	 * other to keep both column sets identical.
	 */
	String getOpenSubscribes()
	{
	return "db_object_id,master_item@category@curr_key,category,using_plaid,status_psm,chg_control_psm,eng_control_loc@loc_id,"
	+"eff_type_psm,eff_class_psm,eng_effty_level_psm,change_action_psm,x_sec_level_code,x_sec_cat_code,design_loc_id,net_pu_flg,dsg_attrs@material,"
	+"dsg_attrs@func,dsg_attrs@family,dsg_attrs@commodity,dsg_attrs@exist_classify,description,rev_level,rev_lvl_reqd_flg,logical_key@loc_id,item_type,"
	+"il_ec_number,ai_status,name,logical_key@item_number,planning@curr_key,ai_obj@eng_effty_level,ai_obj@effectivity_class,ai_obj@eff_type,ai_obj@change_action@curr_key,"
	+"ai_obj@pln_rev_level,ai_obj@item_status,ai_obj@ec@status,ai_obj@ec@release_date,ai_obj@ec@id,ai_obj@ec@db_object_id,ai_obj@ec@chg_control_code,disabled_actions,cl_seq,update_count";
	}

	protected PMEngItemType() {
		// Registers the display name, data-layer class name, properties file and column list with
		// the parent before the icon is set.
		super(classNameString, PMClassNameString, propertiesFile, LIST_SELECTS);
		setIcon(icon);
		setLocationImage (str_icon_loc);
	}

    public static  PMEngItemType getInstance()
    {
      if (instance == null)
      {
      	// Attributes and supported queries are set only on first creation, after the constructor
      	// has run, so they are configured once.
      	instance = new PMEngItemType( );
      	instance.setAttributes(instance.getAttributes());
      	instance.setSupportedQueries(instance.getSupportedQueries());
      }
      return instance;
    }


	/**
	 * searchId is used only for the log line. The runtime type of searchObj decides which query
	 * runs, and any other type returns an empty array without querying.
	 */
	PELeaf[] queryRoot(Object searchObj, String searchId)
	{
		System.out.println("QueryRoot on env="+searchId);
		PMServerList list = null;
		if (searchObj instanceof String)
		{
			list = queryOnNumber((String)searchObj);
			// Posts the summary the query just stored in strEng, before the list is converted to
			// nodes.
			msgEng(strEng);
			return listToNodes(list);
		}
		else if (searchObj instanceof ElementOfQuery[])
		{
			list = queryItems((ElementOfQuery[])searchObj);
			msgEng(strEng);
			return listToNodes(list);
		}
		else
		{
		System.out.println("Search Object unknown");
		return new PELeaf[0];
		}
	}



	/**
	 * Adds one where clause per query element and skips elements for which createClause returns
	 * null, so an empty array runs only the four fixed filters. Returns the opened list, or null
	 * when the server reports a negative return code or a PMException is thrown.
	 */
	private  PMServerList queryItems(ElementOfQuery[] queryArgs)
	{
		try
		{
		  PMClassMetaData item = PMDataLayer.getDefaultDL( ).getClassMetaData(PMClassNameString);
		  PMServerList list  = new PMServerList( item );
		  String queryTxt = "";
		  list.addSelect(LIST_SELECTS);
		  
		  // These four fixed filters are repeated verbatim in queryOnNumber, so both queries must
		  // be kept in step.
		  list.addWhere("&=(logical_key@loc_id, ' ')");
		  list.addWhere("&LIKE(ai_obj@ec@chg_control_code, '01%')");
		  list.addWhere("&<=(insert_by, ai_obj@design_seq_num)");
		  list.addWhere("&OR(&=(extract_by, 2147483647), &>(extract_by, ai_obj@design_seq_num))");

		  for (int i = 0; i < queryArgs.length; i++)
		  {
			queryTxt = createClause(queryArgs[i]);
			if (queryTxt != null)
			{
				list.addWhere(queryTxt);
			}
		  }
		  
		  // Rows are sorted by item number and then by ai_obj@ec@id, so the rows of one item stay
		  // together.
		  list.addOrderBy("logical_key@item_number");
		  list.addOrderBy("ai_obj@ec@id");
		  
		  PMReturnPackage rp    = list.openList( );
		  PMReturnCode ret = rp.getOverallRC();
     // A negative overall return code means failure: the error package is displayed and strEng
     // keeps its previous value.
     if (ret.getNumber() < 0) 
     { 
      System.out.println( "Item query failed with rc = " + ret.getNumber() );
        displayPMErrorMessage(rp); 
      return null;    
     }
     else   
     {
     	strEng = "Item query found " + list.getTotalRowsOnServer() + " items";
      System.out.println(strEng);
      return list; 
     }
		}
		catch (PMException pme) {
			System.out.println("Failed to query items");
			System.out.println(pme);
			pme.printStackTrace();

		}
		return null;
	}

	/**
	* It allows to query items based on number.
	*/
	private PMServerList queryOnNumber(String itemNumber)
	{
		// The waiting cursor shown here is hidden on every exit path: on null input, after the
		// server answers, and in the exception handler.
		CommonSupport.showWaitingCursor();

		if (itemNumber	== null) {
			CommonSupport.hideWaitingCursor();
			return null;
		}
		// Input without a trailing % is uppercased and given one, so "ab12" becomes the prefix
		// pattern "AB12%". Input that already ends in % is used as typed, without uppercasing.
		if ( !(itemNumber.endsWith("%")))
			itemNumber = itemNumber.toUpperCase()+"%";

		try{

		  PMClassMetaData item = PMDataLayer.getDefaultDL( ).getClassMetaData(PMClassNameString);
		  PMServerList list  = new PMServerList( item );
		  list.addSelect(LIST_SELECTS);
		  list.addWhere("&=(logical_key@loc_id, ' ')");
		  list.addWhere("&LIKE(ai_obj@ec@chg_control_code, '01%')");
		  list.addWhere("&<=(insert_by, ai_obj@design_seq_num)");
		  list.addWhere ("&OR(&=(extract_by, 2147483647), &>(extract_by, ai_obj@design_seq_num))");
		  // Single quotes are doubled so that a number such as "A'B%" stays inside the quoted
		  // literal as 'A''B%'.
		  list.addWhere ("&LIKE(logical_key@item_number, '" + itemNumber.replace("'", "''") + "')");
		  list.addOrderBy("logical_key@item_number");
		  list.addOrderBy("ai_obj@ec@id");

		  PMReturnPackage rp    = list.openList( );
		  PMReturnCode ret = rp.getOverallRC();
		  // The cursor is hidden before the result is inspected, so it is restored even when the
		  // error message is displayed.
		  CommonSupport.hideWaitingCursor();
      if (ret.getNumber() < 0) 
      { 
        System.out.println( "Item query failed with rc = " + ret.getNumber() );
        // On failure the summary is reset to zero results and null is returned below.
        strEng = "0 Items found" ;
        displayPMErrorMessage(rp);
        }
      else   
      {    
      	strEng = "Item query found " + list.getTotalRowsOnServer() + " items";
        System.out.println(strEng);
        return list; 
      }
		}
		catch (PMException pme) {
			CommonSupport.hideWaitingCursor();
			System.out.println("Failed to query on item number");
			System.out.println(pme);
			pme.printStackTrace();
		}
		return null;
	}


    public static String getClassNameStr()
    {
		return classNameString;
    }

  	protected String getFilename()
  	{
  		return propertiesFile;
  	}


 
	/**
	 * Stores the message as the current summary and pushes it to the shared query data interface.
	 */
	private void msgEng (String l_str_eng)
	{
		strEng = l_str_eng;
		
		PMQueryDataIFImpl dataIF = 
					PMQueryDataIFImpl.getPMQueryInstance ();
		dataIF.popMsg(strEng); 
	}



    }
