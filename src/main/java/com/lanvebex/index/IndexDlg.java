package com.lanvebex.index;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog with two tabs. The mapping tab holds one table per environment: column 0 is a
 * status icon, column 1 the object name, and columns 2 and up the index names. The index tab holds
 * the editable list of those names.
 */
public class IndexDlg extends JDialog implements ActionListener {
  // Les trace
  private static Trace trace = Trace.getInstance("IndexDlg");

  // Les Image Icones pour matérialiser une mappage
  private ImageIcon iconPart = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif"));
  private ImageIcon iconNoPart = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/iDBfeature01.gif"));
  private ImageIcon iconReset = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1QueryReset.gif"));
  private ImageIcon iconRED = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1SaveOff.gif"));
  private ImageIcon iconGREEN = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1SaveOn.gif"));

  /**
   * The action commands only need to differ from each other. actionPerformed tests CANCEL and
   * SAVE, and UpDownListener tests UP.
   */
  private String SAVE = "2a";
  private String CANCEL = "2b";
  private String DOWN = "x";
  private String UP = "y";
  private String ADD = "z";
  private String DEL = "w";

  // Les libellé de bouton
  private String b_erase = VPM1IndexLanguage.getWidgetsString("b_erase");
  private String b_save = VPM1IndexLanguage.getWidgetsString("b_save");
  private String b_close = VPM1IndexLanguage.getWidgetsString("b_cancel");
  private String b_yes = VPM1IndexLanguage.getWidgetsString("b_yes");
  private String b_no = VPM1IndexLanguage.getWidgetsString("b_no");
  private String b_add = VPM1IndexLanguage.getWidgetsString("b_add");
  private String b_del = VPM1IndexLanguage.getWidgetsString("b_del");
  private String b_up = VPM1IndexLanguage.getWidgetsString("b_up");
  private String b_down = VPM1IndexLanguage.getWidgetsString("b_down");

  // Les libellé des Tabs
  private String l_index = VPM1IndexLanguage.getWidgetsString("l_index");
  private String t_map = VPM1IndexLanguage.getWidgetsString("t_map");
  private String t_index = VPM1IndexLanguage.getWidgetsString("t_index");

  // Le bouton "Save"
  CATOvalButton okButton = null;

  // Les tableaux pour les environnements
  private JTable tbo[] = null;

  // Pour la communication avec la V4
  private IndexRcvMsg _comm = null;

  // La liste des environnements
  private String _lstEnv[] = null;

  // Le nom des colones
  private String _columnNames[] = null;
  /**
   * With no environments the constructor returns before buildUI, so the dialog is never shown and
   * tbo stays null.
   */
  private int _nbEnv = 0;

  // indique si la tables est modifiée
  private boolean _isModified = false;

  // indique que l'on et en déplacement
  private boolean _isMOVE = false;

  private Color selectBG = UIManager.getColor("Table.selectionBackground");
  private Color defaultBG = UIManager.getColor("Table.defaultBackground");

  // Pour la gestion du popupMenu
  private JPopupMenu _ctxMnu = null;
  private JTable _saveTbo = null;
  private int _saveCol = -1;
  private int _saveRow = -1;
  boolean button1IsPressed = false;

  // TextField pour ajouter une colonne
  private TextField _indexField = null;

  // Les bouton pour ajouter/supprimer/monter/descendre de collone
  private CATOvalButton func[] = null;

  // Le tableau des noms d'index
  private JTable _idxLst = null;
  private boolean isRename = false;

  // Initialise la boite de dialogue
  public IndexDlg() {

    // Modal, so setVisible(true) at the end of the constructor blocks until the dialog is hidden.
    super(CommonSupport.getMainFrame(), VPM1IndexLanguage.getWidgetsString("l_indexDlgTitle"), true);

    // L'objet pour la communication avec la V4
    _comm = new IndexRcvMsg();

    if( _comm != null ) {

      // Rien à faire sans les environnement
      _nbEnv = _comm.getNbEnv();
      _lstEnv = _comm.getEnv();
      if( _nbEnv == 0 ) {
        return;
      }

      // et sans la table de mappage
      _comm.getMapping();

      // et avec la liste des index
      String index[] = _comm.getIndex();

      // Two fixed columns precede the index names. For example, three index names give five
      // columns: "", the object label, then the names in order. A null index list gives two
      // columns.
      int nColumns = (index != null ? index.length : 0) + 2;
      _columnNames = new String[nColumns];

      _columnNames[0] = new String("");
      _columnNames[1] = VPM1IndexLanguage.getWidgetsString("c_obj");

      for(int l = 2; l < nColumns; l++) {
        _columnNames[l] = index[l-2];
      }

      // Affiche la fenêtre
      buildUI();
      setVisible(true);
    }
  }

  private void buildUI() {

    // Panel, layouts etc ...
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel mappingPanel = new JPanel(new GridBagLayout());
    JPanel indexPanel = new JPanel(new GridBagLayout());

    tabbedPane.add(t_map, mappingPanel);
    tabbedPane.add(t_index, indexPanel);

    okButton = new CATOvalButton(b_save, false);
    CATOvalButton closeButton = new CATOvalButton(b_close, false);

    // Le listener pour les boutons
    okButton.addActionListener(this);
    okButton.setActionCommand(SAVE);
    closeButton.addActionListener(this);
    closeButton.setActionCommand(CANCEL);

    // Le panel pour les boutons
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.RIGHT);

    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(flowLayout);
    buttonPane.setBorder(BorderFactory.createEtchedBorder());
    buttonPane.add(okButton);
    buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));  // espace entre les deux boutons
    buttonPane.add(closeButton);

    // Contruction de l'arbre
    int i = 0;

    Container cp = getContentPane();
    cp.setLayout(new GridBagLayout());

    JPanel envPanel = new JPanel();

    envPanel.setLayout(new BoxLayout(envPanel, BoxLayout.Y_AXIS));

    // La Liste des environnements
    _comm.getDB();

    // Création des tables
    tbo = new JTable[_nbEnv];

    int nbCol = _columnNames.length;
    // Each column is given 100 px, so five columns give 500.
    int tboWidth = nbCol * 100;

    MappingRenderer renderer = new MappingRenderer(this);

    for(i = 0; i < _nbEnv; i++) {

      tbo[i] = new IndexDlgClosure(this, new DefaultTableModel(buildData(i), _columnNames));

      // interdir la permutation des colones mais pas la sélection
      tbo[i].getTableHeader().setReorderingAllowed(false);
      tbo[i].setRowSelectionAllowed(true);
      tbo[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Force le Renderer de la classe
      tbo[i].setDefaultRenderer(Object.class, renderer);

      // Ajout a l'interface graphique
      int nbLines = tbo[i].getRowCount() + 1;
      int tboHeight = tbo[i].getRowHeight(0) * nbLines;

      // La zone de défilement qui contiendra le tableau
      JScrollPane scrollPane = new JScrollPane(tbo[i], JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      Dimension dim = new Dimension(tboWidth, tboHeight);

      scrollPane.setPreferredSize(dim);
      scrollPane.setMinimumSize(dim);

      JPanel nPanel = new JPanel(new GridLayout(1, 1));

      nPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), _lstEnv[i], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.ABOVE_TOP));

      nPanel.add(scrollPane);

      envPanel.add(nPanel);

      // Les listeners pour le popup
      tbo[i].addMouseListener(new IndexDlgClosure2(this));

      tbo[i].addMouseMotionListener(new IndexDlgClosure3(this));
    }

    // Paramètre l'apparence des tables
    setLookAndFeel();

    // Inhibe le bouton OK
    okButton.setEnabled(false);

    // Rajout du scroller
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;

    mappingPanel.add(new JScrollPane(envPanel), c);

    // ajoute le listener qui se met à l'écoute des changement d'onglet
    tabbedPane.addChangeListener(new TabbedListener());

    // *******************************************
    // onglet des index
    // **************************************
    JPanel commandPanel = new JPanel(new GridBagLayout());

    func = new CATOvalButton[4];
    func[0] = new CATOvalButton(b_add, false);
    func[1] = new CATOvalButton(b_del, false);
    func[2] = new CATOvalButton(b_up, false);
    func[3] = new CATOvalButton(b_down, false);

    func[0].setActionCommand(ADD);
    func[0].addActionListener(new AddButtonListener());

    func[1].setActionCommand(DEL);
    func[1].addActionListener(new DeleteButtonListener());

    func[2].setActionCommand(UP);
    func[2].addActionListener(new UpDownListener());
    func[3].setActionCommand(DOWN);
    func[3].addActionListener(new UpDownListener());

    // Le label et la zone de saisie
    Label idxLabel = new Label(l_index);
    // Pressing Enter in the field adds the name just as the add button does.
    _indexField = new TextField("", 100);
    _indexField.addActionListener(new AddButtonListener());

    // Contruction du panel des commandes
    // des boutons + - ^ et V
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 0.0;
    commandPanel.add(idxLabel, c);

    c.gridx++;
    commandPanel.add(Box.createRigidArea(new Dimension(5, 0)), c);

    c.gridx++;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.BOTH;
    commandPanel.add(_indexField, c);

    c.gridx++;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    commandPanel.add(func[0], c);

    c.gridx++;
    commandPanel.add(Box.createRigidArea(new Dimension(5, 0)), c);
    c.gridx++;

    commandPanel.add(func[1], c);

    c.gridx++;
    commandPanel.add(Box.createRigidArea(new Dimension(5, 0)), c);
    c.gridx++;

    commandPanel.add(func[2], c);
    c.gridx++;
    commandPanel.add(func[3], c);

    c.gridx++;

    // Construction de la table
    JPanel lstPanel = new JPanel(new GridBagLayout());
    lstPanel.setBorder(BorderFactory.createLoweredBevelBorder());

    JScrollPane lstScroller = new JScrollPane(lstPanel);
    lstScroller.setPreferredSize(new Dimension(10, 10));

    // La table des index - il n'y a qu'une colone
    _idxLst = new JTable(new DicoIndexModel(this));

    // Remplissage de la liste
    for(int y = 2; y < nbCol; y++) {
      ((DicoIndexModel) _idxLst.getModel()).add(_columnNames[y]);
    }

    _idxLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _idxLst.setShowHorizontalLines(false);
    _idxLst.setShowGrid(false);

    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    lstPanel.add(_idxLst, c);

    // Construction du panel des index
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.BOTH;

    indexPanel.add(Box.createRigidArea(new Dimension(10, 10)), c);
    c.gridy++;
    indexPanel.add(commandPanel, c);
    c.gridy++;
    indexPanel.add(Box.createRigidArea(new Dimension(10, 10)), c);

    c.gridy++;
    c.weighty = 1.0;
    c.weightx = 1.0;

    indexPanel.add(lstScroller, c);

    // *******************************************
    // Construction du cadre 
    // **************************************
    c.fill = GridBagConstraints.BOTH;

    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;

    cp.add(tabbedPane, c);

    c.gridy++;
    c.weighty = 0.0;
    cp.add(buttonPane, c);

    // Selectionne l'onglet des index si aucune colone n'est présente
    if( nbCol == 2 ) {
      tabbedPane.setSelectedIndex(1);
    }

    pack();

    // la taille de la fenêtre en largeur
    // cela permet d'adapter la taille de la fenêtre en fonction du nombre de colones

    if( nbCol == 2 ) {
      tboWidth += 200;

    } else if( nbCol == 3 ) {
      tboWidth += 100;
    }

    setSize(new Dimension(tboWidth + 40, 450));

    Dimension screenSize = getToolkit().getScreenSize();
    Rectangle f = getBounds();
    setLocation((screenSize.width - f.width) / 2, (screenSize.height - f.height) / 2);

  }

  private void swap(int source, int target) {

    // Both cells hold the same value after the first setValueAt. This flag makes DicoIndexModel
    // skip trimming, the uniqueness check and the column rename, so that first write is not
    // rejected as a duplicate.
    _isMOVE = true;

    // Permute une ligne
    // source et target ne sont pas triés

    Object srcCell = _idxLst.getValueAt(source, 0);
    Object tgtCell = _idxLst.getValueAt(target, 0);

    _idxLst.setValueAt(tgtCell, source, 0);
    _idxLst.setValueAt(srcCell, target, 0);

    _isMOVE = false;
  }

  // Fixe la largeur des colonnes et la puce de chaque ligne
  private void setLookAndFeel() {

    int nbCol = tbo[0].getColumnCount();

    for (int i = 0; i < _nbEnv; i++) {

      TableColumn n =  tbo[i].getColumnModel().getColumn(0);
      n.setMinWidth(20);
      n.setMaxWidth(20);
      n.setPreferredWidth(20);

      // The name column is sized only when at least one index column exists.
      if( nbCol > 2 ) {
        n =  tbo[i].getColumnModel().getColumn(1);
        n.setPreferredWidth(90);
        n.setMinWidth(80);
        n.setMaxWidth(180);
      }

      // On dessiner les objets mappé ...
      // Type Part or Body
      int nbRow = tbo[i].getRowCount();

      for(int j = 0; j < nbRow; j++) {

        // A row is green when any index cell holds a JMenuItem, meaning a mapped attribute, and
        // red when all of them hold plain values.
        boolean isUnmapped = true;

        for(int k = 2; k < nbCol; k++) {
          if( tbo[i].getValueAt(j, k) instanceof JMenuItem ) {
            isUnmapped = false;
            break;
          }
        }

        if( isUnmapped ) {
          tbo[i].setValueAt(iconRED, j, 0);
        } else {
          tbo[i].setValueAt(iconGREEN, j, 0);
        }
      }
    }
  }

  final void maybeShowPopup(MouseEvent e) {

    JTable t = (JTable) (e.getSource());

    // Récupère les coordonnées de l'endroit pointé
    java.awt.Point p = e.getPoint();
    // columnAtPoint and rowAtPoint return -1 outside the cells. Any open menu is then closed and
    // forgotten.
    int col = t.columnAtPoint(p);
    int row = t.rowAtPoint(p);

    // On a pas trouvé la position de la souris dans la table
    if( (row == -1) || (col == -1) ) {

      if( _ctxMnu != null ) {
        _ctxMnu.setVisible(false);
        _ctxMnu = null;
        _saveTbo = null;
      }
      return;
    }

    // Table et position à jour ?
    if( (t != _saveTbo) || (row != _saveRow) || (col != _saveCol) || ((_ctxMnu != null) && !_ctxMnu.isVisible()) ) {

      // Trouve l'index de la collone
      String colName = t.getColumnName(col);
      TableColumn c = t.getColumn(colName);
      int iCol = c.getModelIndex();

      _saveTbo = t;
      _saveRow = row;
      _saveCol = col;

      // Popup window
      JPopupMenu menu = createContextMenu(t, row, col);

      if( menu != null && menu.getComponentCount() > 0 ) {

        // Un peu moins à droite
        // tbo.getRowHeight (row) fixe la hauteur du Popup

        Rectangle r = t.getCellRect(row, col, true); // "true" -> visible
        // The menu opens at three quarters of the cell width and at its vertical centre. For
        // example, a cell at x 200 and 100 wide places it at x 275.
        java.awt.Point menuPt = new java.awt.Point((int) (r.getMinX() + r.getWidth() * 0.75), (int) (r.getCenterY()));
        _ctxMnu = menu;
        _ctxMnu.show(t, menuPt.x, menuPt.y);
      } else {
        if( _ctxMnu != null ) {
          _ctxMnu.setVisible(false);
          _ctxMnu = null;
          _saveTbo = null;
        }
      }
    }
  }

  // Les boutons
  public void actionPerformed(ActionEvent e) {

    // With unsaved changes, Cancel asks for confirmation. Answering no keeps the dialog open.
    if( e.getActionCommand().equals(CANCEL) ) {

      if( _isModified ) {

        String vl_title = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
        String vl_text = VPM1IndexLanguage.getMessagesString("msgSaveN");

        VPMMessageManager dlg = new VPMMessageManager(CommonSupport.getMainFrame(), vl_title, vl_text, 0, true, b_yes, b_no);
        
        if( dlg.getReply() ) {
          setVisible(false);
        }

        return;
      }

      // Ferme la fenêtre
      setVisible(false);
    } else if( e.getActionCommand().equals(SAVE) ) {

      String vl_title = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
      String vl_text = VPM1IndexLanguage.getMessagesString("msgSaveY");
      
      VPMMessageManager dlg = new VPMMessageManager(CommonSupport.getMainFrame(), vl_title, vl_text, 0, true, b_yes, b_no);

      if( dlg.getReply() ) {

        // On vas envoyer au serveur le Mapping de la forme
        // Le nombre de Mapping

        // Liste des colones de mappage
        // Nom_Colone, Nb_Mapping_Colone_X, {env#object#typeAttr.attr} ...

        ArrayList lstMapping = new ArrayList();
        int nCol = tbo[0].getColumnCount();
        // Counts rows that have at least one mapped cell across all environments, not mapped
        // cells.
        int nbMapping = 0;

        // compte le nombre de mappage systeme
        for(int y = 0; y < _nbEnv; y++) {

          int nbRow = tbo[y].getRowCount();
          int accu = 0;

          for(int z = 0; z < nbRow; z++) {

            for(int i = 2; i < nCol; i++) {

              if( tbo[y].getValueAt(z, i) instanceof JMenuItem ) {
                nbMapping++;
                break;
              }
            }
          }
        }

        // On le met dans le paquet P_nb mappage
        lstMapping.add(Integer.toString(nbMapping));

        String envName;
        // 1 : Réécriture de la tables des mapping
        ArrayList listeEnv = _comm.getDB();
        boolean isComplete = false;

        // chaque colone 
        for(int i = 2; i < nCol; i++) {

          // ajoute le nom de la colone
          lstMapping.add(tbo[0].getColumnName(i));

          int pos = lstMapping.size();
          int cntCol = 0;

          // chaque environnnement:
          for(int y = 0; y < _nbEnv; y++) {

            int nbRow = tbo[y].getRowCount();
            envName = _lstEnv[y];
            EnvironmentForIndex env = (EnvironmentForIndex) listeEnv.get(y);

            // dans cette colone, compte le nombre de mappage
            int cntRow = 0;

            // Row u is read as object u of environment y, so table rows must stay in the order
            // buildData created them. Only columns are ever moved.
            for(int u = 0; u < nbRow; u++) {

              ObjectForIndex obj = env.getObject(u);
              String typeObj = obj.getTableName();
              String emSys = "";
              Object cellValue = tbo[y].getValueAt(u, i);

              if( cellValue instanceof JMenuItem ) {

                String labelMappe = ((JMenuItem) cellValue).getText();

                if( labelMappe != null && labelMappe.length() > 0 ) {

                  // Construit la clef de mappage
                  String mp = "";

                  // Le Part, Body ?
                  if(((JMenuItem) cellValue).getIcon() == iconPart) {

                    // Un Part
                    mp = envName + "#" + typeObj + "#" + "PART_LIST." + obj.getNameFromAlias("PART_LIST", labelMappe);

                  } else {
                    mp = envName + "#" + typeObj + "#" + typeObj + "." + obj.getNameFromAlias(typeObj, labelMappe);
                  }

                  lstMapping.add(mp);
                  cntRow++;
                }
              }
            }

            cntCol += cntRow;
          }

          // Vérifie que le mappage est complet ou non
          if( cntCol == nbMapping ) {
            isComplete = true;
          }

          // met à jour le nb de mapping
          lstMapping.add(pos, Integer.toString(cntCol));
        }

        // le Mapping est il complet ?
        if( !isComplete ) {

          String vl_errTitle = VPM1IndexLanguage.getWidgetsString("l_ConfirmDlgTitle");
          String vl_errText = VPM1IndexLanguage.getMessagesString("msgErrIndex");

          new VPMMessageManager(CommonSupport.getMainFrame(), vl_errTitle, vl_errText, 0, false, b_yes, null);
          return;
        }

        // 'Serveur' renvoie null ou une chaine indiquant la liste des fichiers qui n'ont pas pu être créés
        String confirm = null;
        int pos = 0;

        confirm = _comm.saveIndexAdmin(lstMapping);

        // A reply with a ':' after its first character is an error. The text after the first ':'
        // is the file name shown. A null reply, or one without a ':' after its first character,
        // closes the dialog.
        if( confirm != null ) {
          pos = confirm.indexOf(":");
        }

        if( pos > 0 ) {

          String err = confirm.substring(0, pos);
          String filename = confirm.substring(pos + 1, confirm.length());

          String vl_errTitle = VPM1IndexLanguage.getWidgetsString("l_ErrorDlgTitle");
          // \Q{0}\E matches the braces literally. quoteReplacement keeps any '$' or '\' in the
          // file name from being read as a group reference.
          String vl_errText = VPM1IndexLanguage.getMessagesString("msgCannotWriteFile").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(filename));

          new VPMMessageManager(CommonSupport.getMainFrame(), vl_errTitle, vl_errText, 1, false, b_yes, null);

        } else {

          // Ferme le dialog
          setVisible(false);
        }
      }
    }
  }

  // Création et renvoie le Popup menu
  private JPopupMenu createContextMenu(final JTable t, final int rowIndex, final int columnIndex) {

    // Columns 0 and 1 hold the icon and the object name, so they never get a menu. maybeShowPopup
    // treats the null as no menu.
    if( columnIndex < 2 ) {
      return null;
    }

    // La liste des environnements
    ArrayList listeEnv = _comm.getDB();
    final int nbEnv = _comm.getNbEnv();
    int i;

    // Trouve l'environnement en cours
    for(i = 0; i < nbEnv; i++) {
      if( t == tbo[i] ) {
        break;
      }
    }

    // Trouve l'objet de la ligne selectionné
    EnvironmentForIndex env = (EnvironmentForIndex) listeEnv.get(i);
    final ObjectForIndex obObj = env.getObject(rowIndex);

    // Le menu contextuel
    JPopupMenu dv = new JPopupMenu();

    // Est ce que la cellule à un mappage ou non ?
    Object cellValue = t.getValueAt(rowIndex, columnIndex);

    // Unmapped cells hold "" and mapped cells hold a JMenuItem, whose toString is never empty. The
    // erase entry is therefore offered only for mapped cells.
    String labelMappe = (cellValue == null ? "" : cellValue.toString());

    // Effacer
    if( !labelMappe.equals("") ) {

      JMenuItem m = new JMenuItem(b_erase, iconReset);

      // Intercepte l'action
      m.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          // Supprime le label du mappage
          String methode = ((JMenuItem) cellValue).getText();

          // le type ? (0 : Part, 1 : autre)
          int type = ((JMenuItem) cellValue).getIcon() != iconPart ? 1 : 0;

          // efface la clef
          AttributeForIndex attr = obObj.getAttribute(type, methode);

          attr.setMapp(null);

          t.setValueAt("", rowIndex, columnIndex);

          // Rend le bouton Enregistrement disponible
          if( !_isModified ) {
            _isModified = true;
            okButton.setEnabled(true);
          }

          // S'il n'y a plus de mappage dans la ligne : puce rouge
          boolean mappingInThisRow = false;

          for(int i = 2; i < t.getColumnCount(); i++) {
            if( t.getValueAt(rowIndex, i) instanceof JMenuItem ) {
              mappingInThisRow = true;
              break;
            }
          }

          if( !mappingInThisRow ) {
            t.setValueAt(iconRED, rowIndex, 0);
          }
        }
      });

      dv.add(m);
      dv.addSeparator();
    }

    // Génére le mappages
    ActionListener mapList = new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        // When a mapped cell receives a new attribute, the previous attribute's mapping is cleared
        // before the new one is set.
        if( cellValue instanceof JMenuItem ) {

          // Supprime l'ancienne clef
          String methode = ((JMenuItem) cellValue).getText();
          if( methode != null ) {

            // le type ? (0 : Part, 1 : autre)
            int type = ((JMenuItem) cellValue).getIcon() != iconPart ? 1 : 0;
            // efface la clef
            AttributeForIndex attr = obObj.getAttribute(type, methode);
            attr.setMapp(null);
          }
        }

        JMenuItem source = (JMenuItem) (e.getSource());

        // Affecte la nouvelle clef
        String methode = source.getText();
        ImageIcon icon = (ImageIcon) source.getIcon();

        // Nom du champ
        String mapp = t.getColumnName(columnIndex);

        // le type ? (0 : Part, 1 : autre)
        int type = icon != iconPart ? 1 : 0;

        // Substitue la clef
        AttributeForIndex attr = obObj.getAttribute(type, methode);

        attr.setMapp(mapp);

        // Affiche le nouveau label
        t.setValueAt(source, rowIndex, columnIndex);

        // Rend le bouton Enregistrement disponible
        if( !_isModified ) {
          _isModified = true;
          okButton.setEnabled(true);
        }

        // La ligne a au moins un mappage : puce verte
        t.setValueAt(iconGREEN, rowIndex, 0);
      }
    };  // end: ActionListener mapList

    // Création du menu à partir des attributs
    boolean isNotFirst = false;
    ArrayList ItemAttrLst = null;

    // attributs des parts + bodys
    for(int z = 0; z < 2; z++) {

      ItemAttrLst = obObj.getObjAttributes(z);
      int nbAttr = (ItemAttrLst != null ? ItemAttrLst.size() : 0);

      if( nbAttr != 0 ) {

        if( isNotFirst ) {
          // Si + d'un objet on rajoute un séparateur
          dv.addSeparator();
        } else {
          isNotFirst = true;
        }

        ImageIcon puce = null;

        // le type d'objet ?
        if( z == 0 ) {
          puce = iconPart;
        } else {
          puce = iconNoPart;
        }

        JMenuItem attrMn = null;

        // Parcourt chaque attribut non mappé
        for(int v = 0; v < nbAttr; v++) {

          // crée la clef si non existante
          if(((AttributeForIndex) ItemAttrLst.get(v)).getMapping() == null) {

            // La clef de mappage
            String label = ((AttributeForIndex) ItemAttrLst.get(v)).getAlias();

            // met le label comme clef de mappage
            attrMn = new JMenuItem(label, puce);
            attrMn.addActionListener(mapList);
            dv.add(attrMn);
          }
        }

        ItemAttrLst = null;
      }
    }

    return dv;
  }

  /**
   * Returns null when the environment has no objects. Column 0 is left null here and filled with
   * an icon by setLookAndFeel.
   */
  public Object[][] buildData(int envIndex) {

    Object data[][] = null;
    ArrayList lstObjets = _comm.getObjectFromEnv(envIndex);
    int nbObjets = (lstObjets != null ? lstObjets.size() : 0);

    if( nbObjets > 0 ) {

      int nC = _columnNames.length;
      data = new Object[nbObjets][nC];

      // Construit la colone de nom d'Objet
      // Colone d'index pour les puces

      for(int i = 0; i < nbObjets; i++) {

        ObjectForIndex obj = (ObjectForIndex) lstObjets.get(i);

        // Affecte le nom
        data[i][1] = obj.getObjectName();

        // Crée les coordonnées
        for(int z = 2; z < nC; z++) {
          data[i][z] = new String("");
        }

        ArrayList mappingObj = null;

        // Parcours les attributs / label pour les map / ou pas ...
        for(int z = 0; z < 2; z++) {

          mappingObj = obj.getObjAttributes(z);
          int nbAttr = (mappingObj == null ? 0 : mappingObj.size());

          for(int u = 0; u < nbAttr; u++) {

            // un attribut est-il mappé ?
            AttributeForIndex attrObj = (AttributeForIndex) mappingObj.get(u);
            String mapp = attrObj.getMapping();

            // The attribute is placed in the first column whose name equals its mapping. A mapping
            // naming no current column is not shown. If two attributes of one object map to the
            // same column, the later one fills the cell.
            if( mapp != null ) {

              // ok trouve la colonne
              for(int y = 2; y < nC; y++) {

                if( mapp.equals(_columnNames[y]) ) {

                  JMenuItem item = new JMenuItem(attrObj.getAlias(), (z == 0 ? iconPart : iconNoPart));

                  data[i][y] = item;
                  break;
                }
              }
            }
          }
        }
      }
    }

    return data;
  }

  // Les colones des index
  static class DicoIndexModel extends AbstractTableModel {

    public Object[][] data = null;
    private final IndexDlg owner; 
    
    DicoIndexModel(IndexDlg owner) {
      this.owner = owner;
    }

    public int getRowCount() {
      return (data != null ? data.length : 0);
    }

    public int getColumnCount() {
      // remove sets data to null rather than to an empty array, so data[0] exists whenever data is
      // non-null.
      return (data != null ? data[0].length : 0);
    }

    // On peut éditer
    public boolean isCellEditable(int row, int col) {

      return true;
    }

    // On peut lire la cellule
    public Object getValueAt(int row, int col) {
      return data[row][col];
    }

    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    // je récupère la saisie
    public void setValueAt(Object vl, int row, int col) {

      // si on est en déplacement pas de check d'unicité
      if( !owner._isMOVE ) {

        // enlève les espaces de chaque côté
        String vll = ((String) vl).trim();

        // Est-ce correct ?
        if( vll.equals("") ) {
          return;
        }

        // Vérifie l'unicité dans la colonne
        int row_nb = getRowCount();

        for(int l = 0; l < row_nb; l++) {
          if( ((String) data[l][0]).compareTo(vll) == 0 ) {
            return;
          }
        }

        // Affecte la saisie
        vl = vll;
        owner._isModified = true;
        
        // Récupère le nom original
        String value = getValueAt(row, col).toString();

        // Va rechercher le nom dans les colones
        int nC = owner.tbo[0].getColumnCount();

        // Nom des colones
        String names[] = new String[nC];
        boolean isFind = false;

        // Only the first column at position 2 or later whose name matches is renamed. The columns
        // are then rebuilt in every environment with the new names, keeping cell contents.
        for(int y = 0; y < nC; y++) {

          names[y] = owner.tbo[0].getColumnName(y);

          if( !isFind && y > 1 && names[y].equals(value) ) {

            // Remplace le nom de colone
            names[y] = vll;
            isFind = true;
          }
        } // Fin du FOR 

        // A-T-on trouvé une colone
        if( isFind ) {

          // Reconstruit le tableau

          // pour  chaque environnement
          for(int x = 0; x < owner._nbEnv; x++) {

            int rCnt = owner.tbo[x].getRowCount();
            Object data[][] = new Object[rCnt][nC];

            // Remplit les colones dans le bon ordre
            for(int y = 0; y < nC; y++) {

              for(int z = 0;  z < rCnt; z++) {
                data[z][y] = owner.tbo[x].getValueAt(z, y);
              }
            }

            ((DefaultTableModel) owner.tbo[x].getModel()).setDataVector(data, names);

          } // Fin du FOR 

        } // Fin du IF
        
      } // Fin du IF

      // affecte de la valeur
      data[row][col] = vl;

      // La cellule à changer
      fireTableCellUpdated(row, col);
    }

    // supprime un index
    public void remove(int rowIndex) {

      // The editor is removed first so that a pending edit is not written into a row that has
      // shifted.
      if( owner._idxLst.isEditing() ) {
        owner._idxLst.removeEditor();
      }

      int oldRowN = getRowCount();
      Object newData[][] = null;

      // Removing the last row leaves data null, which keeps getColumnCount from reading an empty
      // array.
      if( oldRowN != 1 ) {

        newData = new Object[oldRowN - 1][1];

        int inc = 0;
        for(int u = 0; u < oldRowN; u++) {
          if( rowIndex != u ) {
            newData[inc++] = data[u];
          }
        }
      }

      data = newData;

      // déclenche l'évènement !!
      fireTableRowsDeleted(rowIndex, rowIndex);

      // Sélectionne la ligne du dessous, ou du dessus si c'est la dernière
      int nextRow = rowIndex;

      // The row below the removed one is selected, or the one above when the last row went. For
      // example, removing row 2 of 3 selects row 1.
      if( (rowIndex + 1) == oldRowN ) {
        nextRow--;
      }

      if( oldRowN > 1 ) {

        owner._idxLst.changeSelection(nextRow, 0, false, false);

      } else {

        // Désactive le bouton supprimer
        owner.func[1].setEnabled(false);
      }

      owner.func[0].setEnabled(true);
      owner._indexField.setEnabled(true);
    }

    public boolean add(String str) {

      // Ajoute un nouvel index
      int oldRowN = getRowCount();
      int nbColAdd = 1;
      int nbColEdit = 1;
      // The first add fires a structure change because the column count goes from 0 to 1. Later
      // adds only insert rows.
      boolean isFirst = (oldRowN != 0 ? false : true);

      // Vérifie l'unicité
      if( !isFirst ) {

        boolean ok = true;
        for(int u = 0; u < oldRowN && ok; u++) {
          if( ((String) data[u][0]).compareTo(str) == 0 ) {
            // impossible d'ajouter
            return false;
          }
        }
      }

      // Création de la liste de colones
      Object newData[][] = new Object[oldRowN + nbColAdd][nbColEdit];

      // Index du curseur
      int curseur = owner._idxLst.getSelectedRow();

      // The new name goes right after the selected row, or at the end if nothing is selected. For
      // example, [A, B, C] with B selected becomes [A, B, new, C].
      if( curseur == -1 ) {
        // Ajout à la fin de liste
        curseur = oldRowN;
      } else {
        // Ajout à la selection
        curseur++;
      }

      // Ajoute le nouvel attribut
      int cp = 0;

      for(int u = 0; u < curseur; u++) {
        newData[cp++] = data[u];
      }
      
      // newData was created with one-element rows, so this slot already has its own array. The
      // other slots reuse the old row arrays.
      newData[cp++][0] = str;
      
      // compte la colone en plus
      for(int u = curseur; u < oldRowN; u++) {
        newData[cp++] = data[u];
      }

      data = null;
      data = newData;

      // déclenche l'évènement !!
      if( !isFirst ) {
        fireTableRowsInserted(curseur, curseur);
      } else {
        fireTableStructureChanged();
      }

      // Le nombre d'index est limité à 10
      if( oldRowN >= 9 ) {

        owner.func[0].setEnabled(false);
        owner._indexField.setEnabled(false);

      } else {
        owner.func[1].setEnabled(true);
      }

      // Sélectionne cet attribut
      owner._idxLst.changeSelection(curseur, 0, false, false);

      return true;
    }
  }

  // Traitement du panneau d'index
  class AddButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      String newIdx = _indexField.getText().trim();

      // Un peu de contrôle
      if( newIdx.equals("") ) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      if( ((DicoIndexModel) _idxLst.getModel()).add(newIdx) ) {

        _idxLst.repaint();
        _indexField.setText("");
        _isModified = true;
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  // Traitement pour la supression de colone
  class DeleteButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      int idx = _idxLst.getSelectedRow();

      // On vérifie qu'il est bien pas dans les tables
      if( idx != -1 ) {

        String colName = _idxLst.getValueAt(idx, 0).toString();

        ((DicoIndexModel) _idxLst.getModel()).remove(idx);
        _idxLst.repaint();

        // Suppression de la colonne
        int nbCol = tbo[0].getColumnCount();

        // Va chercher la position de la colone
        for(int i = 2; i < nbCol; i++) {

          if( colName.equals(tbo[0].getColumnName(i)) ) {

            // Tout est OK, on supprime la colone
            nbCol--;

            // For each environment, attributes mapped in the column are released first. The column
            // is then removed from the view, and the model is rebuilt from the remaining view
            // columns so it drops the column too.
            for(int z = 0; z < _nbEnv; z++) {

              // Libère les attributs mappés sur cette colonne
              for(int j = 0; j < tbo[z].getRowCount(); j++) {
                if( tbo[z].getValueAt(j, i) instanceof JMenuItem ) {
                  JMenuItem item = (JMenuItem) tbo[z].getValueAt(j, i);
                  ((EnvironmentForIndex) _comm.getDB().get(z)).getObject(j).getAttribute(item.getIcon() != iconPart ? 1 : 0, item.getText()).setMapp(null);
                }
              }

              TableColumn c = tbo[z].getColumnModel().getColumn(i);
              tbo[z].removeColumn(c);

              // Reconstruit le tableau
              int nL = tbo[z].getRowCount();
              String names[] = new String[nbCol];
              Object data[][] = new Object[nL][nbCol];

              // Remplit les colones dans le bon ordre
              for(int y = 0; y < nbCol; y++) {

                names[y] = tbo[z].getColumnName(y);

                for(int j = 0;  j < nL; j++) {
                  data[j][y] = tbo[z].getValueAt(j, y);
                }
              }

              ((DefaultTableModel) tbo[z].getModel()).setDataVector(data, names);

            }

            // on détecte les modification
            _isModified = true;
            return;
          }
        }
      }
    }
  }

  // Déplacement des lignes de index
  class UpDownListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      int cr = _idxLst.getSelectedRow();
      if( cr == -1 ) {
        return;
      }

      // Up and down swap the selected name with its neighbour and move the selection with it.
      // Nothing happens at the first or last row.
      if( e.getActionCommand().equals(UP) ) {

        if( cr != 0 ) {

          if( _idxLst.isEditing() ) {
            _idxLst.removeEditor();
          }

          swap(cr, cr - 1);

          // Sélectionne la ligne
          _idxLst.changeSelection(cr - 1, 0, false, false);
        }

      } else {

        if( cr != (_idxLst.getRowCount() - 1) ) {

          if( _idxLst.isEditing() ) {
            _idxLst.removeEditor();
          }

          swap(cr, cr + 1);

          // Sélectionne la ligne
          _idxLst.changeSelection(cr + 1, 0, false, false);
        }
      }
    }
  }

  /**
   * Cells must be a JMenuItem, an ImageIcon, a String or null. Any other value fails the cast to
   * String.
   */
  static class MappingRenderer extends DefaultTableCellRenderer {

    private final IndexDlg owner; 
    
    MappingRenderer(IndexDlg owner) {
      this.owner = owner;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      if( value instanceof JMenuItem ) {

        JMenuItem j = (JMenuItem) value;

        this.setText(j.getText());
        this.setIcon(j.getIcon());
        this.setHorizontalAlignment(SwingConstants.LEFT);

      } else {

        if( value instanceof ImageIcon ) {

          this.setIcon((ImageIcon) value);
          this.setText("");

        } else {

          this.setText((String) value);
          this.setIcon(null);
        }
      }

      if( isSelected ) {
        this.setBackground(owner.selectBG);
      } else {
        this.setBackground(owner.defaultBG);
      }

      return this;

    }
  }

  // Objet qui reveille la vue au changement d'onglet
  class TabbedListener implements ChangeListener {

    public void stateChanged(ChangeEvent e) {

      // Êtes vous sur le panel des Mapping ?
      JTabbedPane p = (JTabbedPane) (e.getSource());

      // Tab 1 is the index tab, where Save is hidden. On the mapping tab, Save is enabled only
      // after a change.
      boolean isVisible = p.getSelectedIndex() != 1;
      okButton.setVisible(isVisible);
      okButton.setEnabled(_isModified);

      if( isVisible ) {

        // Recherche les nouveaux index ajoutés
        int nCol = tbo[0].getColumnCount();
        int rwIdx = ((DicoIndexModel) _idxLst.getModel()).getRowCount();

        if( rwIdx != 0 ) {

          // Names in the list that have no table column are appended as empty columns to every
          // environment.
          for(int i = 0; i < rwIdx; i++) {

            // Récupère le nom de la nouvelle collone
            String colName = _idxLst.getValueAt(i, 0).toString();

            // absente des tables ?
            boolean isAbsent = true;

            for(int y = 2; y < nCol && isAbsent; y++) {
              if( colName.equals(tbo[0].getColumnName(y)) ) {
                isAbsent = false;
              }
            }

            // La colonne n'existe pas on la crée
            if( isAbsent ) {

              // Ajoute l'index à tous  les environnements
              for(int u = 0; u < _nbEnv; u++) {

                int range = tbo[u].getRowCount();
                String data[] = new String[range];
                for(int w = 0; w < range; w++) {
                  data[w] = new String("");
                }

                ((DefaultTableModel) tbo[u].getModel()).addColumn(colName, data);
              }
            }
          }

          nCol = tbo[0].getColumnCount();
        }

        // met à jour la position des colonnes selon l'ordre des index
        for(int k = 0; k < rwIdx; k++) {

          // Récupère le nom de la colonne
          String colName = _idxLst.getValueAt(k, 0).toString();

          // cherche la colonne
          for(int z = k + 2; z < nCol; z++) {

            if( colName.equals(tbo[0].getColumnName(z)) ) {

              // colone déjà à la bonne position ?
              if( z != (k + 2) ) {

                for(int u = 0; u < _nbEnv; u++) {
                  tbo[u].moveColumn(z, k + 2);
                }

                // S'il y a déplacement, la table est considérée comme "modifée"
                _isModified = true;
              }
              break;
            }
          }
        }

        // On reparamètre la table
        setLookAndFeel();

      }  // Fin du TEST

    }
  }

}
