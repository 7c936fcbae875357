package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.BOInterfaces.filter.BOFilter;

/**
 * This qurey:
 *  SELECT M1.HABITATION,M2.VASCULAREVENTCMPRQRS FROM MCA/CASE.MCA/CASE.ante M2, MCA/CASE.MCA/DATA1.ante M1 WHERE ...
 *  is representated by the following DatasResultSet:
 *  <PRE>
 *  metaData:
 *  columnCount :2
 *	columnName :M1.HABITATION,M2.VASCULAREVENTCMPRQRS
 *	columnType :String,String
 *  resultSet:
 *	|---|===========|===============|
 *	|uid|M1.HABITATION|M2.VASCULAREVENT|
 *	|   |           |CMPRQRS        |
 *	|---|===========|===============|
 *	| 0 | urbanciv  | 1             |
 *	| 1 | vondepart | 2.97          |
 *	|---|===========|===============|
 *  </PRE> 
 */
public interface BOdatasResultSet extends BOBaseType
{

	/**
	 * 	Return the metadata result set associated to this data result set
	 */
	public BOMetaData getMetaData()throws BOException;

	/**
	 * 	Return the BOResultSet associated to this data result set
	 */
	public BOResultSet getResultSet()throws BOException;

	/**
	 * Sets the filter applied to this data set.
	 */
	public void setFilters(BOFilter filter);	  

}
