/*
 * Gives static access to widget and message strings from two named resource sets through one
 * shared instance.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class SelObjLang extends Language
{
	private SelObjLang (String wgtRes, String msgRes)
	{
		super (wgtRes, msgRes);
	}

	public static String getWgtString (String key)
	{
		return instance._getWidgetsString(key);
	}

	public static String getMsgString (String key)
	{
		return instance._getMessagesString(key);
	}

	/**
	 * Created when the class loads, so both getters work without any setup call.
	 */
	static SelObjLang instance = new SelObjLang ("VPM1TreeSelectObjectWidgets", "VPM1TreeSelectObjectMessages");
}
