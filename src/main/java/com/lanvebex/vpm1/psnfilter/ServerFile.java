package com.lanvebex.vpm1.psnfilter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A file sent by the server: its path on the server and its content as a stream.
 */
public class ServerFile
{
	public String path;

	public InputStream stream;

	public ServerFile(String path, String content)
	{
		this.path = path;
		try
		{
			stream = new ByteArrayInputStream(content.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			stream = new ByteArrayInputStream(content.getBytes());
		}
	}
}
