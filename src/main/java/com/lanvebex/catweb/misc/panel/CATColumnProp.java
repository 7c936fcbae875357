/*
 * Lets the user choose which table columns are shown, in a window with a Hide list on the left and
 * a Show list on the right. The Show vector is the same object as the mapping vector passed in, so
 * the arrow buttons reorder and edit the caller's column mapping in place. Hide holds the
 * remaining column indices. transfert builds both lists from the titles and the mapping, the
 * buttons move entries through move, and Preview and Ok send a "RefreshTitles" action to listeners
 * registered with addActionListener.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class CATColumnProp extends Frame implements ActionListener{
	
	/**
	 * Both lists allow multiple selection. Row k of shList names the column whose index is Show
	 * element k, and row k of hdList pairs with Hide element k in the same way.
	 */
	List shList = new List(10,true);
	List hdList = new List(10,true);
	
	Vector title;
	Vector Mapping;
	Vector Listeners = new Vector();	
    Vector Hide = new Vector();
	Vector Show;

	public CATColumnProp(String s,Vector title,Vector mapping){
	   super(s);
	   this.title = title;
	   this.Mapping = mapping;
	   // Show and Mapping point at one vector, so every move also changes Mapping, and refresh
	   // rebuilds from the edited state.
	   this.Show = mapping;
		
	   setFont(new Font("Helvetica",Font.PLAIN,12));
       setBackground(Color.lightGray);
       setForeground(Color.black);
       
       setLayout(new GridBagLayout());

	   add(new Label("Hide",Label.CENTER),0,0,1,1,1.0,0.0);
	   add(new Label("Show",Label.CENTER),2,0,1,1,1.0,0.0);
	   
	   add(hdList,0,1,1,5,1.0,1.0);
	   add(shList,2,1,1,5,1.0,1.0);

	   add(new Button(">"),1,1,1,1,0.0,1.0);
	   add(new Button(">>"),1,2,1,1,0.0,1.0);
	   add(new Button("<"),1,3,1,1,0.0,1.0);
	   add(new Button("<<"),1,4,1,1,0.0,1.0);

	   add(new Button("Preview"),0,6,1,1,1.0,0);
	   add(new Button("Ok"),2,6,1,1,1.0,0);

       transfert(this.title,Mapping);
	}
	
	public void refresh(){
	   shList.removeAll();
	   hdList.removeAll();
       // Hide must be emptied because transfert appends to it; Show is not cleared because it is
       // the mapping being read.
       Hide.removeAllElements();
       transfert(title,Mapping);
	}
		  
	void transfert(Vector col,Vector Mapping){
		
		String str;
		Trace.print("Size:");
		Trace.println(col.size());
		// Show rows follow Mapping order so they stay paired with the Show vector.
		for (int j=0;j<Mapping.size();j++) shList.addItem("");
		// With titles A, B, C and mapping [2, 0], two blank rows are made, A fills row 1, C fills
		// row 0, and B goes to hdList with Hide becoming [1].
		for (int i=0;i<col.size();i++) {
		    str = ((Title)col.elementAt(i)).getText();
		    // An empty title is listed under its column index, such as "1", so no row is blank.
		    if (str.equals("")) str = ""+i;

		    if (Mapping.contains(new Integer(i)))
		       shList.replaceItem(str, Mapping.indexOf(new Integer(i)));
		    else{
		       hdList.addItem(str);
		       Hide.addElement(new Integer(i));
		    }
	    }		
	}
	
	void Valid(){
	   // Beeps instead of firing when no column would be shown, so listeners are never told to
	   // apply an empty mapping.
	   if (Show.size()>0)
         fireAction("RefreshTitles");
       else
         getToolkit().beep();
	}
	
	void Quit(){
	   if (Show.size()>0)
	     setVisible(false);
	   else
	     getToolkit().beep();
	}

	/**
	 * Places comp in the grid bag at cell (x, y), spanning w by h and stretched both ways with the
	 * given weights; any button also gets this frame as its action listener.
	 */
	void add(Component comp, int x, int y, int w, int h, double dw, double dh) {
      GridBagLayout gridbag = (GridBagLayout)getLayout();
      GridBagConstraints c = new GridBagConstraints();
    
      c.fill = c.BOTH;
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = w;
      c.gridheight = h;
      c.weightx = dw;
      c.weighty = dh;

      add(comp);
      gridbag.setConstraints(comp, c);
      if (comp instanceof Button)
        ((Button)comp).addActionListener(this);
   }

	
	void reverseSelection(List li){
		 for (int i=0;i<li.getItemCount();i++)
		   if (li.isIndexSelected(i)) li.deselect(i);
		   else li.select(i);
	}
	
	void deselectAll(List li){
		 for (int i=0;i<li.getItemCount();i++)
		    li.deselect(i);
	}
	
	/**
	 * When direction is true, every row and its id move from li1/Id1 to the end of li2/Id2 and the
	 * source is emptied. When it is false, only the selected rows move; they are appended
	 * selected, and the first is scrolled into view.
	 */
	void move(List li1,List li2,Vector Id1,Vector Id2,boolean direction){
		 if (direction){
		    for (int i=0;i<li1.getItemCount();i++){
		       li2.addItem(li1.getItem(i));
		       Id2.addElement(Id1.elementAt(i));
		    }
		 	li1.removeAll();
		 	Id1.removeAllElements();
		 	
		 }else{
		    String [] str = li1.getSelectedItems();
		    int [] indexList = li1.getSelectedIndexes(); 
		    deselectAll(li2);
		    for (int i=0;i<str.length;i++){
 		       li2.addItem(str[i]);
			   Id2.addElement(Id1.elementAt(indexList[i]));
		       li2.select(li2.getItemCount()-1);
		    
		       if (i==0) li2.makeVisible(li2.getItemCount()-1);
		    }
		    // Deletes from the highest index down so lower indices stay valid: with rows 1 and 3
		    // selected, row 3 goes first, then row 1.
		    for (int i=indexList.length-1;i>=0;i--){
		 	   li1.delItem(indexList[i]);
		 	   Id1.removeElementAt(indexList[i]);
		    }
		 } 
	}
	
	public void actionPerformed(ActionEvent e) {
	   if (e.getActionCommand().equals(">"))
	      move(hdList,shList,Hide,Show,false);
	   else if (e.getActionCommand().equals(">>"))
	      move(hdList,shList,Hide,Show,true);
	   else if (e.getActionCommand().equals("<"))
	      move(shList,hdList,Show,Hide,false);
	   else if (e.getActionCommand().equals("<<"))
	      move(shList,hdList,Show,Hide,true);
	   else if (e.getActionCommand().equals("Preview"))
	      Valid();
	   else if (e.getActionCommand().equals("Ok")){
	   	  // Ok fires the refresh and then hides the window; with an empty Show both steps beep and
	   	  // the window stays open.
	   	  Valid();
	      Quit();
	   }
	}
	
	
	public synchronized void addActionListener(ActionListener l){
            Listeners.addElement(l);
    }

	public synchronized void removeActionListener(ActionListener l){
	   	Listeners.removeElement(l);
    }
	
	void fireAction(String str){
		Vector l;
		synchronized (this) {
		           // Copies the listener vector under the lock and dispatches from the copy, so a
		           // listener may add or remove listeners while the event is delivered.
		           l = (Vector) Listeners.clone();
    	}
		ActionEvent e = new ActionEvent(this, 0, str);
        for (int i=0;i<l.size();i++)
             ((ActionListener)l.elementAt(i)).actionPerformed(e);
	}		

}
