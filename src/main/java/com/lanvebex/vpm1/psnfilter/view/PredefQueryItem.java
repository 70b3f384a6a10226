/*
 * Presents one predefined query as an editable row: a name label, then a label and a five-column
 * text field for each of the query's arguments. addToPane lays the row out in a GridBag after the
 * remove button. encode writes the query ID and the field texts to XML. decode finds the query by
 * that ID, checks the value count, builds a new item and fills its fields through setValues. The
 * error-message prefixes that decode uses come from static fields, which localize fills.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.PredefQueryArg;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PredefQueryItem extends QueryItem
{
	protected static final String OPER_TAG = "operator";
	protected static final String ARGUMENTS_TAG = "arguments";
	protected static final String VALUES_TAG = "values";

	protected static final String EQUAL = "=";
	protected static final String SEP = ";";

	/**
	 * Message prefixes read from the mapper in localize; decode appends the unknown ID or the bad
	 * value count to them.
	 */
	protected static String m_noSuchQuery;
	protected static String m_invalidNumberOfValues;

  protected PredefQuery _query;
	protected int _argCount;
	protected JLabel _label, _argLabels[];
	protected JTextField _argValues[];


	//----------------------------------------------------------
	public PredefQueryItem(PredefQuery query)
	//----------------------------------------------------------
	{
		super(false);

		_query = query;
		_argCount = _query.getArgCount();

		_label = new JLabel(_query.getName());

		// A query without arguments leaves both arrays null, which works because every loop below
		// is bounded by _argCount.
		if (_argCount == 0)
		{
			_argLabels = null;
			_argValues = null;
		}
		else
		{
			_argLabels = new JLabel[_argCount];
			_argValues = new JTextField[_argCount];

			PredefQueryArg args[] = _query.getArgs();

			for (int i=0; i<_argCount; i++)
			{
				_argLabels[i] = new JLabel(args[i].getName());
				_argValues[i] = new JTextField(5);
			}
		}
	}


	//----------------------------------------------------------
	public void addToPane(JPanel pane, int rowIndex, ActionListener delListener)
	//----------------------------------------------------------
	{
		// A row is placed only once; further calls leave the existing layout untouched.
		if(_pane != null)
			return;

		_pane = pane;
		GridBagConstraints rowConstraints = new GridBagConstraints();
     	rowConstraints.gridx = 0;
		rowConstraints.gridy = rowIndex;
		rowConstraints.weightx = 0;
		rowConstraints.anchor = GridBagConstraints.CENTER;
		addComponentToPane(_removeButton, rowConstraints);
		// Columns advance one per component; with two arguments the row is button 0, name 1, label
		// 2, field 3, label 4, field 5.
		rowConstraints.gridx++;
		rowConstraints.weightx = 0.01;
		rowConstraints.anchor = GridBagConstraints.WEST;
		addComponentToPane(_label, rowConstraints);

		for (int i=0; i<_argCount; i++)
		{
			rowConstraints.gridx++;
			rowConstraints.fill = GridBagConstraints.NONE;
			rowConstraints.anchor = GridBagConstraints.EAST;
			addComponentToPane(_argLabels[i], rowConstraints);

			rowConstraints.gridx++;
			rowConstraints.fill = GridBagConstraints.HORIZONTAL;
			rowConstraints.anchor = GridBagConstraints.WEST;
			addComponentToPane(_argValues[i], rowConstraints);
		}

		activate(delListener);
	}


	//----------------------------------------------------------
	public boolean isFilled()
	//----------------------------------------------------------
	{
		if (_argCount == 0)
      return true;

		// Only an empty field fails the check, so a field holding just spaces counts as filled.
		for (int i=0; i<_argCount; i++)
			if (_argValues[i].getText().length() == 0)
      	return false;

		return true;
	}


	//----------------------------------------------------------
	public void encode(Document document, Element element)
	//----------------------------------------------------------
	{
		encodeType(element, "predefined");
		encodeID(element, _query.getID());

		// Values are written only when the query has arguments, one string per text field in
		// argument order.
		if (_argCount > 0)
			Utils.encodeStrings(element, VALUES_TAG, _argValues, JTextField.class, "getText");
	}


	//----------------------------------------------------------
	public void setValues(String values[])
	//----------------------------------------------------------
	{
		for (int vi=0; vi<_argCount; vi++)
		{
			// A null or short array blanks the remaining fields, and extra values beyond the
			// argument count are ignored.
			String value = (values == null || values.length <= vi ? "" : values[vi]);
			_argValues[vi].setText(value);
		}
	}


	//----------------------------------------------------------
	public static QueryItem decode(Element element, PredefQuery predefQueries[])
		throws ParseException
	//----------------------------------------------------------
	{
		String id = decodeID(element);
		PredefQuery query = (PredefQuery) PredefQuery.findByID(predefQueries, id);

		if (query == null)
			throw new ParseException(m_noSuchQuery + id, 0);

		String values[] = Utils.decodeStrings(element, VALUES_TAG);
		// The count must match exactly; a two-argument query with three stored values throws with
		// "3" appended to the message.
		if (values.length != query.getArgCount())
			throw new ParseException(m_invalidNumberOfValues + values.length, 0);

		PredefQueryItem item = new PredefQueryItem(query);
		item.setValues(values);

		return item;
	}


	//----------------------------------------------------------
	public static void localize(NLSMapper mapper)
	//----------------------------------------------------------
	{
		// Both prefixes are looked up by their field names as message keys.
		m_noSuchQuery = mapper.getMessageStr("m_noSuchQuery");
		m_invalidNumberOfValues = mapper.getMessageStr("m_invalidNumberOfValues");
	}
}
