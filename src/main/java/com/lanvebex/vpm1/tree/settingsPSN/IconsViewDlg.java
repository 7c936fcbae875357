/*
 * Shows a modal dialog that lays out icon images from two directories, one per tab, as a grid of
 * 32-pixel cells up to ten columns wide, and lets the user pick one icon. Picking is done by
 * double-clicking a cell or by the OK button; either path stores the result in the static fields
 * read through isApply and getImgIcon once the modal constructor returns. Only the second tab
 * (index 1) shows the add and remove buttons: add uploads a chosen image file into that tab's
 * directory and appends it to the grid, and remove deletes the selected file after a confirmation
 * and blanks its cell. MyIconModel loads and scales the images through getImageIcon, and
 * JTableRendererFocus draws each cell.
 */
package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class IconsViewDlg extends JDialog implements ActionListener{
	private static Trace trace = Trace.getInstance("ExpandSetting");

	/**
	 * Action command strings that actionPerformed compares against to tell the four buttons apart;
	 * they are only matched, never shown.
	 */
	private String		OK		= "g";
	private String		CANCEL	= "h";
	private String		ADD		= "+";
	private String		REMOVE	= "-";

	private String b_ok = VPM1SettingsPSNLanguage.getWidgetsString("b_ok");
	private String b_clo = VPM1SettingsPSNLanguage.getWidgetsString("b_cancel");
	private String b_yes = VPM1SettingsPSNLanguage.getWidgetsString("b_yes");
	private String b_no = VPM1SettingsPSNLanguage.getWidgetsString("b_no");
	private String b_add = VPM1SettingsPSNLanguage.getWidgetsString("b_add");
	private String b_rem = VPM1SettingsPSNLanguage.getWidgetsString("b_remove");

	private String[]  titleTabbed = { 
			VPM1SettingsPSNLanguage.getWidgetsString("t_corporate"), 
			VPM1SettingsPSNLanguage.getWidgetsString("t_personal") }; 

	/**
	 * Number of grid columns per row in MyIconModel, also used to size the scroll pane width.
	 */
	private static int	MAX_COL			= 10;
	/**
	 * Pixel size used for row height, column width and the largest allowed icon side in
	 * getImageIcon.
	 */
	private static int	SIZE			= 32; 

	private CATOvalButton	addBtn			= null;
	private CATOvalButton	removeBtn		= null;

	private JTabbedPane tabbedPane		= null;
	private JTable[]	table			= null;
	/**
	 * Directory paths for the two tabs, index 0 and index 1; a null entry produces an empty,
	 * disabled tab.
	 */
	String[]			_dirIcon		= null;

	/**
	 * Result of the dialog, static so callers can read it after the dialog is hidden; it is shared
	 * by every instance and reset at the start of each constructor.
	 */
	static ImageIcon	_imgIcon		= null;
	////////////////////////////////////////////////////////////////////////
	static boolean _apply = false;
	static public boolean isApply(){
		return _apply;
	}
	////////////////////////////////////////////////////////////////////////
	static public ImageIcon getImgIcon(){
		return _imgIcon;
	}
	////////////////////////////////////////////////////////////////////////
	public IconsViewDlg(Frame frame,Component mycomponent, String path){
		// Passing true makes the dialog modal, so the setVisible(true) at the end of the
		// constructor blocks until the dialog is hidden; the path argument becomes the title.
		super(frame, path, true);
		// Clears the previous result so a cancelled dialog leaves isApply false and getImgIcon
		// null.
		_imgIcon = null;
		_apply = false;
		
		FlowLayout	flow = null;
		CATOvalButton okButton = new CATOvalButton(b_ok,false);
		CATOvalButton cancelButton = new CATOvalButton(b_clo,false);
		okButton.addActionListener(this);
		okButton.setActionCommand(OK);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand(CANCEL);
		JPanel buttonPanel = new JPanel();
		flow = new FlowLayout();
		flow.setAlignment(flow.RIGHT);
		buttonPanel.setLayout(flow);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		addBtn = new CATOvalButton(b_add,false);
		removeBtn = new CATOvalButton(b_rem,false);
		addBtn.addActionListener(this);
		addBtn.setActionCommand(ADD);
		removeBtn.addActionListener(this);
		removeBtn.setActionCommand(REMOVE);
		// Hidden until the second tab is selected, see the change listener below.
		addBtn.setVisible(false);
		removeBtn.setVisible(false);
		buttonPanel.add(addBtn);
		buttonPanel.add(removeBtn);
		buttonPanel.add(Box.createHorizontalGlue());	
		buttonPanel.add(Box.createRigidArea(new Dimension(50,0)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
		buttonPanel.add(cancelButton);

		Container contentPane = getContentPane();
		/////////////////////////////
		MouseAdapter mouseClick = new MouseAdapter() {
			// Clicks outside any row are ignored; a double-click on a cell holding an icon accepts
			// it, the same as OK, while a click on an empty cell does nothing.
			public void mouseClicked(MouseEvent e) {

				JTable 	target 			= (JTable)e.getSource();
				int 	row 			= target.rowAtPoint(e.getPoint());
				if (row==-1) return;

				if (e.getClickCount()==2){	 // query: ok
					// Reads the selected cell rather than the clicked point, relying on the first
					// click of the double-click having selected it.
					row = target.getSelectedRow();
					if (row != -1){
						int col = target.getSelectedColumn();
						Object obj = target.getModel().getValueAt(row, col);
						if (obj != null){
							_apply		= true;
							_imgIcon	= (ImageIcon)obj;
							setVisible(false);
						}
					}
				}
			}
		};
		/////////////////////////////
		JTableRendererFocus rend = new JTableRendererFocus(this);
		// The loop below reads indexes 0 and 1, so this array must have at least two entries.
		_dirIcon = ExpandSettingRcvMsg.getIconPath();

		tabbedPane = new JTabbedPane();
		JPanel[] panels = new JPanel[2];
		 table = new JTable[2];

		 int i = 0;
		 for(i=0; i < 2; i++){

			 // Each table gets its own model but shares the mouse handler and one renderer across
			 // all columns.
			 if (_dirIcon[i] != null){

				 table[i] = new JTable(new MyIconModel(this, _dirIcon[i]));
				 table[i].addMouseListener(mouseClick);
				 table[i].setRowHeight(SIZE);
				 table[i].setRowHeight(SIZE);
				 table[i].setShowHorizontalLines(false);
				 table[i].setShowVerticalLines(false);
				 table[i].setColumnSelectionAllowed(false); 
				 table[i].setRowSelectionAllowed(false);
				 int colnum = table[i].getColumnModel().getColumnCount(); 

				 for (int j=0;  j <colnum; j++){
					 TableColumn column = table[i].getColumnModel().getColumn(j);
					 column.setPreferredWidth(SIZE);
					 column.setCellRenderer(rend);
				 }
				 // A one-cell grid makes the table fill the panel inside the scroll pane.
				 panels[i] = new JPanel(new GridLayout(1, 1));
				 panels[i].add(table[i]);
			 }
			 else{
				 // Keeps table[i] null so later code can test for a missing tab.
				 panels[i] = new JPanel(new GridLayout(1, 1));
				 panels[i].setEnabled(false);
				 table[i] = null;
			 }
			 JScrollPane scrollPane = new JScrollPane(panels[i]);
			 // Width leaves room for ten 32-pixel columns plus one extra cell, 32*10+32 = 352
			 // pixels, with a fixed height of 250.
			 scrollPane.setPreferredSize(new Dimension(SIZE*MAX_COL+SIZE,250 ));
			 tabbedPane.add(titleTabbed[i], scrollPane);
			 if (_dirIcon[i] == null)	tabbedPane.setEnabledAt(i,false);
		}
		// Any tab index other than 0 is treated as the second tab, which alone gets the add and
		// remove buttons.
		tabbedPane.addChangeListener(new ChangeListener() { 
			public void stateChanged(ChangeEvent evt) { 
				JTabbedPane 	pane 	= (JTabbedPane)evt.getSource(); 
				int 			sel 	= pane.getSelectedIndex(); 
				sel = sel != 0 ? 1 : 0;
				addBtn.setVisible(sel==1);
				removeBtn.setVisible(sel==1); 
			}
		});
		// Opens on the second tab when only that directory exists, since the first tab is
		// disabled.
		if ((_dirIcon[0] == null) && (_dirIcon[1] != null))	tabbedPane.setSelectedIndex(1);

		contentPane.add("Center", tabbedPane);
		contentPane.add("South",buttonPanel);
		// pack must run first so computeMyPos sees the dialog's final size.
		pack();
		computeMyPos(mycomponent);
		// Because the dialog is modal, this call returns only after a selection, OK or cancel
		// hides it.
		setVisible(true);
	}
	////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String cmd = e.getActionCommand();

		if (CANCEL.equals(e.getActionCommand())) {
			setVisible(false);
		}
		else if (OK.equals(e.getActionCommand())) {
			// A null table for the current tab gives row -1, so OK then only sets _apply.
			int idx 	= tabbedPane.getSelectedIndex();
			int row 	= (table[idx] != null) ? table[idx].getSelectedRow() : -1;	

			if (row != -1){
				int col = table[idx].getSelectedColumn();
				Object obj = table[idx].getModel().getValueAt(row, col);
				if (obj != null){
					_imgIcon	= (ImageIcon)obj;
				}
			}
			// Set even when no icon is selected, so callers can get isApply true with getImgIcon
			// still null.
			_apply	= true;
			setVisible(false);
		}

		else if (ADD.equals(e.getActionCommand())) {

			// Lets the user choose an image file, uploads it into the second tab's directory and
			// appends the loaded icon to that tab's grid.
			Frame f 			= CommonSupport.getMainFrame();
			String	title		= VPM1SettingsPSNLanguage.getWidgetsString("l_OpenDlgTitle");
			FileDialog dlg		= BrowserServices.getBrowserServices().newFileDialog(f, title, FileDialog.LOAD); 
			dlg.setFile("*.jpg;*.gif;*.png");
			dlg.setVisible(true);
			String path		= dlg.getDirectory();
			String name		= dlg.getFile();
			Object result;
			result = null;
			// A null name means the file dialog was cancelled, so nothing is uploaded.
			if (name != null){

				String fsrc		= path+name;
				// The destination is the second directory path followed directly by the file name,
				// so that path must already end with a separator.
				String fdst		= _dirIcon[1]+name;
				vpmFileServices fs = new vpmFileServices();
				vpmFileResult   res = fs.uploadDocumentFromName(fsrc,fdst,false);
				int	rc = res.getErrorCode();

				// A non-zero error code only traces, and the grid is left unchanged.
				if (rc != 0){
					trace.println("IconsViewDlg: Error Upload icon file "+rc);
				}
				else{

					// The icon is reloaded from the server URL plus the file name returned by the
					// upload, not from the local file.
					String file_name = res.getFileName();
					String URL_name = ExpandSettingRcvMsg.getURL();
					try{
						URL url = new URL(URL_name+file_name);
						if (url != null){
							ImageIcon icon = getImageIcon(url, file_name);
							if (icon != null){

								// push places the icon after the last filled cell, growing the
								// grid by one row when it is full.
								MyIconModel model = (MyIconModel)table[1].getModel();
								model.push(icon);
							}
						}
						else
							trace.println("url is null "+URL_name+file_name);
					}
					catch (Throwable e1){
						e1.printStackTrace();
					}
				}
			}
		}
		else if (REMOVE.equals(e.getActionCommand()))
		{
			// Removes the selected icon of the second tab once the user confirms in a yes/no
			// warning box.
			int row = table[1].getSelectedRow();	

			if (row != -1){
				int col = table[1].getSelectedColumn();
				Object obj = table[1].getModel().getValueAt(row, col);
				if (obj != null){

					// The description is the file name that MyIconModel or the add action passed
					// to getImageIcon, so it names the file to delete.
					String name = ((ImageIcon)obj).getDescription();
					String ltitle	= VPM1SettingsPSNLanguage.getWidgetsString("l_ConfirmDlgTitle");
					String lyn = VPM1SettingsPSNLanguage.getWidgetsString ("msgDeleteY");
					VPMMessageManager dlg = new VPMMessageManager(CommonSupport.getMainFrame(),ltitle,lyn, VPMMessageManager.WARNING, true,b_yes,b_no); 

					boolean b = dlg.getReply();
					if (b){
						vpmDataServices.deleteTempFile(name);
						// The cell becomes null, leaving a gap in the grid; a later push still
						// appends after the last filled cell rather than filling the gap.
						table[1].getModel().setValueAt(null,row,col);
						MyIconModel model = (MyIconModel)table[1].getModel();
						model.fireTableCellUpdated(row, col);
						table[1].repaint();
					}
				}
			}
		}
	}
	////////////////////////////////////////////////////////////////////////
	private void computeMyPos(Component father){
		// Puts the dialog's top-left corner at the given component's screen position, then clamps
		// it so the dialog stays on screen; getLocationOnScreen needs that component to be
		// showing.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abound = this.getBounds();
		Point apoint = father.getLocationOnScreen();

		// For example, on a 1280-pixel-wide screen a 360-pixel dialog at x = 1100 would end at
		// 1460, so x becomes 1280 - 360 = 920.
		if (apoint.x < 0) { apoint.x = 0; }
		else if (apoint.x + abound.width >  dim.width) { apoint.x = dim.width - abound.width; }

		if (apoint.y < 0){ apoint.y = 0; }
		else if (apoint.y + abound.height > dim.height) { apoint.y = dim.height - abound.height; }

		this.setLocation(apoint.x,apoint.y);
	}
	////////////////////////////////////////////////////////////////////////
	private ImageIcon getImageIcon(URL url, String desc){
		// Loads the image from the URL and, if either side exceeds SIZE, scales it down keeping
		// the aspect ratio; the description is kept for later deletion.
		ImageIcon iconMain = new ImageIcon(url, desc);

		double imageWidth = iconMain.getIconWidth();
		double imageHeight = iconMain.getIconHeight();

		// For example, 64x48 has the wider side, so height = 32*48/64 = 24, giving 32x24; 40x80
		// gives width 32*40/80 = 16, or 16x32; a square image becomes 32x32.
		if(imageWidth > SIZE || imageHeight > SIZE){
			double newImageHeight = SIZE;
			double newImageWidth = SIZE;

			if ( imageWidth != imageHeight ){
				if ( imageHeight > imageWidth ){
					newImageWidth = (newImageHeight * imageWidth) / imageHeight;
				}
				else
					newImageHeight = (newImageWidth * imageHeight) / imageWidth;
			}
			Image image = iconMain.getImage().getScaledInstance((int) newImageWidth, (int) newImageHeight, Image.SCALE_FAST);
			iconMain = new ImageIcon(image, desc);
		}
		else if((imageWidth <= 0) && (imageHeight <= 0))
		{
			// ImageIcon reports a negative size when the image fails to load, so such an icon is
			// dropped and the caller skips it.
			trace.println("Warning *** "+desc+" cannot be read or loaded ***");
			iconMain = null;
		}
		return iconMain;
	}
	////////////////////////////////////////////////////////////////////////
	static class MyIconModel extends AbstractTableModel {

		/**
		 * Icons in row-major order, MAX_COL per row; null marks an empty cell, and the whole array
		 * is null when no icon loaded.
		 */
		private Object[][] data;
		private final IconsViewDlg owner;
		/**
		 * Builds one URL per file listed for the directory, loads each through the owner's
		 * getImageIcon, and skips files that fail to load or throw.
		 */
		public MyIconModel(IconsViewDlg dlg, String path){
			owner = dlg;
			data = null;
			
			String URL_name = ExpandSettingRcvMsg.getURL();
			String[] allFileName = ExpandSettingRcvMsg.getIconFiles(path);
			
			int size = allFileName!=null ? allFileName.length:0;
			ArrayList list = new ArrayList();
			for (int i=0; i<size; i++){
				try{
					URL url = new URL(URL_name+allFileName[i]);
					ImageIcon icon = owner.getImageIcon(url, allFileName[i]);
					if (icon != null){
						list.add(icon);
					}
				}
				catch (Throwable e1){
					e1.printStackTrace();
				}
			}
			size = list.size();
			data = null;
			if(size > 0){
				// One extra row is always allocated: 23 icons give 3 rows with 3 icons in the
				// last, while exactly 10 icons give 2 rows, the second one empty.
				data = new Object[ (size/MAX_COL) + 1 ][MAX_COL];
				for (int row = 0; row < size; row++) 
					data[row/MAX_COL][row%MAX_COL] = (ImageIcon)list.get(row);
			}
		} 

		public int getRowCount()               {  return (data != null)    ? data.length: 0; };
		public int getColumnCount()            {  return (data != null)    ? data[0].length: 0; };
		static Class imageIconClass;
		/**
		 * Every column reports the ImageIcon class, looked up once and cached in the static field.
		 */
		public Class getColumnClass(int c)  {  return (imageIconClass == null)? (imageIconClass = classForName("javax.swing.ImageIcon")):imageIconClass; };
		public Object getValueAt(int i, int j) {  return data[i][j]; } 

		/**
		 * Used for both placing and clearing icons, and notifies the table of the changed cell.
		 */
		public void setValueAt(Object value, int row, int column){
			data[row][column] = value;
			fireTableCellUpdated(row, column);
		}

		/**
		 * Appends an icon right after the last non-null cell in row-major order.
		 */
		public void push(ImageIcon icon){

			int row = data.length;
			int col = data[0].length;
			int valrow = 0;
			int valcol = 0;

			boolean bexit= false;
			// Scans backwards from the bottom-right cell; if every cell is null, the target stays
			// at [0][0].
			for (int i=row-1; i>=0; i--){
				for (int j=col-1; j>=0; j--){
					if (data[i][j] != null){
						valrow = i;
						valcol = j+1;
						bexit = true;
						break;
					}
				}
				if (bexit) break;
			}

			// With 10 columns, a last icon at [2][9] gives column 10, which wraps to [3][0].
			if (valcol == col){
				valcol = 0;
				valrow++;							
			}

			// The target row is past the end, so the array is copied into one with an extra row
			// before the icon goes into its first cell.
			if (valrow == row){							
				Object[][] newdata = new Object[row+1][col];
				Object objval;
				for (int i=0; i<row; i++){
					for (int j=0; j<col; j++){
						objval	= data[i][j];
						newdata[i][j] = objval;
					}
				}
				data = newdata;
				setValueAt(icon,row,0);
			}
			else
				setValueAt(icon,valrow,valcol);
		}

	}
	////////////////////////////////////////////////////////////////////////
	static Class classForName(String class_name) {
		// Turns a missing class into NoClassDefFoundError so getColumnClass needs no checked
		// exception.
		try {  return Class.forName(class_name);  }
		catch (ClassNotFoundException e) {  throw new NoClassDefFoundError(e.getMessage());  }
	}
	////////////////////////////////////////////////////////////////////////
	static class JTableRendererFocus extends JLabel implements TableCellRenderer{
		private final IconsViewDlg owner;
		public JTableRendererFocus(IconsViewDlg dlg){
			owner = dlg;
		}

		/**
		 * One label is reused for every cell, so the icon and border are set on each call; a null
		 * value renders a blank cell, and only a focused cell holding an icon gets the red etched
		 * frame.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus,
				int row, int column) {

			// add icon
			setIcon((ImageIcon)value);
			// frame the focused icon
			if (hasFocus && value != null){
				Color c = Color.RED.darker();
				setBorder(new EtchedBorder(EtchedBorder.RAISED, c, Color.RED));
			}
			else 
				setBorder(new EmptyBorder(0,0,0,0));

			return this;

		}
	} //JTableRendererFocus
	////////////////////////////////////////////////////////////////////////
}
