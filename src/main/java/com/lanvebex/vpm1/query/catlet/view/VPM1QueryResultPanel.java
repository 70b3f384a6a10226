/*
 * Shows query results in three row-aligned sheets (part, father, object) inside a titled border,
 * so row N in one sheet refers to the same result as row N in the others. setResult replaces or
 * appends data and hides empty sheets in replace mode. While sheets change or scroll, this panel
 * detaches itself from their events so its own mirroring cannot re-enter. Scrolling and sorting in
 * one visible sheet are copied to the other visible sheets. Sort and line-selection events are
 * re-fired to this panel's own listeners, and nSortCol keeps one sort index spanning the part and
 * object columns.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSheet;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Panel embedding the query results
 */

public class VPM1QueryResultPanel extends Panel implements ActionListener, AdjustmentListener
{
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // color for the widgets
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");


	/**
	 * The three sheets must stay row-aligned: every add, remove and line-mapping change made to
	 * one is repeated on the others with the same row index.
	 */
	private VPM1QueryJSheet objectSheet;
	private VPM1QueryJSheet partSheet;
	private VPM1QueryJSheet fatherSheet;
	
	/**
	 * MessageFormat pattern for the border title; setNbResults fills it with a single Integer
	 * argument, the result count.
	 */
	private String l_Result_str = VPM1QueryLanguage.getWidgetsString("l_Result");
	
	private BorderPanel resultBorder;
	
	public static final String SELECTION_CHANGED="SelectionChanged";
	/**
	 * Listeners of this panel itself, not of the sheets; fireActionEvent walks a copy of this
	 * vector.
	 */
	private Vector actionListeners= new Vector(0);
	
	/**
	 * Combined sort column: a part or father column is kept as is, while an object column is
	 * shifted by the part sheet's column count with its sign kept (see actionPerformed and
	 * SetSortCol).
	 */
	private int nSortCol;
	public static final String SORT_REQUESTED ="SortRequested";
	
	/**
	 *  default constructor
	 */

    public VPM1QueryResultPanel() 	{
		super();
		vpmTrace.println("VPM1QueryResultPanel::VPM1QueryResultPanel");
		// Must be created before setNbResults(0) below, which writes the title into this border.
		resultBorder = new BorderPanel(4);
		
		partSheet = null;
		fatherSheet = null;
		objectSheet = null;

		nSortCol = 0;
		// Starts the title with a count of zero.
		setNbResults(0);

		// define the layout managers for the panel, and the border panel
   		GridBagLayout gridbag = new GridBagLayout();
   		GridBagConstraints gbc = new GridBagConstraints();
   		gbc.fill = GridBagConstraints.BOTH;
   		gbc.gridx = 0; gbc.gridy = 0;
   		gbc.gridwidth = 1;
   		gbc.weightx = 1.0;
   		gbc.weighty = 1.0;
   		gbc.insets = new Insets(2, 2, 2, 2);
   		this.setLayout(gridbag);
        // One GridBagLayout serves both containers; each component gets its own copy of the
        // constraints at setConstraints time, so gbc can be changed between calls.
        resultBorder.setLayout(gridbag);
   		gridbag.setConstraints(resultBorder, gbc);
   		this.add(resultBorder);
        partSheet = new VPM1QueryJSheet();
        fatherSheet = new VPM1QueryJSheet();
        objectSheet = new VPM1QueryJSheet();
        // RELATIVE places each sheet after the previously added one.
        gbc.gridx = GridBagConstraints.RELATIVE; gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gridbag.setConstraints(partSheet, gbc);
        resultBorder.add(partSheet);
        gridbag.setConstraints(fatherSheet, gbc);
        resultBorder.add(fatherSheet);
        gridbag.setConstraints(objectSheet, gbc);
        resultBorder.add(objectSheet);
        // All sheets stay hidden until setResult supplies data for them.
        partSheet.setVisible(false);
        fatherSheet.setVisible(false);
        objectSheet.setVisible(false);
   		this.validate();		
	}
		
	/**
	 * set the query result title
	 */
	public void setNbResults(int res){
		vpmTrace.println("VPM1QueryResultPanel::setNbResults");
		// Example: res 12 becomes the single argument {0} of the pattern, so the title shows 12.
		Integer nbResults = new Integer(res);
		Object [] param = { nbResults};
    	String title = new String(MessageFormat.format(l_Result_str, param));
		resultBorder.setDALBorder(title);
	}
	
	/**
	 * When isAppendActif is false, all three sheets are cleared first; when it is true, new rows
	 * are merged after duplicates are dropped. Each category is shown only if both its title
	 * vector and its value vector are non-null and non-empty.
	 */
	public void setResult(VPM1QueryResult vpmQueryResult, boolean isAppendActif )	{
	vpmTrace.println("VPM1QueryResultPanel::setResult");
	boolean objectShown=false;
	

        // Detach first so clearing and filling the sheets does not trigger scroll mirroring or
        // sort handling in this panel; each sheet gets the listeners back only if it ends up
        // visible.
        partSheet.getScrollerBar().removeAdjustmentListener(this);
        fatherSheet.getScrollerBar().removeAdjustmentListener(this);
        objectSheet.getScrollerBar().removeAdjustmentListener(this);
		partSheet.removeActionListener(this);
		fatherSheet.removeActionListener(this);
		objectSheet.removeActionListener(this);
	
	// Replace mode: every sheet is emptied, even those about to be hidden.
	if (!isAppendActif)	{
		partSheet.clear();
		objectSheet.clear();
		fatherSheet.clear();
		}

	// get object informations	
	Vector objectTitle = vpmQueryResult.getObjectTitle() ;
	Vector objectValues = vpmQueryResult.getObject();

	// if there are some objects, set objectSheet vector and header
	if (objectTitle !=null && objectValues!=null && objectTitle.size() > 0 && objectValues.size() > 0 )
	{
		vpmTrace.println("objectValues not null");

		// In APPEND mode, in case of an object displayed already in the objectSheet
		// remove it before adding it again
		if (isAppendActif ){
			// getCommonRows returns the row indices (Integers) already present in the object
			// sheet. Each index is deleted from all three sheets so the rows stay aligned before
			// the same entries are added again.
			Vector listOfCommonRows = objectSheet.getCommonRows(objectValues, objectTitle);
			if (listOfCommonRows !=null && listOfCommonRows.size() !=0) {
				vpmTrace.println("listOfCommonRows=" +listOfCommonRows.size());

				int nbCommonRows = listOfCommonRows.size();
				for (int i=0; i<nbCommonRows; i++)
				{
					Integer line = (Integer) listOfCommonRows.elementAt(i);
					//  remove lines one by one
					objectSheet.removeRow(line);
					partSheet.removeRow(line);
					fatherSheet.removeRow(line);
				}
			}
			// Tells the part block below that duplicate removal was already done for this call.
			objectShown=true;
		}

		objectSheet.setVisible(true);
    	objectSheet.setResult(objectValues, objectTitle, isAppendActif);
        objectSheet.getScrollerBar().addAdjustmentListener(this);
 		objectSheet.addActionListener(this);

	}	
	else {
		vpmTrace.println("objectValues is null");
 		// In replace mode an empty category is hidden and stays detached. In append mode a visible
 		// sheet keeps its earlier rows and is reattached; a hidden one stays detached.
 		if	(!isAppendActif){
 			objectSheet.setVisible(false);
            objectSheet.getScrollerBar().removeAdjustmentListener(this);
			objectSheet.removeActionListener(this);
		}
		else if (objectSheet.isVisible()) {
			// its earlier lines still shown: the listeners removed above are added back
			objectSheet.getScrollerBar().addAdjustmentListener(this);
			objectSheet.addActionListener(this);
		}
	}

	// get part informations
	Vector partTitle = vpmQueryResult.getPartTitle() ;
	Vector partValues = vpmQueryResult.getPart();

	// if there are some parts set partSheet vector and header
	if (partTitle !=null && partValues!=null && partTitle.size() > 0 && partValues.size() > 0 )
	{
		vpmTrace.println("partValues not null");

			// In APPEND mode, if the common rows were not removed yet, remove them now
			if (!objectShown && isAppendActif){
			    Vector listOfCommonRows = partSheet.getCommonRows(partValues, partTitle);

				if (listOfCommonRows !=null && listOfCommonRows.size() !=0) {
					vpmTrace.println("listOfCommonRows=" +listOfCommonRows.size());
					
					int nbCommonRows = listOfCommonRows.size();
					for (int i=0; i<nbCommonRows; i++)
					{
						Integer line = (Integer) listOfCommonRows.elementAt(i);
						//  remove lines one by one
						objectSheet.removeRow(line);
						partSheet.removeRow(line);
						fatherSheet.removeRow(line);
					}
				}
				objectShown=true;
		    }
	
		partSheet.setVisible(true);
    	partSheet.setResult(partValues, partTitle, isAppendActif);
       	partSheet.getScrollerBar().addAdjustmentListener(this);
 		partSheet.addActionListener(this);

	}	
	else {
		
		vpmTrace.println("partValues is null");
 		if	(!isAppendActif){
 			partSheet.setVisible(false);
            partSheet.getScrollerBar().removeAdjustmentListener(this);
			partSheet.removeActionListener(this);
		}	
		else if (partSheet.isVisible()) {
			// its earlier lines still shown: the listeners removed above are added back
			partSheet.getScrollerBar().addAdjustmentListener(this);
			partSheet.addActionListener(this);
		}
	}

	// get father (node) informations	
	Vector fatherTitle = vpmQueryResult.getFatherTitle() ;
	Vector fatherValues = vpmQueryResult.getFather();

	// if there are some fathers set fatherSheet vector and header
	if (fatherTitle !=null && fatherValues !=null && fatherTitle.size() > 0 && fatherValues.size() > 0 )
	{
		vpmTrace.println("fatherValues not null");

		fatherSheet.setVisible(true);
    	fatherSheet.setResult(fatherValues, fatherTitle, isAppendActif);
       	fatherSheet.getScrollerBar().addAdjustmentListener(this);
 		fatherSheet.addActionListener(this);
		
	}
	else {
		vpmTrace.println("fatherValues is null");
		if (!isAppendActif) {
			fatherSheet.setVisible(false);	
            fatherSheet.getScrollerBar().removeAdjustmentListener(this);
            fatherSheet.removeActionListener(this);         
		}
		else if (fatherSheet.isVisible()) {
			// its earlier lines still shown: the listeners removed above are added back
			fatherSheet.getScrollerBar().addAdjustmentListener(this);
			fatherSheet.addActionListener(this);
		}
	}

    // Re-lays out the border, since sheet visibility may have changed.
    this.validate();		

}
	
	
    /**
     * Gathers the selected leaves of the visible sheets in the order part, object, father, and
     * adds them to the current project as bookmarks. It does nothing when no leaf is selected.
     */
    public void bookmarkSelection()
    {
		vpmTrace.println("VPM1QueryResultPanel::bookmarkSelection");

		PELeaf[] part = null;
		PELeaf[] object = null;
		PELeaf[] father = null;
    	
    	// Get the leaf selection from those 3 sheets
    	
    	if (partSheet.isVisible())
    		part = partSheet.getSelectionAsPELeaf();

    	if (objectSheet.isVisible())
    		object = objectSheet.getSelectionAsPELeaf();
    	
    	if (fatherSheet.isVisible())
    		father = fatherSheet.getSelectionAsPELeaf();
    	
    	// Get the total number of leaf bookmarked
    	
    	int nbPart=0, nbObject=0, nbFather=0, nbElement=0;
    	
    	if (part!=null)
    		nbPart = part.length;

    	if (object!=null)
    		nbObject = object.length;

    	if (father!=null)
    		nbFather = father.length;    	

    	// Example: 2 part, 0 object and 1 father selections give a 3-slot array holding part[0],
    	// part[1], father[0].
    	nbElement = nbPart + nbObject +nbFather;
    	
    	// If none, nothing to bookmark...
    	
    	if (nbElement == 0)
		       return;
    	
    	// allocate the array for the elements to be bookmarked
    	
    	PELeaf bookmarks[] = new PELeaf[nbElement];

    	// copy the selected elements into the bookmark array
    	
    	int i=0;
    	for (int j=0;j<nbPart;j++, i++)
    		bookmarks[i]=part[j];

    	for (int j=0;j<nbObject;j++, i++)
    		bookmarks[i]=object[j];

    	for (int j=0;j<nbFather;j++, i++)
    		bookmarks[i]=father[j];
    	
    	// mark the elements as to be restored, before passing the array for bookmarking
    	
    	for (int j=0;j<nbElement;j++) {
    		// Each selected leaf is flagged with the internal property hasToBeRestored=true before
    		// being handed to the project.
    		bookmarks[j].putInternalProperty("hasToBeRestored", "true");
    	}
    	
    	// Add the element of the array to the current project.
    	
    	CommonSupport.addBookmarkInProject(bookmarks); 	
    }
 	

	/**
	 * Mirrors one sheet's scroll value onto the other visible sheets. Listeners are removed first
	 * because setValue on the other scrollbars could otherwise call back into this method.
	 */
	public synchronized void  adjustmentValueChanged(AdjustmentEvent aEvent)
	{
		vpmTrace.println("VPM1QueryResultPanel::adjustmentValueChanged");

		 int nValue;
         partSheet.getScrollerBar().removeAdjustmentListener(this);
         fatherSheet.getScrollerBar().removeAdjustmentListener(this);
         objectSheet.getScrollerBar().removeAdjustmentListener(this);
		
		if (aEvent.getSource() == partSheet.getScrollerBar() )			
		{
			// Example: part scrolled to 40 sets the visible father and object scrollbars to 40 as
			// well.
			nValue = partSheet.getScrollerBar().getValue();
			if (fatherSheet.isVisible())
        	   fatherSheet.getScrollerBar().setValue(nValue);
	        if (objectSheet.isVisible())
    	       objectSheet.getScrollerBar().setValue(nValue);
		}
		else if (aEvent.getSource() == objectSheet.getScrollerBar() ) 
		{
			nValue = objectSheet.getScrollerBar().getValue();
		        if (partSheet.isVisible())		
    	            partSheet.getScrollerBar().setValue(nValue);
    		    	if (fatherSheet.isVisible())
			         fatherSheet.getScrollerBar().setValue(nValue);
    		}
    		else if (aEvent.getSource() == fatherSheet.getScrollerBar() ) 
	    	{
    			nValue = fatherSheet.getScrollerBar().getValue();
	    		if (partSheet.isVisible()) 
	    			partSheet.getScrollerBar().setValue(nValue);
    			if (objectSheet.isVisible()) 
	    			objectSheet.getScrollerBar().setValue(nValue);
    		} 
    		// Only visible sheets are reattached, matching what setResult leaves attached.
    		if (partSheet.isVisible())
		      partSheet.getScrollerBar().addAdjustmentListener(this);
	        if (fatherSheet.isVisible())
				  fatherSheet.getScrollerBar().addAdjustmentListener(this);
    		if (objectSheet.isVisible())
			      objectSheet.getScrollerBar().addAdjustmentListener(this);    	
    
    }

	/**
	 *  Catch action events
	 */
	public void actionPerformed(ActionEvent anActionEvent){
	
		vpmTrace.println("VPM1QueryResultPanel::actionPerformed");
		// A sheet sorted a column: its selection is cleared and its new line mapping is pushed to
		// the other visible sheets so their rows follow the same order.
		if (anActionEvent.getActionCommand().equals(VPM1QueryJSheet.SORT_COLUMN)){
			// deselect all lines
			if (anActionEvent.getSource() == partSheet){
				partSheet.unselectAll();
				Vector vLines = null;
				// propagate the line mapping to the other visible sheets
				vLines = partSheet.getLineMapping();
				if ( objectSheet.isVisible() )
					objectSheet.setLineMapping(vLines);
				if ( fatherSheet.isVisible() )
					fatherSheet.setLineMapping(vLines);
				nSortCol = partSheet.GetSortCol();	        	
			} else if (anActionEvent.getSource() == objectSheet){
	        	objectSheet.unselectAll();
				Vector vLines = null;
				// propagate the line mapping to the other visible sheets
	        	vLines = objectSheet.getLineMapping();
				if ( partSheet.isVisible() )
					partSheet.setLineMapping(vLines);
				if ( fatherSheet.isVisible() )
					fatherSheet.setLineMapping(vLines);
				// Object columns are offset by the part column count, keeping the sign. Example: 5
				// part columns and object column 2 give 7; column -2 gives -7; column 0 takes the
				// -1 branch and gives -5.
				nSortCol = objectSheet.GetSortCol()+(objectSheet.GetSortCol()>0?+1:-1)*(partSheet.GetColumnCount());

	        } else if (anActionEvent.getSource() == fatherSheet){
	        	fatherSheet.unselectAll();
				Vector vLines = null;
				// propagate the line mapping to the other visible sheets
	        	vLines = fatherSheet.getLineMapping();
				if ( partSheet.isVisible() )
					partSheet.setLineMapping(vLines);
				if ( objectSheet.isVisible() )
					objectSheet.setLineMapping(vLines);
				nSortCol = fatherSheet.GetSortCol();
	        }
	    	// Fired after any SORT_COLUMN event, whichever sheet it came from.
	    	fireActionEvent( new ActionEvent ( this, ActionEvent.ACTION_PERFORMED, SORT_REQUESTED ) );

	    }	
	    else if (anActionEvent.getActionCommand().equals("LineSelected")){
	    	fireActionEvent( new ActionEvent ( this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED ) );
	    }
	}	
	
  	/**
	 * Adds the specified action listener to receive events from
	 * this panel.
	 *
	 * @param listener  the action listener.
	 */
	public void addActionListener(ActionListener listener) {
		vpmTrace.println("VPM1QueryResultPanel::addActionListener(ActionListener listener)");
		actionListeners.add(listener);
	}


	/**
	 * Removes the specified action listener
	 *
	 * @param listener  the action listener.
	 */
	public void removeActionListener(ActionListener listener) {
		vpmTrace.println("VPM1QueryResultPanel::removeActionListener(ActionListener listener)");
		actionListeners.remove(listener);
	}


	/**
	 *  Notifies all listeners that have registered interest with the input event
	 */
	public void fireActionEvent( ActionEvent anActionEvent )
	{
		vpmTrace.println("VPM1QueryResultPanel::FireActionEvent(ActionEvent event)");
		// Dispatches from a copy, so listeners that add or remove themselves while an event is
		// handled do not disturb the loop.
		Vector clonedActionListeners = (Vector) actionListeners.clone();
		for (int i = 0; i < clonedActionListeners.size(); i++) {
			((ActionListener) clonedActionListeners.elementAt(i)).actionPerformed(anActionEvent);
		}
		
	}

	/**
	 * Return an array of PELeaf from the current selection
	 */
 	 public PELeaf[] GetSelection(){
  		// Collects selected leaves from the visible sheets in the order part, father, object. This
  		// order differs from bookmarkSelection.
  		vpmTrace.println("VPM1QueryResultPanel::GetSelection()");
  		Vector listSelection = new Vector();
  		PELeaf[] part = null;
  		int nRow = 0;

		if( partSheet != null && partSheet.isVisible() ){
			part = partSheet.getSelectionAsPELeaf();
		}
		PELeaf[] father = null;
		if( fatherSheet != null && fatherSheet.isVisible() ){
			father = fatherSheet.getSelectionAsPELeaf();
		}
		PELeaf[] object = null;
		if( objectSheet != null && objectSheet.isVisible() ){
			object = objectSheet.getSelectionAsPELeaf();
		}

 	      for ( nRow=0; part != null && nRow<part.length; nRow++)
  	      	listSelection.add(part[nRow]);
		  for ( nRow=0; father != null && nRow<father.length; nRow++)
  	      	listSelection.add(father[nRow]);
		  for ( nRow=0; object != null && nRow<object.length; nRow++)
  	      	listSelection.add(object[nRow]);

  	      // Returns an empty array, never null, when nothing is selected.
  	      PELeaf[] pteTemp = new PELeaf[listSelection.size()];
		  listSelection.copyInto(pteTemp);

  		return pteTemp;
  	}

	/**
	 * The leaf goes into all three sheets to keep them row-aligned.
	 */
	public void AddRow(PELeaf newPElem) {
		partSheet.AddRow(newPElem);
		fatherSheet.AddRow(newPElem);
		objectSheet.AddRow(newPElem);
	}

	public void UpdateRow(PELeaf newPElem) {
		partSheet.UpdateRow(newPElem);
		fatherSheet.UpdateRow(newPElem);
		objectSheet.UpdateRow(newPElem);
	}

	public void RemoveRow(PELeaf anPElem) {
		// Each sheet's RemoveRow(PELeaf) returns the removed row index or a negative value; a
		// found index is then removed by position from the two other sheets. All three sheets are
		// tried in turn.
		int nRemovedRow = -1;
		
		if ( (nRemovedRow = partSheet.RemoveRow(anPElem)) >= 0 ) {
			fatherSheet.RemoveRow(nRemovedRow);
			objectSheet.RemoveRow(nRemovedRow);
		}
		
		if ( (nRemovedRow = objectSheet.RemoveRow(anPElem)) >= 0 ) {
			partSheet.RemoveRow(nRemovedRow);
			fatherSheet.RemoveRow(nRemovedRow);
		}

		if ( (nRemovedRow = fatherSheet.RemoveRow(anPElem)) >= 0 ) {
			partSheet.RemoveRow(nRemovedRow);
			objectSheet.RemoveRow(nRemovedRow);
		}
		
	}

	/**
	 * Returns the combined index built in actionPerformed or stored by SetSortCol.
	 */
	public int GetSortCol() {
		return nSortCol;
	}


	/**
	 * Stores the combined index and spreads it to the sheets. null resets all three to 0.
	 * PART_LIST gives part and father the raw value and resets object. Any other kind resets part
	 * and father and undoes the object offset. Example: 5 part columns and 7 give object column 2;
	 * -7 gives -2.
	 */
	public void SetSortCol(String queryKind, int nSortCol) {
		this.nSortCol = nSortCol;
		
		if ( queryKind == null ){
			partSheet.SetSortCol(0);
			fatherSheet.SetSortCol(0);
			objectSheet.SetSortCol(0);
		} else if ( queryKind.equals("PART_LIST") ){
			partSheet.SetSortCol(nSortCol);
			fatherSheet.SetSortCol(nSortCol);
			objectSheet.SetSortCol(0);
		} else {
			partSheet.SetSortCol(0);
			fatherSheet.SetSortCol(0);
			objectSheet.SetSortCol(nSortCol-(partSheet.GetColumnCount())*(nSortCol>0?+1:-1));
		}
	}
} // End of class
