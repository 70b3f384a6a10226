package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The view of the people and organisation: the type bar and the panel of the current type
 */
public class VPM1PeopleAndOrgView extends Panel implements ViewInterface
{
    private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
    private Hashtable panels = new Hashtable();

    private static final String[] types = {vpmTypeServices.site_type, vpmTypeServices.org_type, vpmTypeServices.role_type,
                                           vpmTypeServices.person_type, vpmTypeServices.process_type, vpmTypeServices.profile_type,
                                           vpmTypeServices.datagroup_type, vpmTypeServices.privilege_type};
    private static final String[] titles = {"l_SiteTitle", "l_OrgTitle", "l_RoleTitle", "l_PersonTitle",
                                            "l_ProcessTitle", "l_ProfileTitle", "l_DatagroupTitle", "l_PrivilegeTitle"};

    public VPM1PeopleAndOrgView()
    {
        vpmTrace.println("VPM1PeopleAndOrgView::VPM1PeopleAndOrgView");
        for (int i = 0; i < types.length; i++)
            panels.put(types[i], new VPM1PeopleAndOrgPanel(types[i], VPM1PeopleAndOrgLanguage.getWidgetsString(titles[i])));

        Scroller scroller = new Scroller();
        VPM1PeopleAndOrgTypePanel typePanel = new VPM1PeopleAndOrgTypePanel(this, panels);
        typePanel.setPanelToUpdate(scroller);
        scroller.add(typePanel);
        setLayout(new BorderLayout());
        add(scroller, BorderLayout.CENTER);
    }

    public Component getGUI()
    {
        return this;
    }

    /**
     * shows the panel of that type, with its objects, and hides the others
     */
    public void setCurrentObject(String type)
    {
        vpmTrace.println("VPM1PeopleAndOrgView::setCurrentObject ["+type+"]");
        Enumeration panelTypes = panels.keys();
        while (panelTypes.hasMoreElements())
        {
            String panelType = (String)panelTypes.nextElement();
            ((VPM1PeopleAndOrgPanel)panels.get(panelType)).setVisible(panelType.equals(type));
        }
        ((VPM1PeopleAndOrgPanel)panels.get(type)).listObjects();
    }
}
