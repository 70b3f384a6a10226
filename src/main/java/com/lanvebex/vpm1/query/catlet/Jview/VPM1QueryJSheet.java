/*
 * Shows query results as a table inside a titled panel and keeps, for each model row, the object
 * identity behind it, so that a selection can be turned back into PELeaf objects or uuid strings.
 * setResult, AddRowForSheetName, UpdateRow and the removal methods keep the table model,
 * objectUUID and listOfQueryResultUuids aligned by model row index, while a row sorter may reorder
 * the view. Mouse clicks open a context menu built from application drivers, request sorting (on
 * the server through SetSortCol and a SORT_COLUMN event, or locally through a TableRowSorter), and
 * trigger double-click actions on the selected objects. Each click is then passed on to the
 * registered ActionListeners. Column widths are recomputed by packColumns whenever the table is
 * resized.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.preview.VPM1ModelPreviewDlg;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class VPM1QueryJSheet extends JPanel implements ActionListener, MouseListener
	{
	

	Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	private Color backGroundColor = PortalColors.getColor( "Dialog.Background" );
	private String l_Result_str = VPM1QueryLanguage.getWidgetsString( "l_Result" );
	
	private JPanel resultBorder = new JPanel();

	private JTable sheetResult = null;

	/**
	 * Holds, for each model row, the last cell of the row as supplied (a uuid String or a PELeaf);
	 * position i matches model row i, so every row insert or removal must update this vector as
	 * well.
	 */
	private Vector objectUUID = new Vector(); // vector of String or PELeaf
	/**
	 * Runs parallel to objectUUID but holds String uuids only, used by indexOf lookups and by
	 * case-insensitive comparison in UpdateRow and RemoveRow(PELeaf); setResult stores PELeaf
	 * identities through getIdent(), AddRowForSheetName through toFullString().
	 */
	private Vector listOfQueryResultUuids = new Vector();

	
	/**
	 * One flag per visible column, set to true whenever setResult rebuilds the columns and dropped
	 * by clear.
	 */
	private boolean colSortAscending[] = null;
	private int lastSortedCol=0;

	// client Listeners

	private ActionListener actionListeners = null;
	

	// Constants
	public static String SORT_COLUMN = "DoubleClickTitle";

	private static final String point = ".";


	//sort attribute
	private int nSortCol = 0;	

	//title of sheet
	private String titleSheet = null;

	//Sorting management
	private boolean internalSort = false;
	
	//JTable properties
	private DefaultTableModel oDefaultTableModel;
	/**
	 * The width of this pane sets the minimum column width that packColumn applies.
	 */
	private JScrollPane oJScrollPane;
	
	// Initialize properties
	Color dialogBackground = PortalColors.getDialogBackground();
	/**
	 * Fetched on first use in getPopupMenu and reused after that.
	 */
	private ApplicationDriverManager ADM=null;
	double ratio = 0.97;
	/**
	 * Stack of menu entry names from the top-level driver entry down to the entry CreateMenu is
	 * building; getMenus resets it on each call.
	 */
	private ArrayList currentPath;
	/**
	 * Applied to every menu, item and separator built by CreateMenu.
	 */
	protected static final Font POPUP_FONT = new Font("Helvetica", Font.PLAIN, 10);

	public VPM1QueryJSheet() {
		vpmTrace.println("VPM1QueryJSheet::VPM1QueryJSheet");

        // Controller
        // Definition of constraints to display JPanel
       
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object serves both the outer panel and the inner result panel: fill in
        // both directions with full weight, so the table area takes all the space the parent
        // gives.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 2, 2, 2);

        // Set Layout
        this.setLayout(gridbag);
        resultBorder.setLayout(gridbag);
        gridbag.setConstraints(resultBorder, c);
        this.add(resultBorder);
        // The single model shared by the table, setResult, the row edit methods and the local
        // sorter; objectUUID must stay aligned with its rows.
        oDefaultTableModel = new DefaultTableModel();
        sheetResult = new VPM1QueryJSheetClosure(this, oDefaultTableModel);

        sheetResult.setBorder(BorderFactory.createTitledBorder(
                         BorderFactory.createEtchedBorder()));
            oJScrollPane = new JScrollPane(sheetResult);
            // Listening on both the table and its header lets mouseClicked use the event source to
            // tell a header double-click (sort) from a row double-click (open).
            sheetResult.addMouseListener(this);
            sheetResult.getTableHeader().addMouseListener(this);
            // Auto-resize is off so the widths set by packColumn are kept, and a horizontal scroll
            // bar appears when their sum exceeds the viewport.
            sheetResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            oJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
           
            

            gridbag.setConstraints(oJScrollPane, c); 
            this.resultBorder.add(oJScrollPane);

        // Each resize of the table reruns packColumns, so the minimum width of each column follows
        // the scroll pane width.
        sheetResult.addComponentListener(new ComponentListener() {
		
			public void componentShown(ComponentEvent e) {
			}
			public void componentResized(ComponentEvent e) {
				vpmTrace.println("VPM1QueryJSheet::componentResized");
				VPM1QueryJSheet.this.packColumns();
			}
			public void componentMoved(ComponentEvent e) {
			}
	
			public void componentHidden(ComponentEvent e) {
			}

        });

	} 

	/**
	 * sets the title of this sheet (tab name)
	 * @param title
	 */
	public void setTitle(String title) {
		vpmTrace.println("VPM1QueryJSheet::setTitle");
		String titleCopy = new String(title);
		// The title goes on the border of the outer result panel, not on the table.
		resultBorder.setBorder(BorderFactory.createTitledBorder( 
				BorderFactory.createEtchedBorder(), titleCopy));
	}

	/**
	 * clear all rows
	 */
	
	public void clear() 
	{
		vpmTrace.println("VPM1QueryJSheet::clear");
		// Empty data and column vectors remove every row and every column, so the next setResult
		// rebuilds the headers.
		oDefaultTableModel.setDataVector (new Vector(), new Vector());
		objectUUID.removeAllElements();
		listOfQueryResultUuids.removeAllElements();
		lastSortedCol=0;
		colSortAscending=null;
	}
	
	public JScrollBar getScrollerBar()
	{
		vpmTrace.println("VPM1QueryJSheet::getScrollerBar");
		return(oJScrollPane.getVerticalScrollBar());
	}
	/**
	* used to display real search results in excel cells
	* @param result search result
	* @param colNames header, the last element being the sheet title
	* @param append : add rows or new result
	*/
	public void setResult(Vector result, Vector colNames, boolean append)
	{
		vpmTrace.println("VPM1QueryJSheet::setResult");
		
		// The selection is cleared first because row indices shift when rows are replaced or
		// inserted.
		sheetResult.clearSelection();

		if (!append)
		{
			oDefaultTableModel.setDataVector (new Vector(), new Vector());
			
			objectUUID.removeAllElements();
			listOfQueryResultUuids.removeAllElements();
		} 
		lastSortedCol=0;
		int nbCol = colNames.size();
		// Columns are rebuilt for a fresh result or when the column count differs; the last entry
		// of colNames is the sheet title, not a column, so one fewer column is added. Example:
		// colNames [Name, Rev, Parts] gives the columns Name and Rev and the title Parts.
		if (!append || sheetResult.getColumnCount() != nbCol - 1 )
		{
			colSortAscending = new boolean[nbCol -1];// remove last column which store uuid
			for (int loop=0; loop < nbCol -1; loop=loop+1) 
			{
				colSortAscending[loop]   = true;
				oDefaultTableModel.addColumn (colNames.get(loop));
				
			}
			if (nbCol > 0) // last column contains the title
			{
				String title =(String) colNames.elementAt(nbCol -1);
				setTitle(title); // set title of sheet
				titleSheet = new String(title);
			}
		}
		
		// New rows go after the existing ones, so with append their model indices continue from
		// oldNbRows.
		int oldNbRows = oDefaultTableModel.getRowCount();
		vpmTrace.println( "oldNbRows="+oldNbRows);
		// from this time the last column contains the uuid
		int nbRes= result.size();
		vpmTrace.println( "nbRes="+nbRes);
		int row = 0 ;
		for (row=0; row < nbRes; row=row+1) 
        {
			// The cell at index nbCol-1 of each row is the identity: a String is used as is, a
			// PELeaf gives getUuid().getIdent(), and any other value leaves the uuid empty. In the
			// example above the identity sits at index 2.
			Vector oneRow = (Vector) result.elementAt(row);
			String  uuid = "";
			if ( oneRow.elementAt(nbCol -1) instanceof String)
			{
				uuid = (String) oneRow.elementAt(nbCol -1);
			} else if ( oneRow.elementAt(nbCol -1) instanceof PELeaf ) {
				uuid = ((PELeaf) oneRow.elementAt(nbCol -1)).getUuid().getIdent();
			}
			// On memorise l'uuid de l'objet de la ligne row
			objectUUID.addElement(oneRow.elementAt(nbCol -1));
			//on memorise l'uuid de la ligne et la ligne row
			listOfQueryResultUuids.addElement(uuid);

			// The row vector holds one more element than the model has columns; DefaultTableModel
			// sizes an inserted row to its column count, so the identity is kept only in the two
			// vectors.
			oDefaultTableModel.insertRow(row+oldNbRows,oneRow);
        }
	
		
		// Only the preferred viewport height changes, to 50 pixels, and the current preferred
		// width is kept; the layout weights still let the scroll pane grow.
		Dimension preferredSize = sheetResult.getPreferredScrollableViewportSize();
		Dimension d = new Dimension((int) preferredSize.getWidth(), 50);
		sheetResult.setPreferredScrollableViewportSize(d);
		
	} 
	
	/**
	 * retrieve rows index present in the vector parameter
	 * and construct a vector of all rows
	 * @param rowsToSearch vector of rows holding a PELeaf object or uuid in the last column
	 * @return the intersection list of rows
	 */
	
	public Vector getCommonRows(Vector rowsToSearch, Vector colNames)
	{
		vpmTrace.println("VPM1QueryJSheet::getCommonRows");

		int nbToSearch = rowsToSearch.size();
		
		// An empty search list gives null rather than an empty vector; a non-empty list with no
		// match gives an empty vector.
		if (nbToSearch == 0)
			return(null);

		int nbCol = colNames.size();

		
		Vector intersection = new Vector();
		for (int loop=0; loop < nbToSearch; loop=loop+1)
        {
			Vector oneRow = (Vector) rowsToSearch.elementAt(loop);
			String  uuid = "";
			// The identity is read from the last colNames position and converted exactly as in
			// setResult, so the uuid strings compare alike.
			if ( oneRow.elementAt(nbCol -1) instanceof String)
			{
				uuid = (String) oneRow.elementAt(nbCol -1);
			} else if ( oneRow.elementAt(nbCol -1) instanceof PELeaf ) {
				uuid = ((PELeaf) oneRow.elementAt(nbCol -1)).getUuid().getIdent();
			}
			
			// Rows whose uuid is not in this sheet are skipped; the result holds positions in
			// listOfQueryResultUuids, which are model row indices.
			int uuidIndex = listOfQueryResultUuids.indexOf(uuid);
			if (uuidIndex == -1){
				continue;
			}
			// insertInVector is retried at increasing positions until it places the index, which
			// keeps the list in descending order. Example: intersection [5, 2] and index 3:
			// position 0 fails because 3 is not above 5, position 1 succeeds, giving [5, 3, 2].
			int curIndexInter = 0;
			boolean inserted = false;
			while (!inserted)
			{
				inserted = insertInVector(uuidIndex,intersection,curIndexInter);
				curIndexInter++;
			}
	 	}
		return(intersection);
		
	} 	


	/**
	 * Inserts curIndex at newListIndex only if it is greater than the element there, or appends it
	 * past the end; otherwise it returns false so the caller tries the next position. An equal
	 * value goes after its match, so duplicates are kept next to each other.
	 */
	private boolean insertInVector(int curIndex,Vector newList,int newListIndex)
	{
		if ((newList.size()<= newListIndex) )
		{	
			newList.addElement(new Integer(curIndex));
			return(true);
		} else {
			if (curIndex>((Integer)newList.elementAt(newListIndex)).intValue()){
				newList.insertElementAt(new Integer(curIndex),newListIndex);
				return(true);
			} else {
				return(false);
			}
		}
	}




	public void removeRow(int index) {
		// Removes by model index from the table model and from both identity vectors; each is
		// bounds-checked on its own, so an index past its size leaves that structure unchanged.
		vpmTrace.println("VPM1QueryJSheet::removeRow " + index);
		if (sheetResult.getRowCount() > index)
			oDefaultTableModel.removeRow(index);
		if (objectUUID.size() > index )
			objectUUID.removeElementAt(index);
		if (listOfQueryResultUuids.size() > index)
			listOfQueryResultUuids.removeElementAt(index);
	}

	/**
	 * returns the uuids of the given rows. 
	 * @param rowIndex the rows to return the uuids of
	 * @return vector of uuids (String or PELeaf), null if rowIndex is null
	 */
	public Vector getObjectUUID(int rowIndex[]) {
		vpmTrace.println("VPM1QueryJSheet::getObjectUUID");
		// A null array gives null, not an empty vector.
		if (rowIndex == null)
			return null;
		// The conversion writes back into the caller's array, so after the call it holds model
		// indices.
		int nbSel = rowIndex.length;
		for (int loop=0; loop <nbSel; loop=loop+1) // rows of the view, sorted or not, to rows of the model
			rowIndex[loop] = sheetResult.convertRowIndexToModel(rowIndex[loop]);
		Vector buffUuid = new Vector();
		// A row with no stored identity yields an empty string, keeping the result in step with
		// the selection; a stored value of any other type adds nothing.
		for (int loop=0; loop <nbSel; loop=loop+1) {
			// test of uuid associated to rows
			if (rowIndex[loop] >= objectUUID.size()) {
				buffUuid.addElement(new String(""));
			}else {
				if (objectUUID.elementAt(rowIndex[loop]) instanceof String) {
					buffUuid.addElement((String) objectUUID.elementAt(rowIndex[loop]));
				} else if (objectUUID.elementAt(rowIndex[loop]) instanceof PELeaf) {
					buffUuid.addElement((PELeaf) objectUUID.elementAt(rowIndex[loop]));
				} 
			}
		}
		return ( buffUuid);
	}

	/**
	 *	allows external Client of this panel to disable batch sort process on server
	 */
	public void setInternalSort(boolean val) {
		// When true, header double-clicks sort locally even if the server supports sorting.
		internalSort = val;
	}

	/*		---------------------------------------------------------------------------
	 * action listener management
	 */

	public void actionPerformed(ActionEvent event) {
		vpmTrace.println("VPM1QueryJSheet::actionPerformed");
		// The event is re-created with this sheet as its source, keeping the command and
		// modifiers, so listeners see the sheet rather than the original component.
		ActionEvent local_event = null;
		if (actionListeners != null) {
			if (local_event == null)
				local_event =
					new ActionEvent(
						this,
						ActionEvent.ACTION_PERFORMED,
						event.getActionCommand(),
						event.getModifiers());
			actionListeners.actionPerformed(local_event);
		}
		return;
	}
	public synchronized void addActionListener(ActionListener l) {
		vpmTrace.println("VPM1QueryJSheet::addActionListener");
		// AWTEventMulticaster chains the listeners into one; the field stays null while none is
		// registered, which actionPerformed and mouseClicked check before firing.
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}
	public synchronized void removeActionListener(ActionListener l) {
		vpmTrace.println("VPM1QueryJSheet::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}
	
/**
 * Resolves the selected rows to PELeaf objects, with the type of the first identity deciding the
 * path: Strings are all looked up through vpmQueryServices.queryFromUUIDMultiType, PELeafs are
 * copied directly. Returns null when nothing is selected.
 */
public PELeaf[] getSelectionAsPELeaf() 
    {
		vpmTrace.println("VPM1QueryJSheet::getSelectionAsPELeaf");
		Vector vec = null;
		//Retrieve selection from JTable
    	int selIndex[] = sheetResult.getSelectedRows();
    	
		if (selIndex != null)
		{
			vpmTrace.println("selIndex.length = " + selIndex.length);
		}
    	//get PELeaf array from selection
    	vec = getObjectUUID(selIndex);
		if ( vec != null )
		{
			vpmTrace.println("selUUIDs.length = " + vec.size());
		}
    	
		PELeaf[] selLeafs = null;
    	int nbInVector = vec.size();
    	if (nbInVector > 0) 
        {
			if (vec.elementAt(0) instanceof String)
			{
				String[] selUUIDs = new String[nbInVector];
				vec.copyInto(selUUIDs); 
				selLeafs= vpmQueryServices.queryFromUUIDMultiType(selUUIDs);
			} else if ( vec.elementAt(0) instanceof PELeaf){
				selLeafs =  new PELeaf[nbInVector];
				vec.copyInto(selLeafs); 
			} 
		}
		if (selLeafs != null)
		{
			vpmTrace.println("getSelectionAsPELeaf nb leaves = " + selLeafs.length);
		}
		
    	return (selLeafs);
    }
    
	/**
	 * get selected item(s) uuids
	 * @return string array of uuids 
	 */
	public String[] GetSelectedUUIDs()
	{
		// Returns one string per selected row: stored Strings as they are, PELeaf identities as
		// getUuid().toFullString(), with the first element's type choosing the conversion; an
		// empty selection yields an empty array.
		vpmTrace.println("VPM1QueryJSheet::GetSelectedUUIDs()");
		//Retrieve selection from JTable
		int selIndex[] = sheetResult.getSelectedRows();
		if (selIndex != null)
		{
			vpmTrace.println("selIndex.length = " + selIndex.length);
		}
		
		//get PELeaf array from selection
		Vector vec = getObjectUUID(selIndex);
		String[] selUUIDs= new String[vec.size()];
			
		if (vec.size() > 0 && (vec.elementAt(0) instanceof String))
		{
			vec.copyInto(selUUIDs);
		} else if (vec.size() > 0 && (vec.elementAt(0) instanceof PELeaf )){
			for (int loop=0; loop < vec.size(); loop=loop+1) {
				selUUIDs[loop] = ((PELeaf)vec.elementAt(loop)).getUuid().toFullString();
			}
		}
		
		
		return(selUUIDs);
	}

	/**
	 * returns the line mapping (always empty)
	 * @return
	 */
	public Vector getLineMapping()
	{
		vpmTrace.println("VPM1QueryJSheet::getLineMapping");
		return(new Vector());
	}
	
	/**
	 * does nothing with the given mapping.
	 * @param Vector v
	 */
	public void setLineMapping(Vector v)
	{
		vpmTrace.println("VPM1QueryJSheet::setLineMapping");
		
	}
	
	public void unselectAll()
	{
		vpmTrace.println("VPM1QueryJSheet::unselectAll");
		sheetResult.clearSelection(); //Clear the current selection
	}
	
	public void selectAll()
	{
    	 vpmTrace.println("VPM1QueryJSheet::selectAll");

    	 // Selects model positions from 0 up to the number of stored identities, one row interval
    	 // at a time, after clearing the old selection.
    	 sheetResult.clearSelection(); //Clear the current selection

		 for ( int loop = 0;  loop < objectUUID.size(); loop++ )
		 {
			 sheetResult.addRowSelectionInterval( loop, loop);
		 }

	}
	
	
	public void AddRow(PELeaf newLeaf)
	{
		vpmTrace.println("VPM1QueryJSheet::AddRow");
		
	}
	
	/**
	 * Builds a row for newLeaf by matching each column header against the attribute aliases of the
	 * leaf's type, then appends it with the leaf's full uuid. Example: sheet PART, header Name,
	 * attributes DOC.Name and PART.Name: PART.Name is taken because it starts with PART. and ends
	 * the search.
	 */
	public void AddRowForSheetName(PELeaf newLeaf,String nameSheet) {

		vpmTrace.println("VPM1QueryJSheet::AddRowForSheetName");
		String namePrefix = nameSheet+point;
		
		PEAttribute attributes[] = newLeaf.getType().getAttributes(
			vpmDataServices.GetEnv(newLeaf));
			int nbattr = attributes.length;
		Vector oneRow = new Vector();
		int nbCol=oDefaultTableModel.getColumnCount();
		int loopAttr ;
		String alias = null;
		for(int loop2=0; loop2 < nbCol ; loop2++) {
			alias = oDefaultTableModel.getColumnName(loop2);
			String attributesName= null;
			// Without a prefix match the loop runs to the end, so the last attribute with this
			// alias is used; with no alias match at all, the cell stays empty.
			for(loopAttr=0; loopAttr < nbattr ; loopAttr++) {
				if(attributes[loopAttr].getAlias().equals(alias)){
					attributesName = attributes[loopAttr].getName();
					if (attributesName.startsWith(namePrefix))
						break;
				}
			}
            if (attributesName != null){
                oneRow.addElement(newLeaf.getValueForAttributeAsId(attributesName));
            }
            else
                oneRow.addElement(""); // no attribute for that column: an empty cell keeps the next values in their columns
		}

		// A model with no columns gives an empty row, and then nothing is added, so the identity
		// vectors stay aligned.
		if (oneRow.size()!=0) {
			oDefaultTableModel.addRow(oneRow);
			objectUUID.addElement(newLeaf.getUuid().toFullString());
			listOfQueryResultUuids.addElement(newLeaf.getUuid().toFullString());
		}

	}
	
	
	public void UpdateRow(PELeaf newLeaf)
    {
		vpmTrace.println("VPM1QueryJSheet::UpdateRow");
		// Get Index in tab : selectIndex
		int selectIndex[] = sheetResult.getSelectedRows();
		int countCol=oDefaultTableModel.getColumnCount();
		PEAttribute[] updatedAttributes;
		String updatedValues[];
		Vector updatedV = new Vector();

		for(int i=0; i<listOfQueryResultUuids.size();i++)
		{
			// Rows are matched by full uuid string, ignoring case; cells come from attributes
			// whose name starts with the type name and whose alias equals the column header, in
			// column order.
			if (newLeaf.getUuid().toFullString().equalsIgnoreCase((String) listOfQueryResultUuids.elementAt(i)))
			{
				// get attributes
				String objName= newLeaf.getType().getName();
				updatedAttributes = newLeaf.getAttributes();
				updatedValues =newLeaf.getAttributeValues();

				for(int j=0; j<countCol; j++)
				{
					for(int k=0; k<updatedAttributes.length; k++)
					{

						if ( (updatedAttributes[k].getName().startsWith(objName)) && updatedAttributes[k].getAlias().equals(oDefaultTableModel.getColumnName(j)))
						{
							updatedV.addElement(updatedValues[k]);
							break;
						}

					}
				}
				oDefaultTableModel.removeRow(i);
				oDefaultTableModel.insertRow(i,updatedV);

			}

		}
		sheetResult.clearSelection();

		ListSelectionModel listSelectionModel = sheetResult.getSelectionModel();

		for (int i = 0 ; i < selectIndex.length ; i++)
			 listSelectionModel.addSelectionInterval( selectIndex[i], selectIndex[i]  );


		sheetResult.repaint();
    }
	
		// Remove the row of a given leaf
		public int RemoveRow(PELeaf deleteNode)
		{
			// Returns the model index of the removed row, or -1 if no stored uuid equals the
			// leaf's full uuid ignoring case, then reselects the earlier selection shifted for the
			// removal.
			vpmTrace.println("VPM1QueryJSheet::RemoveRow(PELeaf peLeaf)");
			int indexTab=-1;
			int selIndex[] = sheetResult.getSelectedRows();
			int loopRow = 0;
			int tmpSel = -1;
			while (loopRow < listOfQueryResultUuids.size())
			{
				if(deleteNode.getUuid().toFullString().equalsIgnoreCase((String) listOfQueryResultUuids.elementAt(loopRow)))
				{
					break;
				}
				loopRow++;
			}
			if(loopRow != listOfQueryResultUuids.size()){
				indexTab = loopRow; 
				oDefaultTableModel.removeRow(loopRow);
				objectUUID.remove(loopRow);
				listOfQueryResultUuids.remove(loopRow);
				
			}
			sheetResult.clearSelection();
			sheetResult.getSelectionModel();
			
			// Rows after the removed one move up by one, and the removed index itself is not
			// reselected. Example: selection [1, 4, 6] with row 4 removed reselects rows 1 and 5.
			// When nothing was removed, indexTab is -1 and the selection stays cleared.
			for (int i = 0 ; indexTab >= 0 && i< selIndex.length ; i++)
			{
				//recalc index : get phisical rows
				tmpSel = selIndex[i];
				if (tmpSel > indexTab)
					tmpSel--;
				if ( tmpSel>=0 && tmpSel <sheetResult.getRowCount() && indexTab != tmpSel )
					sheetResult.addRowSelectionInterval( tmpSel, tmpSel  );
			}
			sheetResult.repaint();
			return indexTab;
		}
		
	
	// Remove a row by index
		public void RemoveRow(int indexTab)
		{
			vpmTrace.println("VPM1QueryJSheet::RemoveRow(int delIndex)");
			// An index at or past the row count leaves the model, the vectors and the selection
			// unchanged.
			if(sheetResult.getRowCount()  <= indexTab)
				return;
			int tmpSel=-1;
			int selIndex[] = sheetResult.getSelectedRows();
			oDefaultTableModel.removeRow(indexTab);
			objectUUID.remove(indexTab);
			listOfQueryResultUuids.remove(indexTab);
			ListSelectionModel listSelectionModel = null;
			sheetResult.clearSelection();
			listSelectionModel = sheetResult.getSelectionModel();
			// Same selection shift as RemoveRow(PELeaf): selected rows after the removed one move
			// up by one.
			for (int i = 0 ; indexTab >= 0 && i< selIndex.length ; i++)
			{
				tmpSel = selIndex[i];
				if (tmpSel > indexTab)
					tmpSel--;
				if ( tmpSel>=0 && tmpSel < sheetResult.getRowCount() && indexTab != tmpSel )
					listSelectionModel.addSelectionInterval( tmpSel, tmpSel  );
			}
			sheetResult.repaint();
		}
		
// get number of Columns
		public int GetColumnCount()
		{
			int count;
			vpmTrace.println("VPM1QueryJSheet::GetColumnCount");
			if(oDefaultTableModel.getColumnCount() == 0)
				count =0;
			else
				count= oDefaultTableModel.getColumnCount();
			return count;			
		}
		
		
		
		
		
		/*
		 * Sorting management 
		 */
		public int GetSortCol()
		 {
			vpmTrace.println("VPM1QueryJSheet::GetSortCol");
			// nSortCol is a 1-based column number whose sign gives the direction; 0 means no sort
			// column.
			return nSortCol;
		 }	
		public void SetSortCol(int sortCol)
		{
			vpmTrace.println("VPM1QueryJSheet::SetSortCol");
			// Unless the settings report server sorting, nothing is done, and the value is not
			// even stored.
			if (!vpmSettingsServices.IsSortOnServerSupported())
			{
				vpmTrace.println("VPM1QueryJSheet.SetSortCol(int sortCol) : Sort on server not supported, skiping steps");
				return;
			}
			else
			{
				vpmTrace.println("VPM1QueryJSheet.SetSortCol(int sortCol) : Sort on server is supported");
			}
			
			//store sort value
			this.nSortCol = sortCol;
			
			//update view
			for (int loop2=0; oDefaultTableModel != null && loop2 < oDefaultTableModel.getColumnCount(); loop2=loop2+1 ) 
			{
				// Headers are rebuilt from the model names on each call, so the marker leaves the
				// previously sorted column. Example: nSortCol -2 turns the second header Rev into
				// Rev \/, and +2 turns it into Rev /\.
				String alias = oDefaultTableModel.getColumnName(loop2);
				if (loop2 == Math.abs(nSortCol) - 1)
				{
					if(nSortCol>0)
					{
						alias = alias + " /\\";
					}else if(nSortCol <0)
					{
						alias = alias + " \\/";
					}
				}
				sheetResult.getColumnModel().getColumn(loop2).setHeaderValue(alias);
			}
			sheetResult.getTableHeader().resizeAndRepaint();
		}
		public String getSheetTitle()
		{
			return(titleSheet);
		}
		
		/**
		 * popup menu creation 
		 *
		 */
		public JPopupMenu getPopupMenu()
		{
			// An empty menu is returned when the selection resolves to null; otherwise the driver
			// manager supplies the path tree of actions for the selected leaves.
			vpmTrace.println("VPM1QueryJSheet::getPopupMenu");
			JPopupMenu menu= new JPopupMenu();
			elementPath jArbo = null;
			PELeaf[] selectedElements= getSelectionAsPELeaf();
			if (ADM==null)
				ADM = ApplicationDriverManager.getApplicationDriverManager();
			if(selectedElements!=null) 
			{
				jArbo = ADM.askFor(selectedElements);
				generateMenu(jArbo,menu, selectedElements);
			}
			return(menu);
		}
		private void generateMenu(elementPath jArbo, JPopupMenu jPopup, PELeaf[] selectedElements)
		{
			vpmTrace.println("VPM1QueryJSheet::generateMenu");
			int loop;
			// Only a Node root is expanded, and only its children named Document_Extension,
			// TypeAsAssemblyRoot or Type add entries; each such child's own children are handed to
			// getMenus.
			if (jArbo.getType() == elementPath.Node)
			{
				if ( jArbo.getChild() != null)
				{
					elementPath[] child = jArbo.getChild();
					for ( loop = 0; loop < child.length; loop++ )
					{
						if ( child[loop].getName().equals("Document_Extension") ||
								child[loop].getName().equals("TypeAsAssemblyRoot") ||
								child[loop].getName().equals("Type"))
							getMenus(child[loop].getChild(), jPopup, selectedElements);
					}
				}
			}
		}
		private void getMenus( elementPath[] curPathArray, JPopupMenu local_JPopup, PELeaf[] selectedElements)
		{
			vpmTrace.println("VPM1QueryJSheet::getMenus");
			
			// currentPath is reset here and used as a stack by the recursive CreateMenu; top-level
			// entries come only from elements whose object is an ApplicationDriver, and that
			// driver is passed down to every nested item.
			currentPath = new ArrayList();
			
			int i = 0;
			for ( i = 0; i < curPathArray.length; i++  )
			{
				Object obj = curPathArray[i].getObject();
				if (obj instanceof ApplicationDriver)
				{
					local_JPopup.add( CreateMenu(curPathArray[i], (ApplicationDriver)obj, selectedElements) );
				}
			}
		}
		private JComponent CreateMenu(elementPath evalPath, ApplicationDriver appLocal, PELeaf[] selectedElements)
		{
			vpmTrace.println("VPM1QueryJSheet::CreateMenu");
			JComponent returnElt = null;
			
			// The name is pushed on entry and popped before return, so each leaf item sees the
			// names from its top-level entry down to itself. Example: Tools then Export gives the
			// path [Tools, Export].
			currentPath.add(evalPath.getName());
			
			if (evalPath.getType() == elementPath.Node)
			{
				elementPath[] child = evalPath.getChild();
				// A node with no children still becomes an empty submenu.
				if (child == null) child = new elementPath[0];
				JMenu returnDoc = new JMenu(evalPath.getName());
				returnElt = returnDoc;
				returnDoc.setFont(POPUP_FONT);
				for (int index = 0; index < child.length; index++)
				{
					returnDoc.add( CreateMenu(child[index], appLocal, selectedElements) );
				}
			}
			else if (evalPath.getType() == elementPath.SEPARATOR) {
				returnElt = new JPopupMenu.Separator();
			}
			else
			{
				ApplicationDriver appli = appLocal;
				// A snapshot of the path is taken now because currentPath keeps changing while the
				// menu is built; the snapshot and the driver go to the item's action listener.
				String [] path = (String[])currentPath.toArray(new String[0]);
				JMenuItem returnDoc = new JMenuItem(evalPath.getName());

				if ( evalPath instanceof VPMCustomMenuItem  &&
						((VPMCustomMenuItem)evalPath).getIconPath() != null)
				{

					Image image = 
						ImageLoader.loadImagefromClassRoot(
											((VPMCustomMenuItem)evalPath).getIconPath());
					ImageIcon icon = null;                          
					if (image != null)
					{
						// Icons are scaled to 16 by 16 pixels; a missing image leaves the item
						// without an icon.
						icon = new ImageIcon(image.getScaledInstance(16,16,Image.SCALE_SMOOTH));
					}
					if (icon != null)
					{
						returnDoc.setIcon(icon);
					}
				}
				returnDoc.setEnabled(
					evalPath.isEnabled());
				returnDoc.addActionListener(new VPM1QueryJSheetClosure3(this, appli, path));
				
				returnElt = returnDoc;
			}
			
			// Popping here keeps sibling entries from inheriting this entry's name.
			currentPath.remove(currentPath.size() - 1);

			returnElt.setFont(POPUP_FONT);
			return returnElt;
		}
			
		
		/**
		 * This method resizes all columns of the JTable
		 *
		 */
			
		public void packColumns() {
			vpmTrace.println("VPM1QueryJSheet::packColumns");
			// Every view column is packed with a margin of 2 pixels on each side.
			if ( null != sheetResult )
				for (int c=0; c<sheetResult.getColumnCount();c++)
				{
					packColumn(sheetResult, c, 2);
				}
		}
	   
	   /**
	    * This method allows to manage the column size in the JTable
	    * @param table : a JTable
	    * @param vColIndex : the Index of the coolumn
	    * @param margin : the extra margin for column's size
	    */
	    
		public void packColumn(JTable table, int vColIndex, int margin) {
			vpmTrace.println("VPM1QueryJSheet::packColumn");
			DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
			TableColumn col = colModel.getColumn(vColIndex);
			int width = 0;
	
			// Header renderer, falling back to the default one of the table header
			TableCellRenderer renderer = col.getHeaderRenderer();
			// The header's preferred width is the starting value, so a column is never narrower
			// than its title plus the margins.
			if (renderer == null) renderer = table.getTableHeader().getDefaultRenderer();
			// Получм компонент, рисующий значение
			Component comp = renderer.getTableCellRendererComponent(
			table, col.getHeaderValue(), false, false, 0, 0);
			// Установить ширину в зависимости от содержимого заголовков столбцов
			width = comp.getPreferredSize().width;
	
			// Вычисляем ширину в зависимости от содержимого
			for (int r=0; r< table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(
			table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
			}
			width = width + 2 * margin;
			
				// The content width is raised to an equal share of the scroll pane width. Example:
				// a pane 600 pixels wide with 4 columns gives a share of 150; a widest cell of 90
				// plus 2 times 2 gives 94, so 150 is used.
				if(width <= oJScrollPane.getSize().width /this.sheetResult.getColumnCount())
				{
					width = oJScrollPane.getSize().width /this.sheetResult.getColumnCount();
				}
	
			col.setPreferredWidth(width);
		}


		/** **************************************************
		*  Mouse events management
		*  Handles mouse events for the excel.
		* @ event Parameter passed by the system, with the response event
		***************************************************** */
			public void valueChanged(ListSelectionEvent evt)
			{
			}
			
			/**
			 * A right click shows a popup built from the current selection, not from the row under
			 * the pointer.
			 */
			public void mouseClicked(MouseEvent event) 
         		{
				vpmTrace.println("VPM1QueryJSheet::mouseClicked");
				ActionEvent newEvent = null;
				//event by right button click
				if (SwingUtilities.isRightMouseButton(event))
				{
					sheetResult.rowAtPoint(event.getPoint());
					JPopupMenu pop = getPopupMenu();
					if (pop != null)
					{
						pop.show(event.getComponent(), event.getX(),event.getY());        
					}
				}
				// handle event based on double click
				if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event))
				{
					Point P = event.getPoint();
					int column = sheetResult.columnAtPoint(P);

					// A header double-click either requests a server sort, flipping the direction
					// when the same column is clicked again, or installs a TableRowSorter over the
					// model. Example: nSortCol 3 and a double-click on column index 2 give -3; a
					// double-click on index 0 gives 1.
					if(event.getSource() == sheetResult.getTableHeader()) {
						if (vpmSettingsServices.IsSortOnServerSupported() && !internalSort) 
						{
							vpmTrace.println(" SORT ON SERVER");
							if ((column + 1) != nSortCol) {
								SetSortCol((column + 1));
							}
							else
							{
								SetSortCol(-nSortCol);
							}
							// Setting newEvent here makes listeners receive SORT_COLUMN instead of
							// LineSelected at the end of this method.
							newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SORT_COLUMN);
							sheetResult.getTableHeader().resizeAndRepaint();
													
						} else {
							vpmTrace.println(" INTERNAL SORT");
							TableRowSorter<javax.swing.table.TableModel> sorter= new  TableRowSorter<javax.swing.table.TableModel>();
							sorter.setModel(oDefaultTableModel);
							// After this the view row order can differ from the model order, which
							// is why getObjectUUID converts view indices.
							sheetResult.setRowSorter(sorter);
						}
					}
					//Management of double click event on a part
					if(event.getSource() == sheetResult)
					{
							int selRow = sheetResult.getSelectedRow();

						if ( selRow > -1 )
						{
					
							PELeaf[] selectedNodes = getSelectionAsPELeaf();

							if (null != selectedNodes && selectedNodes.length > 0)
							{

								int size = selectedNodes.length;
								VPM1QueryJSettings configSettings = VPM1QueryJSettings.getInstance();
								// Settings are reread on every double-click, so a changed setting
								// applies to the next double-click.
								configSettings.readSettings();

								// Each selected node gets one action, chosen by its node type from
								// vpmTypeServices and the configured double-click action; when no
								// configured pairing matches, the node is marked hasToBeRestored
								// and bookmarked.
								for (int i=0; i<size; i++) {

									// node type 1 with part action 1: PSN graph
									if (vpmTypeServices.GetVpmNodeType(selectedNodes[i]) == 1 && 
												configSettings.GetDbClickActionForParts() == 1)
									{
											// The wait cursor is shown only while the graph is
											// being launched.
											CommonSupport.showWaitingCursor();
											vpmTreeServices.launchPSNGraph(null, selectedNodes[i]);
											CommonSupport.hideWaitingCursor();
										}
 
										// node types 3 and 2 with document/model action 2: preview
										else if( (vpmTypeServices.GetVpmNodeType(selectedNodes[i]) == 3 
												||
											 vpmTypeServices.GetVpmNodeType(selectedNodes[i]) == 2) && 
												(configSettings.GetDbClickActionForDocumentsModels() == 2))
											VPM1ModelPreviewDlg.GetInstance().ShowPreview(selectedNodes[i]); 
								 
										// node types 3 and 2 with document/model action 3: load in CATIA V5
										else if( (vpmTypeServices.GetVpmNodeType(selectedNodes[i]) == 3 
												||
											 vpmTypeServices.GetVpmNodeType(selectedNodes[i]) == 2)&& 
												(configSettings.GetDbClickActionForDocumentsModels() == 3))
											vpmDataServices.loadInCatiaV5(new PELeaf[] {selectedNodes[i]});
					
										else
										{
											//Bookmarking on the selected item
											selectedNodes[i].putInternalProperty("hasToBeRestored","true");

											CommonSupport.addBookmarkInProject(selectedNodes[i]);
										}

									}
								}
							}
					
				
					}
				}

				// use "LineSelected" as actionCommand command to be able to dioscriminate in 
				// actionPerformed(ActionEvent event) whith trigger is this panel
				if (actionListeners != null)
				{
					// Fired for every click with any button; only a server sort request replaces
					// the LineSelected command.
					if (newEvent == null)
						newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "LineSelected", event.getModifiers());
					actionListeners.actionPerformed(newEvent);
				}
			}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
        
	}
