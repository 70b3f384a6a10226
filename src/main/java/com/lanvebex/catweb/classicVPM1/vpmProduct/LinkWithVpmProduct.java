/*
 * Links each part-list leaf most recently placed in the clipboard under a target leaf fetched from
 * the object store, creating a chosen number of uncommitted link copies. A request passes through
 * steps: cancel closes the page, a Next submit or an invalid paste count leads to a quantity step,
 * and otherwise links are built. When the backend level and the XML-expand setting allow it, a
 * graph-update command runs and its computed link ids are appended to the new UUIDs. Copies are
 * added under the target and under each other occurrence of its reference, recorded as data
 * actions, and the outcome is rendered as HTML.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

public class LinkWithVpmProduct extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("LinkWithVpmProduct");
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_LoadingAction = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.LoadingAction");
	private static String str_save = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.Save");
	private static String str_Next = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.Next");
	private static String str_notingInClipboard = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
	private static String str_typeNotAllowed = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.TypeNotAllowed");
	private static String str_Result_OK = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.Result_OK");
	private static String str_Result_KO = ClassicVPM1Language
			.getWidgetsString("HTMLStyleLinkWith.Result_KO");
	/**
	 * Instance state, overwritten from the settings each time links are built.
	 */
	boolean xmlExpandRequired = false;

	public LinkWithVpmProduct()
	{
		vpmTrace.println("Constructor LinkWithVpmProduct Object");
	}
  /**
   * @param request
   * @return
   */
  public ResultObject perform(RequestObject request)
  {
        
		request.getParameters();
		Hashtable params=request.getParametersAsHashtable();
		vpmTrace.println(" LinkWithVpmProduct / PARAMETERS : "+params);
		
		PELeaf oldPELeaf=null;
		PELeaf newPELeaf=null;

		String dataStoreKey = (String) params.get("_portalObject");
		if(dataStoreKey!=null) {
			vpmTrace.println("dataStoreKey = "+dataStoreKey);
			oldPELeaf = (PELeaf) dataObjectStore.get(dataStoreKey);
		}																						
		// The target's tree view stays locked while links are built; each return path below
		// unlocks it first.
		lockTree(oldPELeaf);
		
		PELeaf[] multiPELeaf=null;
		try
		{
			DataClipboardManager clip=(DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
			multiPELeaf =clip.getLastSelection();
			boolean canDoAssembly = true;
			// Only the first clipboard entry's type is checked here; a failure sets a message and
			// skips the loop entirely.
			if(multiPELeaf==null || multiPELeaf.length==0) {
				params.put("LinkWithMessage", str_notingInClipboard);
				canDoAssembly = false;
			} else if (multiPELeaf[0].getType().getName().compareTo("PART_LIST") != 0) {
				params.put("LinkWithMessage", "( "+multiPELeaf[0].getType().getName()+" ) "+str_typeNotAllowed);
				canDoAssembly = false;
			} 			
      // Later entries that are null or not PART_LIST are skipped by the inner check; params
      // carries over between iterations.
      for(int i=0; ((canDoAssembly) && (i<multiPELeaf.length)) ; i++){
	    	newPELeaf=multiPELeaf[i];
				vpmTrace.println(" LinkWithVpmProduct / LAST LEAF in Clipboard "+newPELeaf);
	    	if(newPELeaf!=null && newPELeaf.getType().getName().compareTo("PART_LIST")==0)
				{
	    		// Works on a clone of the clipboard entry, using the node-specific clone for
	    		// PENode instances.
	    		if(newPELeaf instanceof PENode) newPELeaf = ((PENode)newPELeaf).PENodeClone();
	    		else newPELeaf = newPELeaf.PELeafClone();
					vpmTrace.println(" LinkWithVpmProduct / \n\t oldPeleaf = "+oldPELeaf+"\n\t newPeLeaf = "+newPELeaf);
					DataSettingManager settings=(DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
					// Cancel redirects to the close-page servlet, whose address is built from the
					// "protocol" setting.
					if(params.get("_portalCancel")!=null)
					{
						vpmTrace.println("\n\n Perform CANCEL : ");
						String script=settings.get("protocol")+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
						CSSRedirectPage page=new CSSRedirectPage("wait...",script);
						unlockTree(oldPELeaf);
						return new ResultObject(page.toString());
					}
					// The button labelled str_Next asks for the quantity step instead of creating
					// links.
					if((String)params.get("_portalSubmit")!=null &&
						 ((String)params.get("_portalSubmit")).equals(str_Next))
					{
						params.put("_portalQuantity", "true");
					}

					// An invalid paste count sends the user back to the quantity step
					if(params.get("_portalNbPaste")!=null)
					{
						// Defaults to -1 so unparsable text is treated like a negative value:
						// "abc" fails to parse, stays -1, and yields "Invalid value : abc" with
						// the quantity step. Zero passes this check.
						int nbPaste = -1;
						try {
							nbPaste = new Integer((String)params.get("_portalNbPaste")).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if(nbPaste<0)
						{
							params.put("LinkWithMessage", " Invalid value : "+(String)params.get("_portalNbPaste"));
							params.put("_portalQuantity", "true");
							params.remove("_portalNbPaste");
							// A null new leaf blocks link creation below and keeps NewPELeaf out
							// of the rendered page.
							newPELeaf = null;
						}
					}

					// Links are built only when no quantity step is pending and both leaves exist;
					// otherwise Result gets the KO text.
					if(params.get("_portalQuantity")==null && oldPELeaf!=null && newPELeaf!=null )
					{
						// Defaults to one link; "_portalNbPaste" of "3" yields three independent
						// clones, and "0" yields none.
						int count = 1;
						if(params.get("_portalNbPaste")!=null)
							count = new Integer((String)params.get("_portalNbPaste")).intValue();
 						params.put("_quantity", new Integer(count));
   						vpmTrace.println("LinkWithVpmProduct : create "+count+" links");
						PELeaf[] newLeafs = new PELeaf[count];
						boolean bNode = newPELeaf instanceof PENode;
						for(int j=0;j<count;j++){
							newLeafs[j] = bNode?((PENode)newPELeaf).PENodeClone():newPELeaf.PELeafClone();
						}
						
 						xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
						// The graph-update command is used only when the backend level compares
						// above "01.05.08" and the XML-expand setting is on.
						if((versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.08")==1) && (xmlExpandRequired))
						{
										
						String wrapPrefix=null;
						if (newPELeaf != null)
							newPELeaf.getUuid().getEnv();
						String userName = null;
						String command = (String)params.get("_portalCommandName");
						if (command != null)
							userName = command;
 						
						PortalAccessModel pam=vpmPAMServices.getPAM();

						try {
							// The mask identifier of the static "UpdateGraph" command becomes
							// _commandKey; a failure here is only printed and the command still
							// runs.
							PAResult mask = pam.getMaskOfstaticCommand("UpdateGraph");
							if (mask != null)  {
								params.put("_commandKey",mask.getIdent());
							}
						} catch (Throwable e) {
							 	e.printStackTrace();
						} 
						
					   /* ------- Getting information on Reference (Root or RefLeaf) called Graph info */
						Vector vecList = new Vector();
						// vecList is filled with the reference's link strings; an empty list sends
						// an empty _clink.
						String GraphID = vpmTreeServices.getGraphInfo(oldPELeaf, vecList);
						params.put("_graphId", GraphID);

						if ( vecList.size() != 0)
						{
							String[] Clink=new String[vecList.size()];
							vecList.copyInto(Clink);
							params.put("_clink",new PAList(10,Clink));			
			 			} else {
							params.put("_clink","");			
						}


						params.put("_VpmUuid",newPELeaf.getUuid().toFullString());
 						params.put("_modificationType","Paste");
 						params.put("_XMLVersion","1.00");
 						params.put("_insertLog","1");

						String samePosition = (String)params.get("_portalSamePosition");
						double[] relMat = null;
						
						// At the same position the relative matrix is the new transform times the
						// inverted rotation of the old one, with null transforms taken as
						// identity; otherwise each copy takes the target's transformation and an
						// identity relative matrix.
						if(samePosition!=null && samePosition.compareToIgnoreCase("true")==0)
						{
							double[] newTransf= newPELeaf.getTransformation();
							if(newTransf==null)newTransf=vpmDataServices.getIdentity();
						
							double[] oldTransf= oldPELeaf.getTransformation();
							if(oldTransf==null)oldTransf=vpmDataServices.getIdentity();
							
							relMat = vpmDataServices.multiply(newTransf, vpmDataServices.invertRotationMatrix(oldTransf));

							for(int j=0;j<count;j++)
							{
								newLeafs[j].setRelativeTransformation(relMat);
								newLeafs[j].setTransformation(newTransf);
							}
						}
						else 
						{
							relMat = vpmDataServices.getIdentity();
							for(int j=0;j<count;j++)
							{
								newLeafs[j].setTransformation(oldPELeaf.getTransformation());
								newLeafs[j].setRelativeTransformation(relMat);
							}

						}
				
						// The first 12 entries of the relative matrix are sent as strings, so
						// relMat must hold at least 12 values.
						String matrix4[]= new String[12];
						for(int step=0;step<12;step++) matrix4[step]=String.valueOf(relMat[step]);
						params.put("_matrix",new PAList(10,matrix4));

						// Get UUID from PAM
						PAResult result;
						String[] tmp = null;
						try {
							result = pam.executeCommand(params);
							// On a nonzero error code params are replaced with just the object key
							// and the result before rendering.
							if(result.getError()!=0)
							{
								params.clear();
								params.put("_portalObject", dataStoreKey);
								params.put("_portalResult", result);
								HTMLrenderHelper helper=HTMLStyleClass.getHTMLRenderHelper(this);

								unlockTree(oldPELeaf);
								return helper.render(params,request);
							}		
							PAMaskIF output=result.getMask();
							int nbAttr=output.getNumberOfAttributes();
							PAAttribute attrInstance=null;
							// Stops at the _ClinkInstance attribute; if none exists, the last
							// attribute examined is used.
							for(int k=0; k<nbAttr; k++)
							{
								attrInstance=output.getAttribute(k);
								if(attrInstance.getAttributeName().equals("_ClinkInstance")) break;
							}
			
							tmp = new String[count];	
							
						
							// Holds consecutive 16-character link ids, one per requested copy.
							String computedClinks =(String)attrInstance.getProperty("_ComputedClink");														

							vpmTrace.println("\n\n\n"+"\t  Number of Computed Links = " +computedClinks.length()/16+"\n\n");
														
							// A value that is too short is repeated: one 16-character id with
							// count 3 becomes 48 characters, so all three copies get the same id.
							if( computedClinks.length() < count * 16 ) 
							{
								for (int p=1;p<count;p++)
								{
									computedClinks+= (String)attrInstance.getProperty("_ComputedClink");
								}
						  }
							
							// Copy k takes characters k*16 up to (k+1)*16, so copy 1 gets
							// characters 16 to 31.
							for (int k=0;k<count;k++){
								 tmp[k]=computedClinks.substring(k*16,(k+1)*16);
							}
	
				
						} catch (Throwable e) {
									 	e.printStackTrace();
							params.clear();
							params.put("_portalObject", dataStoreKey);
							params.put("_portalResult", new PAResult(1, e.toString(), "UpdateGraph"));
							unlockTree(oldPELeaf);
							return HTMLStyleClass.getHTMLRenderHelper(this).render(params,request);
						} 
						
						for(int j=0;j<count;j++)
						{
							// Each copy's UUID becomes its full UUID string followed by its own
							// 16-character id.
							String baseUUID = newLeafs[j].getUuid().toFullString();
							CDMAUuid tmpUuid = vpmDataServices.toCDMAUuid(baseUUID+tmp[j] );
							newLeafs[j].setUuid(tmpUuid);	
						}

					}
												

						// Each copy is added under the target, then the same reference is searched
						// from the tree root by its CoId and CompId so that every other occurrence
						// gets its own link, filled from the target's copy.
						BookmarkTreeManager manager = BookmarkTreeManager.getInstance();
						PELeaf[] copies=new PELeaf[count];
						Vector vecPeLeafMods = new Vector();
						for(int j=0;j<count;j++)
						{
							Vector references = new Vector();
							copies[j]= manager.addNoCommittedLink(oldPELeaf, newLeafs[j]);
							

							/* ------------  construction du leaf pour la modification ---------------*/
							vpmTypeServices.getIconColorAndAttributes(copies[j]);
							vecPeLeafMods.add(copies[j]);
							/* Searching the New Copy leaf into the References occurrences    */
							String [] coIdCompId= vpmDataServices.GetCoIdCompId(oldPELeaf);
							
							Vector vecRefLeaf= vpmTreeServices.findRefLeaf(vpmTreeServices.getRootNode(oldPELeaf),coIdCompId[0], coIdCompId[1], references);
							 
							for( int k=0; k< vecRefLeaf.size() ; k++)
							{
								PELeaf TmpPeleaf =null;
								// Identity comparison skips the target itself, which already
								// received its link.
								if (oldPELeaf!=vecRefLeaf.get(k))
								{
									TmpPeleaf=(PELeaf) vecRefLeaf.get(k);
									PELeaf tmpCopies = manager.addNoCommittedLink(TmpPeleaf, newLeafs[j]);
									copies[j].CopyInto(tmpCopies);
									vecPeLeafMods.add(tmpCopies);							
								}
							} 
 							
						}

						DataActionRecorder _recorder = (DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder");

						String samePos = (String) params.get("_portalSamePosition");
						
						// 64 when pasted at the same position, 8 otherwise
						byte type = (byte) ((samePos!=null && samePos.toLowerCase().compareTo("true")==0) ? 64 : 8);
						
						// One action is recorded per copy under the target; links added to other
						// occurrences are not recorded.
						for(int j=0;j<copies.length;j++)
						{
							RecordableDataAction rda=new RecordableDataAction(type,oldPELeaf,copies[j]);
							_recorder.record(rda);
						}
						// Set once for each clipboard entry processed.
						params.put("Result",str_Result_OK);
					}
					else params.put("Result",str_Result_KO);
				 
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			unlockTree(oldPELeaf);
		}
	
		// Reached after normal completion and after a caught exception.
		unlockTree(oldPELeaf);
		// Refreshes the target's tree node so the new links appear.
		Object o=oldPELeaf.getSystemProperty("PSNRep");
		if(o!=null)((VPM1PSNTreeNode)o).updateFromPELeaf(true,true);

		ResultObject result=null;
		result = new ResultObject(null, "");
 
		// Only HTML output is rendered; other output types get an empty result.
		if(request.getOutput().equals("text/html") )
		{
			vpmTrace.println(" LinkWithVpmProduct Perform : running in text/html");

			HTMLrenderHelper helper=null;
			// A pending quantity step renders the "Quantity" step page instead of the default
			// page.
			if(params.get("_portalQuantity")!=null)
				helper=HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Quantity");
			else helper=HTMLStyleClass.getHTMLRenderHelper(this);

			params.put("OldPELeaf", oldPELeaf);
			if(newPELeaf!=null)
	    	params.put("NewPELeaf", newPELeaf);
    
			if(multiPELeaf!=null && multiPELeaf.length!=0)
					params.put("MultiPELeaf", multiPELeaf);

			result=helper.render(params,request);
		}

		return result;
  }

	/**
	 * The "PSNRep" system property holds the leaf's VPM1PSNTreeNode; leaves without one are left
	 * unlocked.
	 */
	private void lockTree(PELeaf from) {
		Object o=from.getSystemProperty("PSNRep");
		if(o!=null)((VPM1PSNTreeNode)o).lockTree();
	}
	
	/**
	 * Mirrors lockTree, leaving leaves without a "PSNRep" node untouched.
	 */
	private void unlockTree(PELeaf from) {
		Object o=from.getSystemProperty("PSNRep");
		if(o!=null)((VPM1PSNTreeNode)o).unlockTree();
	}
	

}
