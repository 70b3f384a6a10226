package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.QueryOperator;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.tree.selectobject.gui.SelectObjectDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryMgr extends FilterManager implements ActionListener
{
	protected static final String XML_TAG = "AttributeFilter";
	protected static final String OPER_TAG = "operator";
	protected static final String DEFAULT_OPER_TAG = "default_operator";

	protected static String t_custom_query;
	protected static String m_qryInputNotFilled;

  protected NLSObjectComboModel _predefComboModel, _queryOperModel;
	protected PredefQuery _predefQueries[];
	protected ListManager _itemManager;
	protected JComboBox _queryOperCombo, _predefCombo;
	protected OButton _customButton;
	protected SelectObjectDialog _queryEditor;


	//----------------------------------------------------------
	public QueryMgr(JPanel enablePanel, JToggleButton enableButton,
		JPanel predefPanel, JScrollPane queriesScroller, JPanel queriesPane, JComboBox queryOperCombo, JComboBox predefCombo, OButton customButton)
	//----------------------------------------------------------
	{
		super(enablePanel, enableButton, predefPanel, true);
		_itemManager = new ListManager(queriesScroller, queriesPane);
		_queryOperCombo = queryOperCombo;
		_queryOperModel = new NLSObjectComboModel(QueryOperator.TABLE);
		_queryOperCombo.setModel(_queryOperModel);
		_predefCombo = predefCombo;
		_predefComboModel = new NLSObjectComboModel();
		_predefCombo.setModel(_predefComboModel);
		_predefQueries = null;
		_customButton = customButton;
		_queryEditor = null;

		_predefCombo.addActionListener(this);
		_customButton.addActionListener(this);
	}


	//----------------------------------------------------------
	public void actionPerformed(ActionEvent event)
	//----------------------------------------------------------
	{
		Object source = event.getSource();

		if (source == _predefCombo)
		{
			PredefQuery predefQuery = (PredefQuery) _predefCombo.getSelectedItem();

			if (predefQuery != null)
			{
				addPredefQueryItem(predefQuery);
				_predefCombo.setSelectedIndex(-1);  // reset combo for new selection
			}
		}
		else if (source == _customButton)
		{
			addCustomQueryItem();
		}
		else if (source instanceof ListItem)	// delete, edit
		{
			ListItem item = (ListItem) source;
			int eventId = event.getID();

			if (eventId == 2)	// delete
				_itemManager.removeItem(item);
			else if (eventId == 1 && source instanceof CustomQueryItem)	// edit
				editCustomQueryItem((CustomQueryItem)source);
		}
		else
		{
			super.actionPerformed(event);
		}

		_customButton.setEnabled(_itemManager.customQueryCount == 0);
	}


	//----------------------------------------------------------
	public void setPredefQueries(PredefQuery predefQueries[])
	//----------------------------------------------------------
	{
		_predefQueries = predefQueries;
		_predefComboModel.setObjects(predefQueries);
	}


	//----------------------------------------------------------
	protected void addPredefQueryItem(PredefQuery predefQuery)
	//----------------------------------------------------------
	{
		PredefQueryItem item = new PredefQueryItem(predefQuery);
		_itemManager.addItem(item, this);
	}


	//----------------------------------------------------------
	private void initQueryEditor()
	//----------------------------------------------------------
	{
		if (_queryEditor == null)
		{
			_queryEditor = new SelectObjectDialog(CommonSupport.getMainFrame(), true, t_custom_query, true);
			String typeName = _rootPart.getFrom().getName();
			_queryEditor.init(typeName, null);
		}
	}


	//----------------------------------------------------------
	protected void addCustomQueryItem()
	//----------------------------------------------------------
	{
		initQueryEditor();
		_queryEditor.setVisible(true);

		if (_queryEditor.getResult() == 1)	// dialog confirmed
		{
			String query[] = _queryEditor.getQuery(false);
			String vpmQuery[] = _queryEditor.getQuery(true);
			String objTypes[] = _queryEditor.getQueryObjectTypes();	
			
			CustomQueryItem item = new CustomQueryItem(query);
			item.setVPMQuery(objTypes, vpmQuery);
			_itemManager.addItem(item, this);
		}
	}


	//----------------------------------------------------------
	protected void editCustomQueryItem(CustomQueryItem item)
	//----------------------------------------------------------
	{
		initQueryEditor();
		try {
			_queryEditor.setQuery(item.getQuery());
		} catch (ParseException e) {

			e.printStackTrace();
		}
		_queryEditor.setVisible(true);

		if (_queryEditor.getResult() == 1)	// dialog confirmed
		{
			String query[] = _queryEditor.getQuery(false);
			String vpmQuery[] = _queryEditor.getQuery(true);
			String objTypes[] = _queryEditor.getQueryObjectTypes();	
			
			item.setQuery(query);
			item.setVPMQuery(objTypes, vpmQuery);
		}
	}


	//----------------------------------------------------------
	public void setPartToOpen(PELeaf partToOpen, boolean copyAttributes)
		throws ParseException
	//----------------------------------------------------------
	{
		super.setPartToOpen(partToOpen, copyAttributes);
	}


	//----------------------------------------------------------
	public void clear()
	//----------------------------------------------------------
	{
		_itemManager.clearItems();
	}


	//----------------------------------------------------------
	public void encodeSettings(Document document, Element parentElement)
	//----------------------------------------------------------
	{
		if(!isEnabled())
			return;

		Element myElement = document.createElement(XML_TAG);
		parentElement.appendChild(myElement);

		QueryOperator queryOper = (QueryOperator) _queryOperModel.getSelectedItem();
		if (queryOper != null)
			myElement.setAttribute(OPER_TAG, queryOper.getName());

		Object items[] = _itemManager.getItems();

		for (int i=0; i<items.length; i++)
		{
			Element itemElement = document.createElement(QueryItem.XML_TAG);
			myElement.appendChild(itemElement);
			((ListItem)items[i]).encode(document, itemElement);
		}
	}


	//----------------------------------------------------------
	public void decodeSettings(Element parentElement)
		throws ParseException
	//----------------------------------------------------------
	{
		if(!isEnabled())
			return;

		_itemManager.clearItems();

		Element myElement = Utils.getRootElement(parentElement, XML_TAG);
		if(myElement == null)
			return;

		NodeList itemsList = myElement.getElementsByTagName(QueryItem.XML_TAG);

		for (int i=0; i<itemsList.getLength(); i++)
		{
			QueryItem item = QueryItem.decode((Element)itemsList.item(i), _predefQueries);
			_itemManager.addItem(item, this);
		}
	}


	//----------------------------------------------------------
	public void decodeDefinition(Element rootElement, NLSMapper mapper)
		throws ParseException
	//----------------------------------------------------------
	{
		Element myElement = Utils.getRootElement(rootElement, XML_TAG);
		if (myElement == null)
		{
			setEnabled(false);
			return;
		}

		setEnabled(true);
		_itemManager.clearItems();

		QueryOperator oper = QueryOperator.find(myElement.getAttribute(DEFAULT_OPER_TAG));
		if (oper != null)
			_queryOperModel.setSelectedItem(oper);

		NodeList queryList = myElement.getElementsByTagName("PredefQuery");
		PredefQuery queries[] = new PredefQuery[queryList.getLength()];

		for (int i=0; i<queries.length; i++)
		{
			queries[i] = PredefQuery.decode((Element)queryList.item(i));
			queries[i].localize(mapper);
		}

		setPredefQueries(queries);
	}


	//----------------------------------------------------------
	public boolean checkInput(StringBuilder errorMsg)
	//----------------------------------------------------------
	{
		Object items[] = _itemManager.getItems();

		for (int i=0; i<items.length; i++)
			if (!((ListItem)items[i]).isFilled())
			{
				errorMsg.append(m_qryInputNotFilled);
				errorMsg.append('\n');
				return false;
			}

		return true;
	}


	//----------------------------------------------------------
	public void localize(NLSMapper mapper)
	//----------------------------------------------------------
	{
		t_custom_query = mapper.getWidgetStr("t_custom_query");

		PredefQueryItem.localize(mapper);
		CustomQueryItem.localize(mapper);
		m_qryInputNotFilled = mapper.getMessageStr("m_qryInputNotFilled");
	}


	//--------------------------------------------------------------------------
	private class ListManager extends ListItemView
	//--------------------------------------------------------------------------
	{
		public int customQueryCount = 0;

		public ListManager(JScrollPane scrollPane, JPanel itemsPane)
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
