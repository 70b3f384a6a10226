/*
 * Builds a type selector for people-and-organization data: a left-aligned row of oval buttons
 * along the top, and below it a grid-bag panel holding every panel passed in the table. Pressing a
 * button hands the matching type constant to the view's setCurrentObject, then forces a relayout
 * two container levels up. Four buttons are always built, and four more only when the data
 * services report an administrator. The preferred width follows the viewport of a scroller given
 * to setPanelToUpdate; until that call the default AWT size is used.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class VPM1PeopleAndOrgTypePanel extends Panel implements ActionListener
{
    private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
    private Panel mainPanel        = new Panel();
    private Panel buttonPanel      = new Panel();   
    private VPM1PeopleAndOrgView view              = null;
    /**
     * Holds the table passed to the constructor. Every value in it must be a
     * VPM1PeopleAndOrgPanel, or construction fails.
     */
    private Hashtable Panels = null;
    /**
     * Stays null until setPanelToUpdate is called. While it is null, getPreferredSize falls back
     * to the superclass size.
     */
    private Scroller panelToUpdate = null;
 

    private Color backGroundColor = PortalColors.getColor("Dialog.Background");
    
    private CATOvalButton siteButton = null;
    private CATOvalButton orgButton = null;
    private CATOvalButton roleButton = null;
    private CATOvalButton personButton = null;
    private CATOvalButton processButton = null;
    private CATOvalButton profileButton = null;
    private CATOvalButton datagroupButton = null;
    private CATOvalButton privilegeButton = null;

    
    private String l_SiteTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");
    private String l_OrgTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_OrgTitle");
    private String l_RoleTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");
    private String l_PersonTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");
    private String l_ProcessTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");
    private String l_ProfileTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProfileTitle");
    private String l_DatagroupTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
    private String l_PrivilegeTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_PrivilegeTitle");
    
    private String b_Site = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Site");
    private String b_Org = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Org");
    private String b_Role = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Role");
    private String b_Person = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Person");
    private String b_Process = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Process");
    private String b_Profile = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Profile");
    private String b_Datagroup = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Datagroup");
    private String b_Privilege = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Privilege");    
    
    /* for splitter : internal parameters   */
    int unpackDividerLocation = -1; // unpacked (Expanded)
    int currentDividerLocation  = -1; // current
    
    /* Main spitter */
    private SplitPanel splitterPanel = null;
    
    
    /**
     * constructor
     */
    public VPM1PeopleAndOrgTypePanel(VPM1PeopleAndOrgView view,Hashtable panels)
    {
    	vpmTrace.println("VPM1PeopleAndOrgTypePanel::VPM1PeopleAndOrgTypePanel");

        this.view = view;

        GridBagLayout layoutManager = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.insets = new Insets(3,3,2,2);
        
		setLayout(new BorderLayout());



        // Replaces the Panel created in the field initializer, so getButtonBar returns this built
        // bar.
        buttonPanel = buildButtonBar();    	 
		add(buttonPanel,BorderLayout.NORTH);

		// Sets weighty back to 1 after the earlier 0, and puts the grid cell at (0,0). Every panel
		// added below gets these same values, so all of them share that one cell, stretched by
		// fill BOTH.
		buildConstraints(gbc,0,0,1,1,1,1);
        
        // The layout is set before the loop because the loop registers constraints with this same
        // layoutManager instance.
        mainPanel.setLayout(layoutManager);	
        
		add(mainPanel,BorderLayout.CENTER);


        Enumeration panelEnumeration;
        
        // affectations
        Panels = panels;
        // Hashtable gives its elements in no defined order, so the order in which panels are
        // added, and so their stacking in the shared cell, does not follow insertion order.
        panelEnumeration = Panels.elements();

        while (panelEnumeration.hasMoreElements())
        {
           // A value of any other type throws ClassCastException here and stops the constructor.
           VPM1PeopleAndOrgPanel currentPanel = (VPM1PeopleAndOrgPanel) panelEnumeration
           .nextElement();
           // GridBagLayout keeps its own copy of the constraints, so passing the same gbc object
           // for every panel gives each one the values it has now.
           layoutManager.setConstraints(currentPanel, gbc);
           mainPanel.add(currentPanel);
           
        }
        
     }


     public Panel getButtonBar() 
     { 
     	return buttonPanel; 
     }
    



     /**
 	  *
 	  * this method builds the selection bar for the major types
 	  *
 	  * 
 	  */
     private Panel buildButtonBar()
     {
     	vpmTrace.println("VPM1PeopleAndOrgTypePanel::buildButtonBar");


    	
        Panel buttonPanel = new Panel();
        
         
        FlowLayout layoutManager = new FlowLayout();
    	layoutManager.setAlignment(FlowLayout.LEFT);
    	buttonPanel.setLayout(layoutManager);
  
     
        
        siteButton   = new CATOvalButton(b_Site,false);
        orgButton   = new CATOvalButton(b_Org,false);
        roleButton   = new CATOvalButton(b_Role,false);
        personButton   = new CATOvalButton(b_Person,false);
        
       buttonPanel.add(siteButton);
       buttonPanel.add(orgButton);
       buttonPanel.add(roleButton);
       buttonPanel.add(personButton);

       siteButton.addActionListener (this);
       orgButton.addActionListener (this);
       roleButton.addActionListener (this);
       personButton.addActionListener (this);

       // For users who are not administrators, the four fields below stay null. Their branches in
       // actionPerformed then never match, because an event source is never null.
       if ( vpmDataServices.isAdmin() )         
       {
           processButton   = new CATOvalButton(b_Process,false);
           profileButton   = new CATOvalButton(b_Profile,false);
           datagroupButton   = new CATOvalButton(b_Datagroup,false);
           privilegeButton   = new CATOvalButton(b_Privilege,false);
           
          buttonPanel.add(processButton);
          buttonPanel.add(profileButton);
          buttonPanel.add(datagroupButton);
          buttonPanel.add(privilegeButton);
   
          processButton.addActionListener (this);
          profileButton.addActionListener (this);
          datagroupButton.addActionListener (this);
          privilegeButton.addActionListener (this);
       }    

       return buttonPanel;
    }


    
    public void actionPerformed(ActionEvent event)
    {
    	vpmTrace.println("VPM1PeopleAndOrgTypePanel::actionPerformed");

        
       	// Matches buttons by reference against the fields set in buildButtonBar. At most one
       	// branch runs for each event.
       	if(event.getSource() == siteButton)
    	{
    		view.setCurrentObject(vpmTypeServices.site_type);
    	}
    	else if(event.getSource() == orgButton)
    	{
    		view.setCurrentObject(vpmTypeServices.org_type);
    	}
    	else if(event.getSource() == roleButton)
    	{
    		view.setCurrentObject(vpmTypeServices.role_type);
    	}
    	else if(event.getSource() == personButton)
    	{
    		view.setCurrentObject(vpmTypeServices.person_type);
    	}
    	else if(event.getSource() == processButton)
    	{
    		view.setCurrentObject(vpmTypeServices.process_type);
    	}
    	else if(event.getSource() == profileButton)
    	{
    		view.setCurrentObject(vpmTypeServices.profile_type);
    	}
    	else if(event.getSource() == datagroupButton)
    	{
    		view.setCurrentObject(vpmTypeServices.datagroup_type);
    	}
    	else if(event.getSource() == privilegeButton)
    	{
    		view.setCurrentObject(vpmTypeServices.privilege_type);
    	}

    	
    	

    	// Runs for every event, even one from an unknown source. The grandparent lookup needs this
    	// panel to sit at least two containers deep; otherwise getParent returns null and the call
    	// throws NullPointerException.
    	invalidate();
		getParent().getParent().validate();
    }    
 
    
  
    	
    
    public void setPanelToUpdate(Scroller thePanel)
    {
    	panelToUpdate = thePanel;
    }
    
    public Dimension getPreferredSize() 
    { 
    	vpmTrace.println("VPM1PeopleAndOrgTypePanel::getPreferedSize");

 		if(panelToUpdate == null)
			return super.getPreferredSize();

		// Width is the larger of the viewport width and the minimum width. For example, a
		// 300-pixel viewport with a 450-pixel minimum gives 450, while an 800-pixel viewport gives
		// 800.
		Dimension panelSize = panelToUpdate.getViewportSize();	 
		Dimension minSize = getMinimumSize();
		int width = 0;

		if(panelSize.width<minSize.width)
        {
           width = minSize.width;
        }
        else width = panelSize.width;
 
        // Height always stays at the minimum height, so the panel grows only sideways with the
        // scroller.
        return new Dimension(width,minSize.height);
    }

     
    public Dimension getMinimumSize() 
    { 	
    	// Returns the plain AWT minimum size unchanged; only tracing is added.
    	Dimension dim = super.getMinimumSize(); 
   
    	vpmTrace.println("VPM1PeopleAndOrgTypePanel::getMinimumSize");
    	


    	return dim;
    }
   
  
    /**
     * Utility function to build constraints
     * @param constraints
     * @param gridx
     * @param gridy
     * @param gridwidth
     * @param gridheight
     * @param weightx
     * @param weighty
     */
    private static void buildConstraints(
    												GridBagConstraints constraints,
    												int gridx,
                                                    int gridy,
                                                    int gridwidth,
                                                    int gridheight,
                                                    int weightx,
                                                    int weighty)
    {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        // The int weights widen to double, and ipadx and ipady are reset to 0 on every call, so no
        // padding set earlier on the object carries over.
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = 0;
        constraints.ipady = 0;
    }

}
