/*
 * Builds a plain-text listing of the effectivity of every node in the configuration tree and shows
 * it in an EffectivityView. start() walks a fully expanded copy of the tree model and records one
 * string per node in preorder through displaystr, where operation nodes get their condition joined
 * with AND. It then feeds each line except the root's through splitText, which breaks long lines
 * before OR and AND connectors using the limit MAX, read once from CustomProductEditor.properties.
 * initialize() must run before start(), because start() reads the tree model from the catlet that
 * initialize() stores.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.view.EffectivityView;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.OperationEffectivityTreeNode;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *This class is responsible for showing effectivity for
 * Configuration Tree.
 **/
public class ShowEffectivityCommand extends Command 
{

    private ConfigCATlet	catlet;
    private CfgModel    	EventModel;
    private JTree       	cfgTree;
    private TreePath    	treePath;
    /**
     * One entry per tree row, filled in preorder by displaystr; counter is the next free slot.
     */
    private String      	lines[];
    private int         	counter;

    private   static Trace   cmdTrace	=  Trace.getInstance   ("ConfigCATlet.COMMAND_TRACE");
    
    private static final String AND = CfgNLS.getNLS("And");
    private static final String OR = CfgNLS.getNLS("OR");
    /**
     * Connectors with one leading space, used as break markers in splitText; that space is why a
     * line that starts after a break begins at curpos + 1.
     */
    private static final String _AND = " "+AND.trim();
    private static final String _OR = " "+OR.trim();

    private final static int DEF_EFF_MAX_CHARS = -1;
    /**
     * Line limit from EFF_MAX_CHARS, where -1 means no limit; it also stays -1 when the file
     * cannot be read, or when the key is missing or not a number, since parseInt(null) throws
     * NumberFormatException.
     */
    private static int MAX = -1;
    static
    {
    	ExtendedProperties props = null;
        try
        {
        	props = new ExtendedProperties("CustomProductEditor.properties");
        }
        catch(Exception ex)
        {
        	cmdTrace.println("Problem reading CustomProductEditor.properties");
        	System.out.println(ex);
        	ex.printStackTrace();
        }
        if(props != null)
        {
        	String eff_max_chars = props.getProperty("EFF_MAX_CHARS");
        	try
        	{
        		MAX = Integer.parseInt(eff_max_chars);
        	}
        	catch(NumberFormatException ex){
        		MAX = DEF_EFF_MAX_CHARS;
        		cmdTrace.println("EFF_MAX_CHARS not a valid number.. continuing with default: "+DEF_EFF_MAX_CHARS);
        	}
        }      			
    }
    
    
    
    /**
     * Initialize the command
     */
    public void initialize()
    {
        catlet = (ConfigCATlet) getMasterCATlet();
        EventModel = catlet.getCfgModel();
    }


    /**
     * Shows all effectivities for Configuration Tree
     */
    public void start()
    {
        cmdTrace.println("Entering ShowEffectivity::start()");

        ConfigTreeModel cfgModel = catlet.getCfgTreeModel();
        // The JTree is built only to count rows: after expandAll every node is a row, so rowcount
        // equals the number of nodes displaystr visits, and lines gets one slot per node.
        cfgTree  = new JTree(cfgModel);
        expandAll((DefaultMutableTreeNode)cfgModel.getRoot());
        int rowcount = cfgTree.getRowCount();
        lines = new String[rowcount];
        Object obj = cfgModel.getRoot();
        counter = 0;
        displaystr(obj);
        
        EffectivityView view = new EffectivityView();
        // The root line is set as is; every other line starts on a new line and may be wrapped by
        // splitText.
        view.setText(lines[0]);
        for(int i = 1; i < rowcount; i++) {
        	view.appendStr("\n");
        	splitText(view, lines[i]);
        }
        
        view.showview();
        
        // Fired after the view is shown, reporting this command as UNSELECTED to its listeners.
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
        cmdTrace.println("Exiting ShowEffectivity::start()");
    }
    
    public void stop() {
    }

    public void cleanup() {
    }
    
	/**
	 * Returns the nearer of the first OR and the first AND connector at or after curpos, or -1
	 * when neither occurs; with OR at 30 and AND at 12 it returns 12.
	 */
	public int getIndexRightOf(String s, int curpos){
		int ori = s.indexOf(_OR, curpos);
		int ani = s.indexOf(_AND, curpos);
		if((((ori < ani) && (ori > -1))) || ((ani == -1) && (ori >-1))) return ori; 
		else if((((ani < ori) && (ani > -1))) || ((ori == -1) && (ani >-1))) return ani;
		return -1;
	}
	
	/**
	 * Returns the later of the last OR and the last AND connector at or before curpos, or -1 when
	 * neither occurs.
	 */
	public int getIndexLeftOf(String s, int curpos){
		int ori = s.lastIndexOf(_OR, curpos);
		int ani = s.lastIndexOf(_AND, curpos);
		if(ori > ani) return ori; 
		else if(ani > ori) return ani;
		return -1;
	}
	
	/**
	 * Appends textStr to the view with line breaks before connectors, keeping lines near MAX
	 * characters; text without connectors goes in unchanged. With no limit configured, the text
	 * breaks only before each OR connector, and that connector's leading space is dropped.
	 */
	public void splitText(EffectivityView cmp, String textStr) {
		if(textStr.indexOf(_OR) == -1 && textStr.indexOf(_AND) == -1) {
			cmp.appendStr(textStr);
		} else {
			
			String textstr = new String(textStr);
			// ratemax keeps the configured limit because MAX may be overwritten below; a value of
			// -1 here turns off the limit-based breaks in the later branches.
			int ratemax = MAX;
			int orpos = 0, anpos = 0;
			int curpos = 0;
			int linecount = 0;
	        while(curpos < textstr.length()) {
	            try{
	            	// number of characters that fit on the current line
	            	int piripos = textstr.length() - curpos;
	            	// When no limit is configured, MAX is overwritten with the first remaining
	            	// length for the rest of this call and restored once the text is done.
	            	if(MAX == DEF_EFF_MAX_CHARS) MAX = piripos;
	            	if(piripos > MAX) piripos = MAX;
                	anpos = textstr.indexOf(_AND, curpos);
                	// Searching from curpos + 1 skips the OR connector that the current line
                	// starts with, so it is not taken as a new break point.
                	orpos = textstr.indexOf(_OR, curpos+1);
                	// index is where the line would end if cut at exactly piripos characters;
                	// posRight and posLeft are the nearest connectors after and before it.
                	int index = curpos + piripos;
                	int posRight = getIndexRightOf(textstr, index);
                	int posLeft = getIndexLeftOf(textstr, index);
                	// When the rest of the text is shorter than the limit, no earlier break is
                	// considered.
                	if(piripos < MAX) posLeft = -1;
                	// After a break the line starts one character in, dropping the space in front
                	// of the connector; the first line, and text continued after a hard cut, keep
                	// their first character.
                	int stindex = curpos + 1;
                	// Lines that begin with an AND connector are indented by four spaces.
                	if(anpos == curpos) { cmp.appendStr("    "); }
                	if(curpos == 0)   stindex = curpos; 	
                	if(linecount == 0)   stindex = curpos;
                	// Distances from the cut point to each connector; firstindex is negative when
                	// there is no right connector, and secindex stays -1 when there is no left
                	// one.
                	int firstindex = posRight - index;
                	int secindex = -1 ;
                	if( posLeft > -1){
                		secindex = index - posLeft;
                	}
                	// An OR connector anywhere before the cut point always ends the line just
                	// before it.
                	if((orpos > -1) && (orpos < index)){
                		int newpos = orpos;
                		String tempStr = textstr.substring(stindex, newpos);
                		curpos = newpos;
                		cmp.appendStr(tempStr+"\n");
                		linecount = 1;
                		continue;
                	}
                	// Breaks at the right connector when it is nearer than the left one, equally
                	// near, or the only one while a limit is set, so the line may run past MAX up
                	// to that connector.
                	if((((firstindex < secindex) && (posRight > -1))) || ((firstindex == secindex)) || ((posRight > -1) && (posLeft == -1) && (ratemax != -1))){
                		int newpos = posRight;
                		String tempStr = textstr.substring(stindex, newpos);
                		curpos = newpos;
                		cmp.appendStr(tempStr+"\n");
                		linecount = 1;
                		continue;
                	}else if((secindex < firstindex && posLeft > -1) || (posLeft > -1) && (posRight < 0)){
                		if(posLeft > stindex && (ratemax != -1)){
                			int newpos = posLeft;
                			// The sum equals the remaining length; if it is under MAX plus a
                			// quarter and no connector lies beyond the cut, the rest stays on this
                			// line. With MAX 40, a 48-character remainder stays whole because 48 <
                			// 50.
                			if( (newpos - curpos + (textstr.length()-newpos) < (MAX + (MAX/4))) && (posRight < 0) ){
                				String tempStr = textstr.substring(stindex, textstr.length());
                				curpos = textstr.length();
                	            cmp.appendStr(tempStr);
                	            linecount = 0;
                				continue;
                			}else{
                				String tempStr = textstr.substring(stindex, newpos);
                				curpos = newpos;
                				cmp.appendStr(tempStr+"\n");
                				linecount = 1;
                				continue;
                			}
                		}
                	}
                	// No suitable connector: the text is cut hard at index, and linecount 0 makes
                	// the next chunk start without dropping a character.
                	String tempStr = textstr.substring(stindex, index);
                    curpos += piripos;
                    cmp.appendStr(tempStr);
                    linecount = 0;
	            }catch (StringIndexOutOfBoundsException ex){
					System.out.println(ex);
					ex.printStackTrace();
				}
            }
	        MAX = ratemax;
		}
	}

    /**
     * Expands the path of rNode and, recursively, of each descendant, so every node of the tree
     * becomes a visible row of cfgTree.
     */
    private void expandAll(DefaultMutableTreeNode rNode)
    {
        treePath = new TreePath(rNode.getPath());
        cfgTree.expandPath(treePath);

        for(Enumeration e = rNode.children(); e.hasMoreElements(); )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            treePath = new TreePath(node.getPath());
            cfgTree.expandPath(treePath);
            expandAll(node);
        }
    }

    /**
     * Records o and its descendants in preorder, one line each, starting at lines[counter].
     */
    private void displaystr(Object o)
    {
        lines[counter++] = o.toString();
        String tmp;
        if(o instanceof OperationEffectivityTreeNode)
        {
        	
            // For an operation node with a non-empty condition, the node text and the condition
            // are joined with the AND connector. Text that contains an OR connector, or no '|', is
            // wrapped in parentheses and followed by the condition. When both contain '|', the
            // lexicographically smaller comes first, so text "B|C" with condition "A|D" gives "A|D
            // AND B|C". Empty text is replaced by the condition alone.
            String cond = ((OperationEffectivityTreeNode)o).getCondition();
            String lineString = lines[counter - 1];
            if(cond.length()!=0){           
            if(lineString.length() != 0)
            	if(((lineString.indexOf(OR) != -1 || lineString.indexOf(" OR ") != -1))){
            		tmp = "( "+lineString+" ) "+AND+" " ;
            		lines[counter-1] = tmp + cond ;
            	}else if(lineString.indexOf("|") == -1) {
            		tmp = "( "+lineString+" ) "+AND+" " ;
            		lines[counter-1] = tmp + cond ;            		
            	}else{
            		if(cond.indexOf("|") == -1) {
            			tmp = " "+AND+" "+lineString;
            			lines[counter - 1] = cond + tmp; 
            		}else if(lineString.compareTo(cond) <= 0){
            			tmp = lineString + " "+AND+" ";
                		lines[counter-1] = tmp + cond ;
                	}else{
                		tmp = " "+AND+" "+ lineString;
                		lines[counter - 1] = cond + tmp; 
                	}
           }
           else
            lines[counter - 1] = cond;
            
        }
    }
        // Every child is cast to DefaultMutableTreeNode, so the model's nodes must be of that
        // type.
        Enumeration nodes = ((DefaultMutableTreeNode)o).children();
        if(nodes != null)
            while (nodes.hasMoreElements())
            {
                displaystr((DefaultMutableTreeNode)nodes.nextElement());
            }
    }
}
