package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The NLS map sent by the server with the filter definition: lines "id=text" give the names of the definition's
 * ids, lines "id.description=text" their descriptions.
 */
public class PSNFilterLang implements NLSMapper
{
	private Properties _map = new Properties();

	public void loadFrom(InputStream in) throws IOException
	{
		_map.clear();
		_map.load(new InputStreamReader(in, "UTF-8"));
	}

	/** The name of the id, or the id itself */
	public String getWidgetStr(String id)
	{
		return _map.getProperty(id, id);
	}

	/** The description of the id, or null */
	public String getMessageStr(String id)
	{
		return _map.getProperty(id + ".description");
	}
}
