/*
 * Provides a modal find dialog over a ResultTable that steps through cells forward or backward
 * looking for a substring, optionally ignoring case. The two-argument constructor turns on
 * renderer opacity, then builds and shows the dialog. The button and text listeners call
 * searchForString, which keeps a cursor (indexSearch) and the last query (searchString) between
 * calls. Each press therefore resumes after the previous hit and wraps at the ends of the table. A
 * hit scrolls the table to the cell and passes its position to the table's setIndexSearch for
 * highlighting. Closing through the dialog's own close button runs cleanup and then resetSearch,
 * which undo the opacity change, clear the highlight, detach the listeners and dispose the dialog.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CloseCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SearchStringIn {

    private JButton nextButton;
    private JButton previousButton;
    private JButton closeButton;
    private JTextField searchText;
    private JLabel searchLabel;
    private JCheckBox caseSensitiveButton;
    private ResultTable myTable;
    private Component myAttachedGUI;
    /**
     * Query of the search in progress, upper-cased when the search ignores case; null means the
     * next call starts a new search from the edge of the table.
     */
    private String searchString = null;
    /**
     * Search cursor with x as the column and y as the row of the last hit; (-1,-1) is the forward
     * start before the first cell and (columnCount,rowCount) the backward start past the last
     * cell.
     */
    private Point indexSearch = new Point(-1,-1);
    private JScrollPane myScrollTable;
	
    private DialogActionListener dialogActionListener = new DialogActionListener();
	private SearchCritListener searchCritListener = new SearchCritListener();
	private SearchDocumentListener searchDocumentListener = new SearchDocumentListener();
	
	/**
	 * Created by createDialog; cleanup and the listeners use it, so they need the two-argument
	 * constructor to have run.
	 */
	CloseCommandDialog dialog = null;
	
	private String strClose       = BaseLanguage.getWidgetsString ( "Button_Close" );
	private String strNotFound    = VpmLanguage.VPMQueryRB.getString ( "res_fnd_mess" );
	private String strSearch      = VpmLanguage.VPMQueryRB.getString ( "res_find" );
	private String strNext        = VpmLanguage.VPMQueryRB.getString ( "next" );
	private String strMessage     = VpmLanguage.VPMQueryRB.getString ( "find_in_res" );
	private String strCaseSensitive =  VpmLanguage.VPMQueryRB.getString ( "SearchStringIn.CaseSensitive" );
    private String strPrevious = VpmLanguage.VPMQueryRB.getString ( "SearchStringIn.Previous" );
	

	/**
	 * Builds no dialog and leaves the table null, so searching and cleanup need an instance made
	 * by the other constructor.
	 */
	public SearchStringIn() {
		myTable = null;
		myAttachedGUI = null;
	}
	
    public SearchStringIn(Component c, ResultTable table) {
    	// Stores the table and switches its renderer opacity on; cleanup switches it back off.
    	myTable = table;
    	((ResultTableUI) myTable.getUI()).setRendererOpacity(true);
    	myAttachedGUI = c;
    	// The dialog is modal and shown at the end of createDialog, so this constructor returns
    	// only once the dialog is hidden.
    	createDialog(myAttachedGUI, myTable);
    }


	/*=======================================================================================================*
	 **	
	 **			CreateDialog
	 **
	 *======================================================================================================*/

	private void createDialog (Component attachedTo, ResultTable table) {

	/*-------------------------------------------------------------------*

	**	Create the dialog

	*--------------------------------------------------------------------*/
		dialog = new CloseCommandDialog(attachedTo, strSearch);
		dialog.linkToComponent(attachedTo);
		// Only the dialog's own close button goes to DialogActionListener, which runs cleanup and
		// resetSearch.
		dialog.closeButton.addActionListener(dialogActionListener);


	/*---------------------------------------------------------------------*

	**	Create the panels

	*---------------------------------------------------------------------*/

		JPanel sysPage = new JPanel ();

		sysPage.setPreferredSize(new Dimension(450,150));
		
		// Set before the show call at the end of this method, so that call blocks while the dialog
		// is open.
		dialog.setModal(true);

	/*-------------------------------------------------------------------*

	**	GridBagConstraint, GridBagLayout

	*--------------------------------------------------------------------*/

		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraint = new GridBagConstraints();

		// One constraints object is reused for every widget, so these 10-pixel insets apply to all
		// of them; setConstraints stores a copy, so later changes leave widgets already placed as
		// they are.
		gridBagConstraint.insets = new Insets ( 10, 10, 10, 10);

		sysPage.setLayout(gridBagLayout);

		searchLabel = new JLabel(strMessage);
		searchLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		constraint(gridBagConstraint, 0, 0, 4, 1, GridBagConstraints.WEST);
		gridBagLayout.setConstraints(searchLabel, gridBagConstraint);
		sysPage.add(searchLabel);

		searchText = new JTextField(30);
		searchText.setMinimumSize(new Dimension(200,20));
		searchText.setPreferredSize(new Dimension(200,20));
		// Enables next and previous only while the field holds text, so both start disabled on the
		// empty field.
		searchText.getDocument().addDocumentListener(searchDocumentListener);
		constraint(gridBagConstraint, 0, 1, 4, 1, GridBagConstraints.WEST);
		gridBagLayout.setConstraints(searchText, gridBagConstraint);
		sysPage.add(searchText);

		
		nextButton = new CATJOvalButton(strNext);
		nextButton.setPreferredSize(new Dimension(75,20));
		nextButton.setEnabled(false);
		nextButton.addActionListener(searchCritListener);
		// Next sits at column 0 and previous at column 1 of grid row 4, below the checkbox in row
		// 2.
		constraint(gridBagConstraint, 0, 4, 1, 1, GridBagConstraints.EAST);
		gridBagLayout.setConstraints(nextButton, gridBagConstraint);
		sysPage.add(nextButton);

		
		previousButton = new CATJOvalButton(strPrevious);
		previousButton.setPreferredSize(new Dimension(100,20));
		previousButton.setEnabled(false);
		previousButton.addActionListener(searchCritListener);
		constraint(gridBagConstraint, 1, 4, 1, 1, GridBagConstraints.EAST);
		gridBagLayout.setConstraints(previousButton, gridBagConstraint);
		sysPage.add(previousButton);

		
        closeButton = new JButton(strClose);
        closeButton.setPreferredSize(new Dimension(75,20));
        closeButton.addActionListener(searchCritListener);
        constraint(gridBagConstraint, 3, 3, 1, 1, GridBagConstraints.EAST);
        gridBagLayout.setConstraints(closeButton, gridBagConstraint);		

        // Starts checked, so searches match case until the user clears it.
        caseSensitiveButton = new JCheckBox(strCaseSensitive, true);
		constraint(gridBagConstraint, 0, 2, 2, 1, GridBagConstraints.WEST);
		gridBagLayout.setConstraints(caseSensitiveButton, gridBagConstraint);
		sysPage.add(caseSensitiveButton);
		
		dialog.getContentPane().add("North", sysPage);

		dialog.getContentPane().validate();

		dialog.pack();
		dialog.centerDialog();
		// Blocks here until the modal dialog is hidden by cleanup.
		dialog.show();

	}//CREATEDIALOG

	/*===================================================================================================*
	 **	
	 **			Constraint
	 **
	 *===================================================================================================*/

		private void constraint (GridBagConstraints gc, int gx, int gy, int gw, int gh, int anchor) {
			// Only position, span and anchor change per widget; insets and all other fields carry
			// over from earlier calls.
			gc.gridx = gx;
			gc.gridy = gy;
			gc.gridwidth = gw;
			gc.gridheight = gh;
			gc.anchor = anchor;
		}
		
		private void showDialog(boolean show)
		{
			if(show == true) dialog.show();
			else             dialog.setVisible(false);
		}

	/*===================================================================================================*
	 **	
	 **			SearchCritListener
	 **
	 *===================================================================================================*/


	protected class SearchCritListener implements ActionListener {
	
		/**
		 * Next searches forward and previous backward, both with the field text and the checkbox
		 * state; a false result opens a warning naming the text.
		 */
		public void actionPerformed(ActionEvent e)
		{

			
			if(e.getSource() == nextButton)
			{
				if (!searchForString(searchText.getText(), true, caseSensitiveButton.isSelected()))
				{
					WarningMessage warn = new WarningMessage(strNotFound + " : " + searchText.getText(), CommonSupport.getMainFrame());
				}
			}
            else if(e.getSource() == previousButton) 
            {
                if (!searchForString(searchText.getText(), false, caseSensitiveButton.isSelected()))
                {
                    WarningMessage warn = new WarningMessage(strNotFound + " : " + searchText.getText(), CommonSupport.getMainFrame());
                }
                
            }
			else if(e.getSource() == closeButton)
			{
				myTable.setIndexSearch(new Point(-1,-1));
				showDialog(false);
				nextButton.removeActionListener(searchCritListener);
				previousButton.removeActionListener(searchCritListener);
				closeButton.removeActionListener(searchCritListener);
				searchText.getDocument().removeDocumentListener(searchDocumentListener);
				dialog.dispose();
			}
		}

	}

	/*===================================================================================================*
	 **	
	 **			SearchDocumentListener
	 **
	 *===================================================================================================*/

	protected class SearchDocumentListener implements DocumentListener, KeyListener {
	
		/**
		 * Attribute changes do not alter the text, so the buttons are left as they are.
		 */
		public void changedUpdate(DocumentEvent e) {}
			
		public void insertUpdate(DocumentEvent e) {
			
			// An empty query would match every cell, since indexOf of the empty string returns 0,
			// so both buttons stay off until the field holds text.
			if(searchText.getText().equals(""))
			{
				nextButton.setEnabled(false);
				previousButton.setEnabled(false);
				}
			else
			{
				nextButton.setEnabled(true);
				previousButton.setEnabled(true);
			}
						
		}
	
		public void removeUpdate(DocumentEvent e) {

			// Same rule as insertUpdate, rechecked after deletions so that clearing the field
			// disables both buttons.
			if(searchText.getText().equals(""))
			{
				nextButton.setEnabled(false);
				previousButton.setEnabled(false);
				}
			else
			{
				nextButton.setEnabled(true);
				previousButton.setEnabled(true);
			}
		}
	
		public void keyTyped(KeyEvent e) {}
	
		public void keyPressed(KeyEvent e) {
			
			}
	
		public void keyReleased(KeyEvent e) {
		
			// Enter runs a forward search like the next button, but reports a miss through
			// CommonSupport.sendNonAckMessage instead of a warning dialog.
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (!searchForString(searchText.getText(), true, caseSensitiveButton.isSelected()))
				{
					CommonSupport.sendNonAckMessage(0, strNotFound + " : " + searchText.getText());
				}
			}
		}
	}

	/*===================================================================================================*
	 **	
	 **			resetSearch
	 **
	 *===================================================================================================*/
	
	private void resetSearch() {
		
        // Clearing both makes the next search start fresh from the edge of the table.
        searchString = null;
        indexSearch = new Point(-1,-1);
		myTable.revalidate();
		myTable.repaint();
		}
	
	/*===================================================================================================*
	 **	
	 **			SearchForString
	 **
	 *===================================================================================================*/
	
	private boolean searchForString(String textToSearch, boolean searchForward, boolean MatchCase) {

		int columnCount;
		int rowCount;
		boolean isNewStringToSearch = false;
		TableModel model;

		// An empty table, or a model with no columns, returns false without touching the cursor or
		// the stored query.
		if(myTable.getRowCount() > 0 && myTable.getModel().getColumnCount() > 0)
		{
			if(!MatchCase)
			{
				// The upper-cased query is what gets stored, so toggling the checkbox can turn the
				// same text into a new search string.
				textToSearch = textToSearch.toUpperCase();
			}
			
			model = myTable.getModel();
			rowCount = model.getRowCount();
			columnCount = model.getColumnCount();
				                          
			//if searchString is null, a new search is done... 
			if(searchString == null)
			{
				// A first search starts at the edge that matches the direction: before cell (0,0)
				// going forward, past the last cell going backward.
				isNewStringToSearch = true;
				searchString = textToSearch;
				// case forward search...
				if(searchForward)
				{
					indexSearch = new Point(-1,-1);
				}
				// case backward search...
				else
				{
					indexSearch = new Point(columnCount, rowCount);
				}
			}//if(searchString == null)..
			// the searchString has changed
			else if(!searchString.equals(textToSearch))
			{
				// A changed query discards the old cursor just like a first search.
				isNewStringToSearch = true;
				searchString = textToSearch;
				// case forward search...
				if(searchForward)
				{
					indexSearch = new Point(-1,-1);
				}
				// case backward search...
				else
				{
					indexSearch = new Point(columnCount, rowCount);
				}
			}
			// the search was already done, starting search again
			else if(searchForward)
			{
				// Same query going forward: a cursor left at the backward start, for example after
				// a backward pass ran off the top, is moved to the forward start; otherwise
				// scanning resumes after the last hit.
				if(indexSearch.x == columnCount && indexSearch.y == rowCount)
				{
					indexSearch = new Point(-1,-1);
				}
			}
			// backward search restarting again...
			else if(!searchForward)
			{
				// Mirror of the forward case: a cursor left at the forward start is moved to the
				// backward start.
				if(indexSearch.x == -1 && indexSearch.y == -1) 
				{
					indexSearch = new Point(columnCount, rowCount);
				}
			}
	
			// case forward search
			if(searchForward)
			{
				// Row-major scan from the cursor row. Example with 5 columns and cursor (2,3): row
				// 3 checks columns 3 and 4, then rows 4 onward check every column; with cursor
				// (-1,-1), row -1 is skipped and row 0 is scanned in full.
				for(int i=indexSearch.y; i< rowCount; i++)
				{
					for(int j=0; j<columnCount; j++)
					{
 						// start search at the next point after the indexSearch point...
						if(((i >= 0) && (j >= 0)) && ((j > indexSearch.x) || (i != indexSearch.y)))
						{
							// Each cell value is cast to String, so a non-String value throws
							// ClassCastException and a null value throws NullPointerException at
							// the upper-casing or indexOf call.
							String myString = (String) model.getValueAt(i, j); 
							if(!MatchCase) myString = myString.toUpperCase();
							// if index = -1 means that There no other found
							if(myString.indexOf(textToSearch) != -1)
							{
	                            int modelColumn = j;
	                            // With this server flag on, the hit's column is mapped to a table
	                            // column by header name; a hidden column ends the search with
	                            // false, so the caller reports the text as not found.
	                            if (ENOVServerFlags.isImproveEnoviaSearchActivated())
	                            {
	                                // Find the column number for the model
	                                // If the model was become invisible, 
	                                // return -1. There no highlight for this cell.									
	                                j = findColumnNumber(model, i, j);
	                                if (j == -1)
	                                {
	                                    return false;
	                                }
	                            }
								// Point stores x as the column and y as the row. The stored position
								// keeps the model column; the highlight uses the view column.
								indexSearch = new Point(modelColumn,i);
		
							    // j now holds the column used for the table, which may differ from
							    // the stored modelColumn when the flag is on.
							    myTable.scrollRectToVisible(myTable.getCellRect(i, j, true));
								
								// setIndexSearch takes the same layout, x as column and y as row;
								// revalidate and repaint then redraw the highlight.
								myTable.setIndexSearch(new Point(j,i));
								 
								myTable.revalidate();
	                            myTable.repaint();
 								
								// Returning here keeps searchString set, which later calls read as
								// a query already found once.
								return true;
							}
						}
					}
				}
			}
			// case backward search
			else
			{
				// Mirror of the forward scan from the bottom right. Example with 5 columns and
				// cursor (2,3): row 3 checks columns 1 and 0, then rows 2 down to 0 check columns
				// 4 to 0; from the backward start, the out-of-range row is skipped.
				for(int i=indexSearch.y; i>= 0; i--)
				{
					for(int j=columnCount-1;j>=0; j--)
					{
						// start search at the next point after the indexSearch point...
						if(((i < rowCount) && (j < columnCount)) && ((j < indexSearch.x) || (i != indexSearch.y)))
						{
							String myString = (String) model.getValueAt(i, j); 
							if(!MatchCase) myString = myString.toUpperCase();
	
	
							if(myString.indexOf(textToSearch) != -1)
							{
	                            int modelColumn = j;
	                            if (ENOVServerFlags.isImproveEnoviaSearchActivated())
	                            {
	                                // Find the column number for the model
	                                // If the model was become invisible, 
	                                // return -1. There not highlight for this cell
	                                j = findColumnNumber(model, i, j);
	                                if (j == -1)
	                                {
	                                    return false;
	                                }
	                            }
	                            
								indexSearch = new Point(modelColumn,i);
	
								myTable.scrollRectToVisible(myTable.getCellRect(i, j, true));
								
								myTable.setIndexSearch(new Point(j,i));
								 
								myTable.revalidate();
		                        myTable.repaint();
	
								return true;
							}
						}
					}
				}
			}
			// end of search in the table, start search again...
			if(searchForward)
			{
				// No hit after the cursor: the cursor moves to this direction's start, so the next
				// call wraps around to the other end.
				indexSearch = new Point(-1,-1);
			}
			else
			{
				indexSearch = new Point(columnCount, rowCount);
			}
			// a new string that was never found: reset the search
			if(isNewStringToSearch)
			{
				// A query never found is forgotten, so the next attempt counts as new and the
				// caller sees false.
				searchString = null;
				// string not found...
				return false;
			}
			// string not found, but was already found... 
			else
			{
				// A query found earlier returns true even though this pass found nothing, so no
				// warning appears; the next call scans again from the wrapped cursor.
				return true;
			}
			
		}
		else
		{
			return false;
		}
	}

	protected class DialogActionListener implements ActionListener {
	
		public void actionPerformed(ActionEvent e)
		{
	
			if(e.getSource() == dialog.closeButton)
			{
				// cleanup restores the table and disposes the dialog, then resetSearch clears the
				// stored query and cursor and repaints the table.
				cleanup();
				resetSearch();
			}//if(...
	
	
		}//actionPerformed(...
	
	}
	
	/**
	 * Undoes the constructor: turns renderer opacity off, clears the table's highlight with
	 * (-1,-1), detaches each listener this class added, then hides and disposes the dialog. It
	 * leaves searchString and indexSearch as they are; the dialog close path calls resetSearch for
	 * those.
	 */
	public void cleanup()
	{
		((ResultTableUI) myTable.getUI()).setRendererOpacity(false);
		myTable.setIndexSearch(new Point(-1,-1));
		dialog.closeButton.removeActionListener(dialogActionListener);
		nextButton.removeActionListener(searchCritListener);
		previousButton.removeActionListener(searchCritListener);
		closeButton.removeActionListener(searchCritListener);
		searchText.getDocument().removeDocumentListener(searchDocumentListener);
		dialog.setVisible(false);
		dialog.dispose();
	}
	
	/**
	 * In case of advance condition, the columnNumber retrieved from model
	 * does not match with the view columnNumber. It need to find the correct 
	 * view column.
	 * @param model : table model
	 * @param viewRow : view row number 
	 * @param viewColumn : view column number
	 * @return the matching view column, the given column if none matches,
	 *         or -1 if the matching column is not visible
	 */
	private int findColumnNumber(TableModel model, int viewRow, int viewColumn)
	{
		// The argument is the model column index from the search loop; it comes back unchanged
		// when no table header matches that column's name.
		int modelColumn = viewColumn;
		String columnID = model.getColumnName(viewColumn);
		TableColumnModel columnsModel = myTable.getColumnModel();
		
		// Compares with the view column ID
		for (int i=0; i< columnsModel.getColumnCount(); i++)
		{
			// Headers are matched as text against the model column name; the loop does not stop at
			// a match, so if several headers match, the last index wins.
			if(columnsModel.getColumn(i).getHeaderValue().toString().equals(columnID))
			{
				// Records the table index, then reads the column's visibility from the attached
				// component's settings; this needs myAttachedGUI to be a SearchResultPanel and a
				// description to exist for the name, or the cast or the isVisible call throws.
				modelColumn = i;
				
				// Check if this column is displayed
				ColumnDescription colModel = (ColumnDescription)((SearchResultPanel)myAttachedGUI).getSearchColumnSettings().getColumnDescription(columnID);
				if (!colModel.isVisible())
				{
					return -1;
				}
			}
		}
		// Example: model column 3 named Owner and table headers Name, Owner give 1 when Owner is
		// visible and -1 when it is hidden.
		return modelColumn;
	}

}//SearchString
