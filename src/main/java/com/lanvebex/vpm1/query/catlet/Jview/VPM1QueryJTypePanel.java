package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * La classe VPM1QueryJTypePanel herite de JPanel
 *
 */
public class VPM1QueryJTypePanel extends JPanel implements ActionListener, ChangeListener
{
  /**
   * Objet permettant d'editer les traces (parametrable)
   */
  private Trace             vpmTrace                       = Trace.getInstance ("VPM1QueryCATlet");

  /**
   * Composant conteneur utiliie pour offrir une localisation panneautee du panel
   */
  private JPanel            mainPanel                      = new JPanel ();
  /**
   * Composant conteneur utilise pour offrir une localisation panneautee des boutons de controles
   */
  private JPanel            buttonPanel                    = new JPanel ();

  /**
   * Composant conteneur utilise pour offrir une localisation panneautee du panel de la requete
   */
  private JPanel            queryPanel                     = new JPanel ();

  /**
   * Panel contenant la requ&euecirc;te simple
   */
  private VPM1QueryJSimplePanel    simpleQueryPanel               = null;

  /**
   * Panel contenant la requ&euecirc;te p&eacuteriph&eacuterique
   */
  private VPM1QueryJIntermediate   intermediateQueryPanel         = null;

  /**
   * Panel contenant la requ&euecirc;te avanc&eacutee
   */
  private VPM1QueryJAdvanced       advancedQueryPanel             = null;

  /**
   * Panel contenant les options
   */
  private VPM1QueryJOptionsPanel   optionsPanel                   = null;

  /**
   * Panel relatif au reporting
   */
  private VPM1JReportingPanel      reportingPanel                 = null;

  /**
   * Composant qui contient le panel et qui pourra etre redimensionne avec celui-ci
   */
  private Scroller          panelToUpdate                  = null;

  /**
   * Default background color. use to display panel
   */
  private Color             backGroundColor                = PortalColors.getColor ("Dialog.Background");

  /**
   * Bouton Options
   */
  private CATOvalButton     optionsButton                  = null;

  /**
   * Bouton Reporting
   */
  private CATOvalButton     reportingButton                = null;

  /**
   * Bouton pour cacher le panel de la query
   */
  private ImageButton       hideArrow                      = null;

  /**
   * Bouton pour voir le panel de la query
   */
  private ImageButton       showArrow                      = null;

  /******************************************************************
   * 							
   *                 All the nationnal labels        
   *
   ******************************************************************/
  /**
   * Titre du panel contenant la requ&euecirc;te simple
   */
  private String            l_simpleQueryTitle             = VPM1QueryLanguage.getWidgetsString ("l_simpleQueryTitle");

  /**
   * Libelle du choix de l'operateur de la requete simple OR
   */
  private String            l_simpleOp                     = VPM1QueryLanguage.getWidgetsString ("l_simpleOp");
  /**
   * Libelle du choix de la chaine de caractere a entrer dans la requete simple
   */
  private String            l_simpleString                 = VPM1QueryLanguage.getWidgetsString ("l_simpleString");
  /**
   * Titre du panel contenant la requ&euecirc;te p&eacuteriph&eacuterique
   */
  private String            l_intermediateQueryTitle       = VPM1QueryLanguage.getWidgetsString ("l_intermediateQueryTitle");
  /**
   * Titre du panel contenant la requ&euecirc;te avanc&eacutee
   */
  private String            l_advancedQueryTitle           = VPM1QueryLanguage.getWidgetsString ("l_advancedQueryTitle");
  /**
   * Titre du panel relatif au reporting
   */
  private String            l_reportingTitle               = VPM1QueryLanguage.getWidgetsString ("l_reportingTitle");
  /**
   * Titre du panel des options
   */
  private String            l_optionsTitle                 = VPM1QueryLanguage.getWidgetsString ("l_optionsTitle");
  /**
   * Libelle du panel de la requete simple
   */
  private String            b_simpleQuery                  = VPM1QueryLanguage.getWidgetsString ("b_simpleQuery");
  /**
   * Libelle du panel de la requete intermediaire
   */
  private String            b_intermediateQuery            = VPM1QueryLanguage.getWidgetsString ("b_intermediateQuery");
  /**
   * Libelle du panel de la requete avancee
   */
  private String            b_advancedQuery                = VPM1QueryLanguage.getWidgetsString ("b_advancedQuery");
  /**
   * Option panel button label
   */
  private String            b_options                      = VPM1QueryLanguage.getWidgetsString ("b_options");
  /**
   * Reporting panel button label
   */
  private String            b_reporting                    = VPM1QueryLanguage.getWidgetsString ("b_reporting");
  /**
   * Bouton servant a envoyer la requete simple
   */
  private String            b_simpleSubmit                 = VPM1QueryLanguage.getWidgetsString ("b_simpleSubmit");

  /**
   * Bouton servant a changer le mode de rechereche pour executer une requete count
   */
  private String            b_simpleCountDone              = VPM1QueryLanguage.getWidgetsString ("b_simpleCountDone");

  /**
   * Libelle du bouton qui permet de cacher le panel "query"
   */
  private String            b_hideQueryPanel               = VPM1QueryLanguage.getWidgetsString ("b_hideQueryPanel");

  /**
   * Libelle du bouton qui permet d'afficher le panel "query"
   */
  private String            b_showQueryPanel               = VPM1QueryLanguage.getWidgetsString ("b_showQueryPanel");

  /**
   * Libelle du bouton qui permet de cacher le panel "query" dans l'entete du squelette
   */
  private String            b_packQueryPanel               = VPM1QueryLanguage.getWidgetsString ("b_packQueryPanel");

  /**
   * The splitter unpack position
   */
  int                       unpackDividerLocation          = -1;

  /**
   * The current divider location
   */
  int                       currentDividerLocation         = -1;

  /**
   * Indique si le panel de la requete doit "auto disparaitre" sur submit
   */
  boolean                   option_autohide_query_criteria_on_submit = false;

  /**
   * Splitter used to coordinate results and query panel
   */
  private SplitPanel        splitterPanel                  = null;

  /**
   * Le panneau comportant les pages
   */
  private JTabbedPane       tabPane                        = null;

  /**
   * La page "Requete simple"
   */
  private JPanel            pnlSimpleQueryPanel            = null;

  /**
   * La page "Requete periferique"
   */
  private JPanel            pnlIntermediateQueryPanel      = null;

  /**
   * La page "Requete avancee"
   */
  private JPanel            pnlAdvancedQueryPanel          = null;

  /**
   * Null query panels are replaced by new default instances, so simpleQueryPanel,
   * intermediateQueryPanel and advancedQueryPanel are never null afterwards. A null options or
   * reporting panel means that panel and its button are left out entirely. Only the simple query
   * starts visible.
   */
  public VPM1QueryJTypePanel (VPM1QueryJSimplePanel p_simpleQueryPanel,
                              VPM1QueryJIntermediate p_intermediateQueryPanel,
                              VPM1QueryJAdvanced p_advancedQueryPanel, VPM1QueryJOptionsPanel p_optionsPanel,
                              VPM1JReportingPanel p_reportingPanel)
  {
    vpmTrace.println ("VPM1QueryJTypePanel::VPM1QueryJTypePanel");

    GridBagLayout l_layout = null;
    GridBagConstraints l_gbc = null;
    boolean l_optionsPanelPresent = true;
    boolean l_reportingPanelPresent = true;

    // Initialisation general pour le conteneur primaire
    mainPanel.setBackground (backGroundColor);
    add (mainPanel);

    //Initialisation de la fenetre
    l_layout = new GridBagLayout ();
    l_gbc = new GridBagConstraints ();
    l_gbc.fill = GridBagConstraints.BOTH;
    l_gbc.gridwidth = GridBagConstraints.REMAINDER;
    l_gbc.weighty = 0.0;
    l_gbc.weightx = 1.0;
    l_gbc.insets = new Insets (1, 1, 1, 1);
    // Constraints live in the layout's table and are read at layout time, so registering them
    // after the add at the top still applies.
    l_layout.setConstraints (mainPanel, l_gbc);
    setLayout (l_layout);
    // One GridBagLayout instance serves this panel, mainPanel and queryPanel. Its constraint table
    // is keyed by component, so each child must be registered on this same l_layout before it is
    // laid out.
    mainPanel.setLayout (l_layout);

    queryPanel.setLayout (l_layout);

    // Ajout du panel de QUERY

    //construction de la barre de boutons
    if (p_optionsPanel == null)
      l_optionsPanelPresent = false;
    if (p_reportingPanel == null)
      l_reportingPanelPresent = false;

    // The bar built here is not added to this panel. The caller must fetch it with getButtonBar
    // and place it.
    buttonPanel = buildButtonBar (l_optionsPanelPresent, l_reportingPanelPresent);

    if (p_simpleQueryPanel == null)
      simpleQueryPanel = new VPM1QueryJSimplePanel ();
    else
      simpleQueryPanel = p_simpleQueryPanel;
    if (p_intermediateQueryPanel == null)
      intermediateQueryPanel = new VPM1QueryJIntermediate ();
    else
      intermediateQueryPanel = p_intermediateQueryPanel;
    if (p_advancedQueryPanel == null)
      advancedQueryPanel = new VPM1QueryJAdvanced ();
    else
      advancedQueryPanel = p_advancedQueryPanel;
    if (p_optionsPanel != null)
      optionsPanel = p_optionsPanel;
    if (p_reportingPanel != null)
      reportingPanel = p_reportingPanel;

    simpleQueryPanel.setVisible (true);
    intermediateQueryPanel.setVisible (false);
    advancedQueryPanel.setVisible (false);
    if (optionsPanel != null)
      optionsPanel.setVisible (false);
    if (reportingPanel != null)
      reportingPanel.setVisible (false);

    // Le panel de la requete se place sous la buttonPanel

    l_gbc.fill = GridBagConstraints.BOTH;
    l_gbc.gridwidth = GridBagConstraints.REMAINDER;
    l_gbc.weighty = 0.0;
    l_gbc.weightx = 1.0;
    // GridBagLayout.setConstraints stores a copy of l_gbc. Later changes to l_gbc do not affect
    // components already registered, and each component gets the values l_gbc holds when its own
    // setConstraints runs.
    l_layout.setConstraints (queryPanel, l_gbc);
    mainPanel.add (queryPanel);

    // Le panel des options se place sous le panel de la requete
    if (optionsPanel != null)
    {
      l_layout.setConstraints (optionsPanel, l_gbc);
      queryPanel.add (optionsPanel);
    }

    //ADD NEW TAB PANEL
    tabPane = new JTabbedPane ();
    pnlSimpleQueryPanel = new JPanel (new BorderLayout ());
    pnlIntermediateQueryPanel = new JPanel (new BorderLayout ());
    pnlAdvancedQueryPanel = new JPanel (new BorderLayout ());
    pnlSimpleQueryPanel.add (simpleQueryPanel, BorderLayout.CENTER);
    pnlIntermediateQueryPanel.add (intermediateQueryPanel, BorderLayout.CENTER);
    pnlAdvancedQueryPanel.add (advancedQueryPanel, BorderLayout.CENTER);

    tabPane.addTab (b_simpleQuery, pnlSimpleQueryPanel);
    l_gbc.weighty = 1.0;
    tabPane.addTab (b_intermediateQuery, pnlIntermediateQueryPanel);
    l_gbc.weighty = 0.0;
    tabPane.addTab (b_advancedQuery, pnlAdvancedQueryPanel);
    // The tab pane is registered after weighty was set back to 0.0, so it is given weighty 0.0.
    // The assignments between the addTab calls do not reach the tabs themselves.
    l_layout.setConstraints (tabPane, l_gbc);
    queryPanel.add (tabPane);
    tabPane.addChangeListener (this);

    //Le panel du reporting se place sous le panel de la requete 
    if (reportingPanel != null)
    {
      l_layout.setConstraints (reportingPanel, l_gbc);
      queryPanel.add (reportingPanel);
    }
    updateSplitter (true);
  } // fin constructeur

  /**********************************************************************************
   *  
   * Retourne le buttonPanel
   *
   **********************************************************************************/
  public JPanel getButtonBar ()
  {
    return buttonPanel;
  }

  /**
   * Build the button bar for the query panel
   */
  private JPanel buildButtonBar (boolean p_optionsPanelPresent, boolean p_reportingPanelPresent)
  {
    vpmTrace.println ("VPM1QueryJTypePanel::buildButtonBar");
    JPanel l_barPanel = new JPanel ();
    JPanel l_rightPanel = new JPanel ();
    JPanel l_leftPanel = new JPanel ();

    l_barPanel.setLayout (new BorderLayout ());

    l_barPanel.add (l_leftPanel, BorderLayout.WEST);
    l_barPanel.add (l_rightPanel, BorderLayout.EAST);

    FlowLayout l_layout = new FlowLayout ();
    l_layout.setAlignment (FlowLayout.LEFT);
    l_leftPanel.setLayout (l_layout);

    l_layout.setAlignment (FlowLayout.RIGHT);
    l_rightPanel.setLayout (l_layout);

    //Creation des boutons	
    if (p_reportingPanelPresent)
    {
      // A label ending in " >>" means the panel is hidden, and "<< " in front means it is shown.
      // The view methods switch between the two forms.
      reportingButton = new CATOvalButton (b_reporting + " >>", false);
    }
    if (p_optionsPanelPresent)
    {
      optionsButton = new CATOvalButton (b_options + " >>", false);
    }

    // Creation des boutons de type icone
    Image l_hideArrowImg = ImageLoader.loadImagefromClassRoot ("Resources/VPM1Query_hide.gif");
    Image l_showArrowImg = ImageLoader.loadImagefromClassRoot ("Resources/VPM1Query_show.gif");
    hideArrow = new ImageButton (l_hideArrowImg, l_hideArrowImg, b_hideQueryPanel);
    showArrow = new ImageButton (l_showArrowImg, l_showArrowImg, b_showQueryPanel);
    // Exactly one of the two arrows is visible at a time, and viewQueryPanel swaps them. The query
    // panel starts shown, so the show arrow starts hidden.
    showArrow.setVisible (false);

    // Ajout de boutons dans les panels
    if (p_optionsPanelPresent)
    {
      l_rightPanel.add (optionsButton);
    }
    if (p_reportingPanelPresent)
    {
      l_rightPanel.add (reportingButton);
    }

    l_rightPanel.add (hideArrow);
    l_rightPanel.add (showArrow);

    // Ajout des listeners
    if (p_reportingPanelPresent)
      reportingButton.addActionListener (this);
    if (p_optionsPanelPresent)
      optionsButton.addActionListener (this);
    hideArrow.addActionListener (this);
    showArrow.addActionListener (this);
    return l_barPanel;
  }

  /**
   * Build the extended query panel
   */
  private JPanel buildExtendedQuery ()
  {
    vpmTrace.println("VPM1QueryJTypePanel::buildExtendedQuery");
    JPanel l_extendedQueryPanel = new JPanel ();
    l_extendedQueryPanel.setBorder (BorderFactory.createTitledBorder (l_intermediateQueryTitle));
    l_extendedQueryPanel.setBackground (Color.yellow);
    return l_extendedQueryPanel;
  }

  /**
   * Build the option panel
   */
  private JPanel buildOptionsPanel ()
  {
    vpmTrace.println("VPM1QueryJTypePanel::buildOptionsPanel");
    JPanel l_optionPanel = new JPanel ();
    l_optionPanel.setBorder (BorderFactory.createTitledBorder (l_optionsTitle));
    l_optionPanel.setBackground (Color.red);
    return l_optionPanel;
  }

  /**
   * Indique si l'affichage du panneau OS est autorise
   */
  public boolean isSimpleActivable ()
  {
    return (tabPane.isEnabledAt (tabPane.indexOfComponent (pnlSimpleQueryPanel)));
  }

  /**
   * Autorise ou non l'affichage du panneau OS
   * @param p_enabled  <b>true</b> le panneau sera affiche, <b>false</b> sinon
   */
  public void activateSimpleQuery (boolean p_enabled)
  {
    vpmTrace.println("VPM1QueryJTypePanel::activateSimpleQuery");
    // Disabling the tab also hides the inner panel, but leaves the tab selection unchanged. The
    // index is valid because the page is always added in the constructor.
    tabPane.setEnabledAt (tabPane.indexOfComponent (pnlSimpleQueryPanel), p_enabled);
    if (p_enabled == false)
      simpleQueryPanel.setVisible (p_enabled);
    updateSplitter (true);
  }

  /**
   * Permet d'afficher le panneau de la requete simple
   * @param p_display <b>true</b> affiche le panneau et cache les autres
   * 					<b>false</b> cache le panneau uniquement
   */
  public void displaySimpleQuery (boolean p_display)
  {
    vpmTrace.println("VPM1QueryJTypePanel::displaySimpleQuery");
    // With false, only this panel is hidden; the selected tab and the other panels are left as
    // they are.
    simpleQueryPanel.setVisible (p_display);
    if (p_display == true)
    {
      tabPane.setSelectedComponent (pnlSimpleQueryPanel);
      intermediateQueryPanel.setVisible (!p_display);
      advancedQueryPanel.setVisible (!p_display);
    }
    updateSplitter (true);
  }

  /**
   * Indique si l'affichage du panneau EXT est autorise
   */
  public boolean isIntermediateActivable ()
  {
    return tabPane.isEnabledAt (tabPane.indexOfComponent (pnlIntermediateQueryPanel));
  }

  /**
   * Autorise ou non l'affichage du panneau EXT
   * @param p_enabled  <b>true</b> le panneau sera affiche, <b>false</b> sinon
   */
  public void activateIntermediateQuery (boolean p_enabled)
  {
    vpmTrace.println("VPM1QueryJTypePanel::activateIntermediateQuery");
    tabPane.setEnabledAt (tabPane.indexOfComponent (pnlIntermediateQueryPanel), p_enabled);
    if (p_enabled == false)
      intermediateQueryPanel.setVisible (p_enabled);
    updateSplitter (true);
  }

  /**
   * Permet d'afficher le panneau de la requete etedue
   * @param p_display <b>true</b> affiche le panneau et cache les autres
   * 					<b>false</b> cache le panneau uniquement
   */
  public void displayIntermediateQuery (boolean p_display)
  {
    vpmTrace.println("VPM1QueryJTypePanel::displayIntermediateQuery");
    intermediateQueryPanel.setVisible (p_display);
    if (p_display == true)
    {
      tabPane.setSelectedComponent (pnlIntermediateQueryPanel);
      simpleQueryPanel.setVisible (!p_display);
      advancedQueryPanel.setVisible (!p_display);
    }
    updateSplitter (true);
  }

  /**
   * Indique si l'affichage du panneau ADV est autorise
   */
  public boolean isAdvancedActivable ()
  {
    return tabPane.isEnabledAt (tabPane.indexOfComponent (pnlAdvancedQueryPanel));
  }

  /**
   * Autorise ou non l'affichage du panneau ADV
   * @param p_enabled  <b>true</b> le panneau sera affiche, <b>false</b> sinon
   */
  public void activateAdvancedQuery (boolean p_enabled)
  {
    vpmTrace.println("VPM1QueryJTypePanel::activateAdvancedQuery");
    tabPane.setEnabledAt (tabPane.indexOfComponent (pnlAdvancedQueryPanel), p_enabled);
    if (p_enabled == false)
      advancedQueryPanel.setVisible (p_enabled);
    updateSplitter (true);
  }

  /**
   * Permet d'afficher le panneau de la requete avancee
   * @param p_display <b>true</b> affiche le panneau et cache les autres
   * 					<b>false</b> cache le panneau uniquement
   */
  public void displayAdvancedQuery (boolean p_display)
  {
    vpmTrace.println("VPM1QueryJTypePanel::displayAdvancedQuery");
    advancedQueryPanel.setVisible (p_display);
    if (p_display == true)
    {
      tabPane.setSelectedComponent (pnlAdvancedQueryPanel);
      simpleQueryPanel.setVisible (!p_display);
      intermediateQueryPanel.setVisible (!p_display);
    }
    updateSplitter (true);
  }

  /**
   * Permet d'activer ou non le panneau OPTION
   *
   * @param p_bool Vrai si le panneau doit etre affiche, faux sinon
   */
  public void activateQueryOptions (boolean p_bool)
  {
    // optionsButton exists only when an options panel was passed to the constructor. This guard
    // therefore also keeps optionsPanel non-null below.
    if (optionsButton != null)
    {
      optionsButton.setVisible (p_bool);
      if (p_bool == false)
      {
        optionsButton.setLabel (b_options + " >>");
        optionsPanel.setVisible (p_bool);
      }
      updateSplitter (true);
    }
  }

  /**
   * Permet d'activer ou non le panneau REPORTING
   *
   * @param p_bool Vrai si l'affichage de ce dernier est autorise, faux sinon
   */
  public void activateReporting (boolean p_bool)
  {
    // reportingButton exists only when a reporting panel was passed to the constructor, so
    // reportingPanel is non-null inside this block.
    if (reportingButton != null)
    {
      reportingButton.setVisible (p_bool);
      if (p_bool == false)
      {
        reportingButton.setLabel (b_reporting + " >>");
        reportingPanel.setVisible (p_bool);
      }
      updateSplitter (true);
    }
  }

  /**
   * Gere les evenements lies aux boutons
   *
   * @param p_evenement Evenement associe au bouton
   */
  public void actionPerformed (ActionEvent p_evenement)
  {
    vpmTrace.println("VPM1QueryJTypePanel::actionPerformed");
    // Buttons that were never created are null and cannot match a non-null event source, so absent
    // panels never reach these branches.
    if (p_evenement.getSource () == optionsButton)
    {
      if (optionsPanel.isVisible () == true)
        viewOptionsPanel (false);
      else
        viewOptionsPanel (true);
    } else if (p_evenement.getSource () == reportingButton)
    {
      if (reportingPanel.isVisible () == true)
        viewReportingPanel (false);
      else
        viewReportingPanel (true);
    } else if (p_evenement.getSource () == hideArrow)
    {
      viewQueryPanel (false);
    } else if (p_evenement.getSource () == showArrow)
    {
      viewQueryPanel (true);
    }

    // This requires the panel to have at least two ancestors. Validating the grandparent makes the
    // surrounding scroller re-layout to the new size.
    invalidate ();
    // on pique du boulot a la mere spirituelle ! faut pas exagerer button->panel->panel(scroller)->window
    getParent ().getParent ().validate ();
  }

  /**
   * Permet de savoir par quel composant etait conteneur  pour pouvoir le redimmensionner
   *
   * @param p_panel l'item conteneur
   */
  public void setPanelToUpdate (Scroller p_panel)
  {
    // The scroller is passed on to the intermediate and advanced panels so they can resize it too;
    // the simple panel is not given it.
    panelToUpdate = p_panel;
    intermediateQueryPanel.setPanelToUpdate (panelToUpdate);
    advancedQueryPanel.setContainerToUpdate (panelToUpdate);
  }

  /**
   * Set the split Panel
   */
  public void setSplitPanel (SplitPanel p_splitter)
  {
    splitterPanel = p_splitter;
  }

  /**
   * Return the split panel
   */
  public SplitPanel getSplitPanel ()
  {
    return splitterPanel;
  }

  /**
   * Update the splitter.
   * @param p_pack , true to pack  , false to unpack
   */
  public void updateSplitter (boolean p_pack)
  {
    vpmTrace.println("VPM1QueryJTypePanel::updateSplitter");
    // Until setSplitPanel has been called this does nothing. The call at the end of the
    // constructor therefore never moves a divider.
    if (splitterPanel == null)
      return;
    if (p_pack)
    {
      // The pack position is compared with the last one this method set. If they differ, the user
      // has moved the divider since, so that spot becomes the position to restore on unpack. On
      // the first pack currentDividerLocation is still -1, so the current divider is always
      // recorded.
      if (currentDividerLocation != splitterPanel.getDividerLocation ()) // not packed already: the position to unpack to
        unpackDividerLocation = splitterPanel.getDividerLocation ();
      Dimension l_dim = super.getSize ();

      // The packed divider sits just past this panel's own size: width + 1 in a vertical layout,
      // height + 10 otherwise. For example, a panel 200 pixels high gives a divider at 210.
      if (splitterPanel.isLayoutVertical ())
        currentDividerLocation = l_dim.width + 1;
      else
        currentDividerLocation = l_dim.height + 10;

      vpmTrace.println("Computed compacted position " + currentDividerLocation);

      splitterPanel.setDividerLocation (currentDividerLocation);

      // The value is read back rather than kept as computed, so that the equality tests here and
      // in the unpack branch compare against what the splitter actually holds.
      currentDividerLocation = splitterPanel.getDividerLocation ();
      vpmTrace.println("kept compacted position " + currentDividerLocation);
    } else
    {
      int l_location = splitterPanel.getDividerLocation ();
      vpmTrace.println("calculated location  = " + l_location);
      vpmTrace.println("Stored  location     = " + currentDividerLocation);
      // The divider is restored only if it still sits at the packed position. If the user dragged
      // it since the last pack, it stays where the user left it. unpackDividerLocation stays -1
      // until a pack has recorded a position.
      if (currentDividerLocation == splitterPanel.getDividerLocation ()) //不变
      {
        vpmTrace.println("position ramain the same unpack to " + unpackDividerLocation);
        splitterPanel.setDividerLocation (unpackDividerLocation);
        currentDividerLocation = unpackDividerLocation;
      } else
      {
        vpmTrace.println("position has changed from "
                          + currentDividerLocation + " to " + l_location);
      }
    }
  }

  /**
   * Set the auto hide query criteria flag.
   * @param pAuto true hide criteria on search.
   */
  public void setAutoHide (boolean pAuto)
  {
    option_autohide_query_criteria_on_submit = pAuto;
  }

  /**
   * Autohide the query panel
   */
  public void autoHideQueryPanel ()
  {
    // When the flag is false this shows the query panel rather than leaving it as it is.
    viewQueryPanel (!option_autohide_query_criteria_on_submit);
  }

  /**
   * Permet de cacher ou non le panneau QUERY (Simple, Etendue, Avancee)
   *
   * @param p_bool Vrai si le panneau doit etre affiche, faux s'il doit etre "cache"
   */
  private void viewQueryPanel (boolean p_bool)
  {
    vpmTrace.println("VPM1QueryJTypePanel::viewQueryPanel");
    if (p_bool == true)
    {
      hideArrow.setVisible (true);
      showArrow.setVisible (false);
      queryPanel.setVisible (true);
      buttonPanel.validate ();
      invalidate ();
      // on pique du boulot a la mere spirituelle ! faut pas exagerer button->panel->panel(scroller)->window
      getParent ().getParent ().validate ();
      updateSplitter (true);
    } else
    {
      hideArrow.setVisible (false);
      showArrow.setVisible (true);
      queryPanel.setVisible (false);
      buttonPanel.validate ();
      invalidate ();
      // on pique du boulot a la mere spirituelle ! faut pas exagerer button->panel->panel(scroller)->window
      getParent ().getParent ().validate ();
      updateSplitter (true);
    }
  }

  /**
   * Permet de visualiser ou non le panneau OPTION
   *
   * @param p_bool Vrai si le panneau doit etre affiche, faux sinon
   */
  private void viewOptionsPanel (boolean p_bool)
  {
    vpmTrace.println("VPM1QueryJTypePanel::viewOptionsPanel");
    optionsPanel.setVisible (p_bool);
    if (p_bool == false)
    {
      optionsButton.setLabel (b_options + " >>");
      invalidate ();
      // on pique du boulot a la mere spirituelle ! faut pas exagerer button->panel->panel(scroller)->window
      getParent ().getParent ().validate ();
      updateSplitter (true);
    } else
    {
      optionsButton.setLabel ("<< " + b_options);
      // Opening options also reveals the query area. viewQueryPanel then handles the revalidation
      // and the repack.
      viewQueryPanel (true);
    }
  }

  /**
   * Permet de visualiser ou non le panneau Reporting
   *
   * @param p_bool Vrai si le panneau doit etre affiche, faux sinon
   */
  private void viewReportingPanel (boolean p_bool)
  {
    vpmTrace.println("VPM1QueryJTypePanel::viewReportingPanel");
    reportingPanel.setVisible (p_bool);
    if (p_bool == false)
    {
      reportingButton.setLabel (b_reporting + " >>");
      invalidate ();
      // on pique du boulot a la mere spirituelle ! faut pas exagerer button->panel->panel(scroller)->window
      getParent ().getParent ().validate ();
      updateSplitter (true);
    } else
    {
      reportingButton.setLabel ("<< " + b_reporting);
      // Opening reporting also reveals the query area, which handles the revalidation and the
      // repack.
      viewQueryPanel (true);
    }
  }

  /**
   * Indique le vecteur preferre du panneau.
   * Cette methode est utilisee pour calculer la taille "preferee" du panel VPM
   * lors d'un appel a getPreferredSize (i.e. pack)
   *
   * @return un vecteur avec la largeur preferee et la hauteur preferee
   */
  public Dimension getPreferredSize ()
  {
    // Width is the larger of the viewport width and the minimum width, and height is always the
    // minimum height. For example, with a viewport 600 wide and a minimum of 450 x 300, the result
    // is 600 x 300; with a viewport 400 wide it is 450 x 300.
    vpmTrace.println("VPM1QueryJTypePanel::getPreferedSize");
    // This falls back to the default until setPanelToUpdate has supplied the scroller.
    if (panelToUpdate == null)
      return super.getPreferredSize ();
    int l_width = 0;
    Dimension l_containerSize;
    Dimension l_minimumSize;

    l_containerSize = panelToUpdate.getViewportSize ();
    l_minimumSize = this.getMinimumSize ();

    if (l_containerSize.width < l_minimumSize.width)
      l_width = l_minimumSize.width;
    else
      l_width = l_containerSize.width;

    return new Dimension (l_width, l_minimumSize.height);
  }

  /**
   * Indique le vecteur minimum du panneau.
   * Cette methode est utilisee pour calculer la taille "minimum" du panel VPM
   * lors d'un appel a getMinimumSize
   *
   * @return un vecteur avec la largeur minimum et la hauteur minimum
   */
  public Dimension getMinimumSize ()
  {
    Dimension l_dim = super.getMinimumSize ();
    vpmTrace.println("VPM1QueryJTypePanel::getMinimumSize");
    return l_dim;
  }

  /**
   * Gere le changement d'onglet du panneau de requete
   *
   * @param oChangeEvent Evenement associe au changement d'onglet
   */
  public void stateChanged (ChangeEvent oChangeEvent)
  {
    // The work is deferred with invokeLater so that it runs after the tab pane has finished its
    // selection change. Calls to setSelectedComponent in the display methods therefore also reveal
    // the query panel, but only when the selection actually changes.
    SwingUtilities.invokeLater (new Runnable ()
    {
      public void run ()
      {
        vpmTrace.println("VPM1QueryJTypePanel::stateChanged");
        int l_selectedTab = ((JTabbedPane) oChangeEvent.getSource ()).getSelectedIndex ();
        // The cases 0, 1 and 2 follow the order of the addTab calls in the constructor. An index
        // of -1 (no selection) falls to default and does nothing.
        switch (l_selectedTab)
        {
          case 0:
            if (tabPane != null && simpleQueryPanel != null)
            {
              simpleQueryPanel.setVisible (true);
              intermediateQueryPanel.setVisible (false);
              advancedQueryPanel.setVisible (false);
              viewQueryPanel (true);
            }
            break;
          case 1:
            if (tabPane != null && intermediateQueryPanel != null)
            {
              intermediateQueryPanel.setVisible (true);
              simpleQueryPanel.setVisible (false);
              advancedQueryPanel.setVisible (false);
              viewQueryPanel (true);
            }
            break;
          case 2:
            if (tabPane != null && advancedQueryPanel != null)
            {
              advancedQueryPanel.setVisible (true);
              simpleQueryPanel.setVisible (false);
              intermediateQueryPanel.setVisible (false);
              viewQueryPanel (true);
            }
            break;
          default:
            break;
        }
      }
    });
  }
}
