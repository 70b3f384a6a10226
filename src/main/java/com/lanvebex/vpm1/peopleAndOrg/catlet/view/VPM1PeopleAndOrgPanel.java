/*
 * An AWT panel that lists the objects of one people and organisation type under a title, a label
 * showing the query used, and a 12-row list. listObjects builds a query that matches every value
 * of the type's first query attribute, shows its text, runs it on the Classic VPM1 server, and
 * refills the list with each result's name and description.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

/**
 * The objects of one people and organisation type, as the server lists them
 */
public class VPM1PeopleAndOrgPanel extends Panel
{
    private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
    private String type = null;
    private Label queryLabel = new Label();
    private List objectList = new List(12);

    public VPM1PeopleAndOrgPanel(String type, String title)
    {
        this.type = type;
        Panel titlePanel = new Panel(new GridLayout(2,1));
        titlePanel.add(new Label(title));
        titlePanel.add(queryLabel);
        setLayout(new BorderLayout());
        add(titlePanel,BorderLayout.NORTH);
        add(objectList,BorderLayout.CENTER);
    }

    /**
     * lists the objects of the type: those whose first query attribute is LIKE %
     */
    public void listObjects()
    {
        vpmTrace.println("VPM1PeopleAndOrgPanel::listObjects ["+type+"]");
        // Only the first loaded environment is queried.
        String env = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getLoadedEnvList()[0];
        // The first query attribute of the type for that environment drives the whole query.
        VPM1QueryAttribute attribute = vpmQueryServices.get(vpmPAMServices.CLASSIC_VPM1).getPeopleAndOrgQueryAttributes(type,env)[0];
        // LIKE with "%" matches any value, so the query returns every object of the type.
        VPM1QueryLine line = new VPM1QueryLine(attribute._TableName,attribute._Name,"LIKE","%","");
        line.setVPM1QueryAttribute(attribute);
        VPM1QueryStream stream = new VPM1QueryStream(line);
        stream.setContext(env,attribute._ObjectAlias);
        // The last element of the built expression is the query text shown above the list.
        Vector expression = (Vector)new VPM1QueryExpression(stream).getExpression().get(VPM1QueryExpression.EXPRESSION);
        queryLabel.setText((String)expression.lastElement());

        VPM1QueryResult result = vpmQueryServices.executeQuery(vpmPAMServices.CLASSIC_VPM1,type,attribute._ObjectAlias,env,
                                                               stream.getQueryStream(true,true),1,-1,false,false,false,false);
        // The list is cleared only after the query returns, so if the query throws, the old
        // entries stay.
        objectList.removeAll();
        Vector leaves = result.getLeaves();
        // A null result leaves the list empty.
        for (int i = 0; leaves != null && i < leaves.size(); i++)
        {
            PELeaf leaf = (PELeaf)leaves.elementAt(i);
            objectList.add(leaf.getName()+"   "+leaf.getValueForAttributeAsId("DESCRIPTION"));
        }
    }
}
