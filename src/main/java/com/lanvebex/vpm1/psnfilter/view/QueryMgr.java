/*
 * Manages the query pane: a list of query items built from predefined queries chosen in a combo or
 * from custom queries written in a lazily created query editor, plus operator and mode combos.
 * Button, combo and item events all arrive in actionPerformed, and each change to the list goes
 * through queryAvailable, which ties the modified flag and the button states to whether items
 * exist. The inner item manager counts custom items so that the custom button stays disabled while
 * one is listed. Settings are written to and read from an AttributeFilter element, and the
 * predefined queries come from the definition, so decodeDefinition fills the list that
 * decodeSettings resolves saved items against.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModelWithTitle;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.QueryMode;
import com.lanvebex.vpm1.psnfilter.model.QueryOperator;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;
import com.lanvebex.vpm1.tree.selectobject.gui.QueryOptionTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registers itself as listener of the predefined combo, the two buttons and every item it adds, so
 * one actionPerformed serves them all.
 */
public class QueryMgr extends BasicMgr implements ActionListener
{
	public QueryMgr(JPanel panel, TitlePane titlePane, JPanel contentPane, JScrollPane itemScroll, JPanel itemPanel,
			JComboBox operCombo, JComboBox predefCombo, OButton customButton, OButton clearButton,
			JComboBox modeCombo)
	{
		super(panel, titlePane, contentPane, true, true);
		_itemManager = new QueryItemManager(itemScroll, itemPanel);
		_queryOperCombo = operCombo;
		_queryOperModel = new NLSObjectComboModel(QueryOperator.TABLE);
		_queryOperCombo.setModel(_queryOperModel);
		_queryModeCombo = modeCombo;
		_queryModeModel = new NLSObjectComboModel(QueryMode.TABLE);
		_queryModeCombo.setModel(_queryModeModel);
		_predefCombo = predefCombo;
		String initialTitle = FilterDialogLang.getInstance().getWidgetStr("i_query_predef");
		// The combo model is built with a localized title string, and its entries are replaced
		// through setPredefQueries.
		_predefComboModel = new NLSObjectComboModelWithTitle(initialTitle);
		_predefCombo.setModel(_predefComboModel);
		_predefQueries = null;
		_customButton = customButton;
		_queryEditor = null;
		_queryClearButton = clearButton;

		_predefCombo.addActionListener(this);
		_customButton.addActionListener(this);
		_queryClearButton.addActionListener(this);
	}
	

	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		if (src == _predefCombo)
		{
			Object item = _predefCombo.getSelectedItem();
			// Only a PredefQuery selection adds an item; the resets below re-enter this method
			// through the combo's action events, and a null selection fails this test.
			if ((item != null) && (item instanceof PredefQuery))
			{
				addPredefQueryItem((PredefQuery) item);
				// Resetting the selection lets the same predefined query be chosen again later.
				_predefCombo.setSelectedIndex(0);
				_predefCombo.setSelectedIndex(-1);
			}
		}
		else if (src == _customButton)
		{
			addCustomQueryItem();
		}
		else if (src == _queryClearButton)
		{
			clear();
		}
		else if (src instanceof ListItem)
		{
			ListItem item = (ListItem) src;
			int actionId = event.getID();
			// 2: remove the item, 1: edit the item
			if (actionId == ListItem.REMOVE_REQUEST_EVENT)
			{
				_itemManager.removeItem(item);
				// The pane state follows what is left; removing the last item, for example, clears
				// the modified flag and disables the clear button.
				queryAvailable(_itemManager.getItemCount() > 0);
			}
			else if (actionId == ListItem.EDIT_REQUEST_EVENT)
			{
				// Only custom items are editable; an edit request from any other item is ignored.
				if (src instanceof CustomQueryItem)
				{
					editCustomQueryItem((CustomQueryItem) src);
				}
			}
		}
		else
		{
			// Events from any other source are handled by BasicMgr.
			super.actionPerformed(event);
		}
	}
	

	public void setPredefQueries(PredefQuery[] predefQueries)
	{
		// Kept so decodeSettings can resolve saved items against the current predefined queries.
		_predefQueries = predefQueries;
		_predefComboModel.setObjects(predefQueries);
	}
	

	protected void addPredefQueryItem(PredefQuery predefQuery)
	{
		PredefQueryItem item = new PredefQueryItem(predefQuery);
		_itemManager.addItem(item, this);
		queryAvailable(true);
	}
	

	private void initQueryEditor()
	{
		// The dialog is created once and reused; every later call only re-initializes it.
		if (_queryEditor == null)
		{
			QueryOptionTable optionTable = new QueryOptionTable();
			JCheckBox checkBox_allenvs = new JCheckBox();
			optionTable.addOption(checkBox_allenvs, "ALLENVIRONMENTS");
			_queryEditor = new GenericQueryDialog(t_custom_query, CommonSupport.getMainFrame(), true, true, true,
					optionTable);		
			
		}
		// The editor is re-initialized on each opening with the root part's driver name and
		// environment, so _rootPart must be set before it opens.
		String driverID=_rootPart.getFrom().getName();
		String env=_rootPart.getUuid().getEnv();

		_queryEditor.init(driverID,env,QUERY_OBJECT_TABLE);	
	}
		

	protected void addCustomQueryItem()
	{
		initQueryEditor();
		_queryEditor.setVisible(true);
		// Only a result of 1 adds an item; any other result discards the editor's query.
		if (_queryEditor.getResult() == 1)
		{
			// Both variants of the query, false and true, are stored in the item.
			String[] query = _queryEditor.getQuery(false);	
			String[] altquery = _queryEditor.getQuery(true);
			CustomQueryItem item = new CustomQueryItem(query, QUERY_OBJECT_TYPES, altquery);
			_itemManager.addItem(item, this);
			queryAvailable(true);
		}
	}
	

	protected void editCustomQueryItem(CustomQueryItem item)
	{
		initQueryEditor();
		try
		{
			// A query the editor cannot load is only printed, and the editor still opens.
			_queryEditor.setQuery(item.getQuery());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		_queryEditor.setVisible(true);
		if (_queryEditor.getResult() == 1)
		{
			String[] query = _queryEditor.getQuery(false);	
			String[] altquery = _queryEditor.getQuery(true);
			// The item is updated in place; the custom count and the modified state stay as they
			// were.
			item.setQuery(query, QUERY_OBJECT_TYPES, altquery);
		}
	}
	

	public void clear()
	{
		// clearItems also resets the custom count to 0, so the custom button is enabled again.
		_itemManager.clearItems();
		queryAvailable(false);
	}
	

	protected void queryAvailable(boolean available)
	{
		setModified(available);
		_queryClearButton.setEnabled(available);
		// Example: one predefined item gives available true and count 0, so custom stays enabled;
		// one custom item gives count 1, so it is disabled.
		_customButton.setEnabled(!available || (_itemManager.customQueryCount == 0));
	}
	

	@Override
	public void activated() throws ParseException
	{
		// Only the clear button is synced, using the modified flag held by BasicMgr.
		_queryClearButton.setEnabled(_modified);
	}
	

	@Override
	public void encodeSettings(Document doc, Element parent)
	{
		// A disabled pane writes nothing, so the AttributeFilter element is left out of the
		// settings.
		if (!isEnabled())
		{
			return;
		}

		Element queryElm = doc.createElement(XML_TAG);
		parent.appendChild(queryElm);

		// Operator and mode attributes are written only when a choice is selected.
		QueryOperator oper = (QueryOperator) _queryOperModel.getSelectedItem();
		if (oper != null)
		{
			queryElm.setAttribute(OPER_TAG, oper.getID());
		}

		QueryMode mode = (QueryMode) _queryModeModel.getSelectedItem();
		if (mode != null)
		{
			queryElm.setAttribute(MODE_TAG, mode.getID());
		}

		Object[] items = _itemManager.getItems();
		for (int i = 0; i < items.length; ++i)
		{
			// Each item gets its own QueryItem wrapper and writes its own content into it.
			Element item = doc.createElement("QueryItem");
			queryElm.appendChild(item);
			((ListItem) items[i]).encode(doc, item);
		}
	}
	

	@Override
	public void decodeSettings(Element parent) throws ParseException
	{
		if (!isEnabled())
		{
			return;
		}

		// Clearing first makes the saved items replace the current list rather than add to it.
		clear();
		Element queryElm = Utils.getRootElement(parent, XML_TAG);
		if (queryElm == null)
		{
			// Without an AttributeFilter element the list stays empty and the operator and mode
			// keep their current selection.
			return;
		}
		QueryOperator oper = QueryOperator.find(queryElm.getAttribute(OPER_TAG));
		// A missing or unknown operator falls back to DEFAULT here, whereas decodeDefinition keeps
		// the current choice.
		_queryOperModel.setSelectedItem((oper != null) ? oper : QueryOperator.DEFAULT);

		QueryMode mode = QueryMode.find(queryElm.getAttribute(MODE_TAG));
		_queryModeModel.setSelectedItem((mode != null) ? mode : QueryMode.DEFAULT);

		// getElementsByTagName matches QueryItem elements at any depth under the filter element.
		NodeList nl = queryElm.getElementsByTagName("QueryItem");
		for (int i = 0; i < nl.getLength(); ++i)
		{
			// _predefQueries comes from the latest decodeDefinition and is null before any.
			QueryItem item = QueryItem.decode((Element) nl.item(i), _predefQueries);
			_itemManager.addItem(item, this);
			queryAvailable(true);
		}
	}
	

	@Override
	public void decodeDefinition(Element parent, NLSMapper lang) throws ParseException
	{
		Element queryElm = Utils.getRootElement(parent, XML_TAG);
		// Without its element in the definition the pane is disabled, so encodeSettings and
		// decodeSettings skip it.
		if (queryElm == null)
		{
			setEnabled(false);
			return;
		}

		setEnabled(true);
		clear();

		QueryOperator oper = QueryOperator.find(queryElm.getAttribute(DEFAULT_OPER_TAG));
		if (oper != null)
		{
			_queryOperModel.setSelectedItem(oper);
		}

		QueryMode mode = QueryMode.find(queryElm.getAttribute(DEFAULT_MODE_TAG));
		if (mode != null)
		{
			_queryModeModel.setSelectedItem(mode);
		}

		// Each predefined query is localized before the array is placed in the combo.
		NodeList nl = queryElm.getElementsByTagName("PredefQuery");
		PredefQuery[] queries = new PredefQuery[nl.getLength()];
		for (int i = 0; i < queries.length; ++i)
		{
			queries[i] = PredefQuery.decode((Element) nl.item(i));
			queries[i].localize(lang);
		}
		setPredefQueries(queries);
	}
	

	@Override
	public boolean checkInput(StringBuilder message)
	{
		// Stops at the first unfilled item and appends a single message line; an empty list
		// passes.
		Object[] items = _itemManager.getItems();
		for (int i = 0; i < items.length; ++i)
		{
			if (!((ListItem) items[i]).isFilled())
			{
				message.append(m_qryInputNotFilled);
				message.append('\n');
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Sets the static strings shared by every QueryMgr, together with the static texts of both
	 * item classes.
	 */
	public void localize(NLSMapper lang)
	{
		PredefQueryItem.localize(lang);
		CustomQueryItem.localize(lang);
		_queryOperModel.localize(lang);
		_queryModeModel.localize(lang);

		t_custom_query = lang.getWidgetStr("t_custom_query");
		m_qryInputNotFilled = lang.getMessageStr("m_qryInputNotFilled");
	}
	

	protected static final String XML_TAG = "AttributeFilter";
	protected static final String OPER_TAG = "operator";
	protected static final String MODE_TAG = "mode";
	protected static final String DEFAULT_OPER_TAG = "default_operator";
	protected static final String DEFAULT_MODE_TAG = "default_mode";
	/**
	 * Table name handed to the query editor on each opening; QUERY_OBJECT_TYPES is stored with
	 * every custom item.
	 */
	protected static final String QUERY_OBJECT_TABLE = "PART_LIST";
	protected static final String[] QUERY_OBJECT_TYPES = { "PART" };
	

	protected static String t_custom_query;
	protected static String m_qryInputNotFilled;


	protected NLSObjectComboModel _predefComboModel;
	protected NLSObjectComboModel _queryOperModel;
	protected NLSObjectComboModel _queryModeModel;
	protected PredefQuery[] _predefQueries;
	protected QueryItemManager _itemManager;
	protected JComboBox _queryOperCombo;
	protected JComboBox _queryModeCombo;
	protected JComboBox _predefCombo;
	protected OButton _customButton;
	protected GenericQueryDialog _queryEditor;
	protected OButton _queryClearButton;


	//--------------------------------------------------------------------------
	private class QueryItemManager extends ListItemView
	//--------------------------------------------------------------------------
	{
		/**
		 * Number of CustomQueryItems in the list, kept in step by the three overrides below.
		 */
		public int customQueryCount = 0;

		public QueryItemManager(JScrollPane scrollPane, JPanel itemsPane)
		{
			super(scrollPane, itemsPane);
		}

		public void addItem(ListItem item, ActionListener delListener)
		{
			super.addItem(item, delListener);

			if (item instanceof CustomQueryItem)
				customQueryCount++;

		}

		public void removeItem(ListItem item)
		{
			super.removeItem(item);

			if (item instanceof CustomQueryItem)
				customQueryCount--;

		}

		public void clearItems()
		{
			super.clearItems();
			customQueryCount = 0;
		}
	}
}
