/*
 * Builds the PSN filter dialog's widget tree in code and exposes the widgets as protected fields;
 * labels and buttons are created without text. initComponents stacks seven rows in the content
 * pane's grid bag: the file row, five title-plus-content panes made by collapsiblePane, and the
 * dialog buttons. The add helper places every inner widget with shared fill, anchor and insets,
 * listScrollPane wraps list panes so their rows start at the top, and pack runs last so the window
 * sizes to everything added.
 */
package com.lanvebex.vpm1.psnfilter.view.form;

import com.lanvebex.vpm1.psnfilter.model.VolumeSpinnerModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/** 
 * The PSN filter form
 * <p>
 * The file pane, the collapsible panes of the filters (attribute query, volume, configuration, custom filters) and
 * of the operation, and the dialog buttons. Each collapsible pane is a container pane of the content pane (a grid
 * bag) holding its title pane and its content.
 */
public class FilterForm extends JDialog
{

	/**
	 * Constructs the PSN filter form.
	 * @param   parent The parent frame
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public FilterForm(Frame parent, boolean modal)
    {
        // Building here means every field is set before any subclass constructor body runs.
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {
        // The close box does nothing by default, so the window stays open unless code handles the
        // closing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Each row of this grid bag is one pane added by addPane, rows 0 to 6.
        getContentPane().setLayout(new GridBagLayout());

        // file
        _filePane = new JPanel(new GridBagLayout());
        // An empty title gives a framed pane with no caption text yet.
        _filePane.setBorder(new TitledBorder(""));
        _fileLabel = new JLabel();
        // 25 columns sets the preferred width; setEditable(false) keeps the user from typing into
        // it.
        _fileText = new JTextField(25);
        _fileText.setEditable(false);
        _fileLoadButton = new OButton();
        _fileSaveButton = new OButton();
        // Label, text, load and save take columns 0-3 of row 0; only the text field has weight, so
        // it takes all extra width.
        add(_filePane, _fileLabel, 0, 0, 1, 0);
        add(_filePane, _fileText, 1, 0, 1, 1);
        add(_filePane, _fileLoadButton, 2, 0, 1, 0);
        add(_filePane, _fileSaveButton, 3, 0, 1, 0);
        addPane(_filePane, 0);

        // attribute query
        _queryTitlePane = new TitlePane();
        _queryCollapsiblePane = new JPanel(new GridBagLayout());
        _queryOperLabel = new JLabel();
        _queryOperCombo = new JComboBox();
        _queryModeCombo = new JComboBox();
        _queryCombo = new JComboBox();
        _queryCustomButton = new OButton();
        _queryClearButton = new OButton();
        _queryListPane = new JPanel(new GridBagLayout());
        _queryListSPane = listScrollPane(_queryListPane);
        add(_queryCollapsiblePane, _queryOperLabel, 0, 0, 1, 0);
        add(_queryCollapsiblePane, _queryOperCombo, 1, 0, 1, 0);
        add(_queryCollapsiblePane, _queryModeCombo, 2, 0, 1, 0);
        // The query combo spans columns 0-1 and stretches; the custom and clear buttons follow in
        // columns 2 and 3.
        add(_queryCollapsiblePane, _queryCombo, 0, 1, 2, 1);
        add(_queryCollapsiblePane, _queryCustomButton, 2, 1, 1, 0);
        add(_queryCollapsiblePane, _queryClearButton, 3, 1, 1, 0);
        // The list spans all four columns in row 2 and takes the extra width.
        add(_queryCollapsiblePane, _queryListSPane, 0, 2, 4, 1);
        // Title above content, placed as row 1 of the content pane.
        _queryPane = collapsiblePane(_queryTitlePane, _queryCollapsiblePane, 1);

        // volume
        _volumeTitlePane = new TitlePane();
        _volumeCollapsiblePane = new JPanel(new GridBagLayout());
        _zoneList = new JList();
        _zoneSPane = new JScrollPane(_zoneList);
        _zoneSPane.setBorder(new TitledBorder(""));
        // A fixed preferred size of 160x150 keeps the zone list a set size beside the settings.
        _zoneSPane.setPreferredSize(new Dimension(160, 150));
        JPanel settingsPane = new JPanel(new GridBagLayout());
        _modeLabel = new JLabel();
        _modeCombo = new JComboBox();
        _algoLabel = new JLabel();
        _algoCombo = new JComboBox();
        _unitLabel = new JLabel();
        _unitCombo = new JComboBox();
        _clearanceLabel = new JLabel();
        _clearanceText = new JTextField(6);
        _wobbCheckBox = new JCheckBox();
        // Labels sit in column 0; mode, algorithm, unit and clearance fill rows 0-3, each widget
        // spanning columns 1-3 and stretching.
        add(settingsPane, _modeLabel, 0, 0, 1, 0);
        add(settingsPane, _modeCombo, 1, 0, 3, 1);
        add(settingsPane, _algoLabel, 0, 1, 1, 0);
        add(settingsPane, _algoCombo, 1, 1, 3, 1);
        add(settingsPane, _unitLabel, 0, 2, 1, 0);
        add(settingsPane, _unitCombo, 1, 2, 3, 1);
        add(settingsPane, _clearanceLabel, 0, 3, 1, 0);
        add(settingsPane, _clearanceText, 1, 3, 3, 1);
        _xminLabel = new JLabel();
        _yminLabel = new JLabel();
        _zminLabel = new JLabel();
        _xmaxLabel = new JLabel();
        _ymaxLabel = new JLabel();
        _zmaxLabel = new JLabel();
        _xminSpinner = spinner();
        _yminSpinner = spinner();
        _zminSpinner = spinner();
        _xmaxSpinner = spinner();
        _ymaxSpinner = spinner();
        _zmaxSpinner = spinner();
        // Both arrays alternate min and max per axis, so the loop lays out x, y and z rows with
        // min on the left and max on the right.
        JLabel[] labels = { _xminLabel, _xmaxLabel, _yminLabel, _ymaxLabel, _zminLabel, _zmaxLabel };
        JSpinner[] spinners = { _xminSpinner, _xmaxSpinner, _yminSpinner, _ymaxSpinner, _zminSpinner, _zmaxSpinner };
        for (int i = 0; i < labels.length; i++)
        {
            // i % 2 picks the min pair (columns 0, 1) or the max pair (columns 2, 3), and i / 2
            // the row; e.g. i = 3 is _ymaxLabel in column 2, row 5, with its spinner in column 3.
            add(settingsPane, labels[i], 2 * (i % 2), 4 + i / 2, 1, 0);
            add(settingsPane, spinners[i], 2 * (i % 2) + 1, 4 + i / 2, 1, 1);
        }
        // The check box spans all four columns in row 7, below the coordinate rows 4-6.
        add(settingsPane, _wobbCheckBox, 0, 7, 4, 1);
        // Left-aligned row with a 4-pixel horizontal gap and no vertical gap.
        JPanel volumeButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        _pasteVolButton = new OButton();
        _pasteSpmButton = new OButton();
        _clearVolButton = new OButton();
        volumeButtons.add(_pasteVolButton);
        volumeButtons.add(_pasteSpmButton);
        volumeButtons.add(_clearVolButton);
        // Zone list on the left and settings on the right share row 0 with equal weight; the
        // buttons span both columns below.
        add(_volumeCollapsiblePane, _zoneSPane, 0, 0, 1, 1);
        add(_volumeCollapsiblePane, settingsPane, 1, 0, 1, 1);
        add(_volumeCollapsiblePane, volumeButtons, 0, 1, 2, 1);
        // Row 2 of the content pane.
        _volumePane = collapsiblePane(_volumeTitlePane, _volumeCollapsiblePane, 2);

        // configuration
        _configTitlePane = new TitlePane();
        _configCollapsiblePane = new JPanel(new GridBagLayout());
        _configCombo = new JComboBox();
        _configClearButton = new OButton();
        _configListPane = new JPanel(new GridBagLayout());
        _configListSPane = listScrollPane(_configListPane);
        // The combo stretches in column 0 and the clear button keeps its size in column 1; the
        // list spans both in row 1.
        add(_configCollapsiblePane, _configCombo, 0, 0, 1, 1);
        add(_configCollapsiblePane, _configClearButton, 1, 0, 1, 0);
        add(_configCollapsiblePane, _configListSPane, 0, 1, 2, 1);
        // Row 3 of the content pane.
        _configPane = collapsiblePane(_configTitlePane, _configCollapsiblePane, 3);

        // custom filters
        _userFilterTitlePane = new TitlePane();
        _userFilterCollapsiblePane = new JPanel(new GridBagLayout());
        _userFilterListPane = new JPanel(new GridBagLayout());
        _userFilterResetButton = new OButton();
        // The list pane goes in directly, not through listScrollPane, so it has no scroll bars;
        // the reset button sits below it.
        add(_userFilterCollapsiblePane, _userFilterListPane, 0, 0, 1, 1);
        add(_userFilterCollapsiblePane, _userFilterResetButton, 0, 1, 1, 0);
        // Row 4 of the content pane.
        _userFilterPane = collapsiblePane(_userFilterTitlePane, _userFilterCollapsiblePane, 4);

        // operation
        _operationTitlePane = new TitlePane();
        _operationCollapsiblePane = new JPanel(new GridBagLayout());
        _expandButton = new JRadioButton();
        _searchButton = new JRadioButton();
        // Grouping the two radio buttons makes selecting one deselect the other.
        ButtonGroup operations = new ButtonGroup();
        operations.add(_expandButton);
        operations.add(_searchButton);
        _expandCombo = new JComboBox();
        _searchPasteButton = new OButton();
        _searchRemoveButton = new OButton();
        _searchPane = new JPanel(new GridBagLayout());
        _searchSPane = listScrollPane(_searchPane);
        // Expand on row 0, search with its paste and remove buttons on row 1, and the search list
        // spanning three columns on row 2.
        add(_operationCollapsiblePane, _expandButton, 0, 0, 1, 0);
        add(_operationCollapsiblePane, _expandCombo, 1, 0, 1, 0);
        add(_operationCollapsiblePane, _searchButton, 0, 1, 1, 0);
        add(_operationCollapsiblePane, _searchPasteButton, 1, 1, 1, 0);
        add(_operationCollapsiblePane, _searchRemoveButton, 2, 1, 1, 0);
        add(_operationCollapsiblePane, _searchSPane, 0, 2, 3, 1);
        // Row 5 of the content pane.
        _operationPane = collapsiblePane(_operationTitlePane, _operationCollapsiblePane, 5);

        // buttons
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _saveDefaultsButton = new OButton();
        _okButton = new OButton();
        _cancelButton = new OButton();
        buttons.add(_saveDefaultsButton);
        buttons.add(_okButton);
        buttons.add(_cancelButton);
        // Row 6, the last row of the content pane.
        addPane(buttons, 6);

        // Sizes the dialog to the preferred sizes of all rows, which is why it runs after every
        // pane is added.
        pack();
    }

    /** Adds a component to a grid bag pane, stretched horizontally by its weight */
    private static void add(Container pane, Component c, int x, int y, int width, double weightx)
    {
        // fill BOTH stretches the component to its cell, and a column gets extra width only
        // through weight; e.g. a weight 0 label keeps its preferred width while a weight 1 field
        // beside it takes the rest.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.weightx = weightx;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        // 2 pixels above and below, 3 left and right, around every widget.
        gbc.insets = new Insets(2, 3, 2, 3);
        pane.add(c, gbc);
    }

    /** Adds a pane as a row of the content pane */
    private void addPane(JPanel pane, int row)
    {
        // Only weightx is set, so rows fill the dialog's width while weighty stays 0 unless these
        // constraints are changed later, as CollapsiblePane.setCollapsed does for its container
        // pane.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 4, 2, 4);
        getContentPane().add(pane, gbc);
    }

    /** The container pane of a collapsible pane: its title above its content */
    private JPanel collapsiblePane(TitlePane title, JPanel content, int row)
    {
        // BorderLayout keeps the title at its preferred height on top and gives the content all
        // remaining space.
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(title, BorderLayout.NORTH);
        pane.add(content, BorderLayout.CENTER);
        addPane(pane, row);
        return pane;
    }

    /** A scroll pane showing the rows of a list pane from the top */
    private static JScrollPane listScrollPane(JPanel listPane)
    {
        // Placing the list pane at NORTH keeps it at its preferred height, so a few rows stay at
        // the top instead of being stretched over the viewport.
        JPanel top = new JPanel(new BorderLayout());
        top.add(listPane, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(top);
        // Preferred size 420x90; rows beyond that height scroll.
        scrollPane.setPreferredSize(new Dimension(420, 90));
        return scrollPane;
    }

    private static JSpinner spinner()
    {
        JSpinner spinner = new JSpinner(new VolumeSpinnerModel());
        // Width set to 80 while the height the spinner computes for itself is kept.
        spinner.setPreferredSize(new Dimension(80, spinner.getPreferredSize().height));
        return spinner;
    }

    // Variables declaration
    protected JPanel       _filePane;
    protected JLabel       _fileLabel;
    protected JTextField   _fileText;
    protected OButton      _fileLoadButton;
    protected OButton      _fileSaveButton;

    /**
     * Container pane from collapsiblePane, holding the title pane and the query content.
     */
    protected JPanel       _queryPane;
    protected TitlePane    _queryTitlePane;
    protected JPanel       _queryCollapsiblePane;
    protected JLabel       _queryOperLabel;
    protected JComboBox    _queryOperCombo;
    protected JComboBox    _queryModeCombo;
    protected JComboBox    _queryCombo;
    protected OButton      _queryCustomButton;
    protected OButton      _queryClearButton;
    protected JScrollPane  _queryListSPane;
    protected JPanel       _queryListPane;

    protected JPanel       _volumePane;
    protected TitlePane    _volumeTitlePane;
    protected JPanel       _volumeCollapsiblePane;
    protected JScrollPane  _zoneSPane;
    protected JList        _zoneList;
    protected JLabel       _modeLabel;
    protected JComboBox    _modeCombo;
    protected JLabel       _algoLabel;
    protected JComboBox    _algoCombo;
    protected JLabel       _unitLabel;
    protected JComboBox    _unitCombo;
    protected JLabel       _clearanceLabel;
    protected JTextField   _clearanceText;
    protected JLabel       _xminLabel;
    protected JLabel       _yminLabel;
    protected JLabel       _zminLabel;
    protected JLabel       _xmaxLabel;
    protected JLabel       _ymaxLabel;
    protected JLabel       _zmaxLabel;
    protected JSpinner     _xminSpinner;
    protected JSpinner     _yminSpinner;
    protected JSpinner     _zminSpinner;
    protected JSpinner     _xmaxSpinner;
    protected JSpinner     _ymaxSpinner;
    protected JSpinner     _zmaxSpinner;
    protected JCheckBox    _wobbCheckBox;
    protected OButton      _pasteVolButton;
    protected OButton      _pasteSpmButton;
    protected OButton      _clearVolButton;

    protected JPanel       _configPane;
    protected TitlePane    _configTitlePane;
    protected JPanel       _configCollapsiblePane;
    protected JComboBox    _configCombo;
    protected OButton      _configClearButton;
    protected JScrollPane  _configListSPane;
    protected JPanel       _configListPane;

    protected JPanel       _userFilterPane;
    protected TitlePane    _userFilterTitlePane;
    protected JPanel       _userFilterCollapsiblePane;
    protected JPanel       _userFilterListPane;
    protected OButton      _userFilterResetButton;

    protected JPanel       _operationPane;
    protected TitlePane    _operationTitlePane;
    protected JPanel       _operationCollapsiblePane;
    protected JRadioButton _expandButton;
    protected JComboBox    _expandCombo;
    protected JRadioButton _searchButton;
    protected OButton      _searchPasteButton;
    protected OButton      _searchRemoveButton;
    protected JScrollPane  _searchSPane;
    /**
     * The list pane shown inside the _searchSPane scroll area.
     */
    protected JPanel       _searchPane;

    protected OButton      _saveDefaultsButton;
    protected OButton      _okButton;
    protected OButton      _cancelButton;
    // End of variables declaration
}
