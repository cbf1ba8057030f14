package com.sellalor.db.model;

/**
 * An element of Fragment1's banner list (Gson, keys = field names).
 * All fields are Strings, null when the server leaves them out.
 */
public class Fg1JsonObjAd
{

	private String clickUrl;

	private String aId;

	private String aIfCanComment;

	private String title;

	private String tag;

	private String pic;

	public String getClickUrl()
	{
		return clickUrl;
	}

	public String getAId()
	{
		return aId;
	}

	public String getAIfCanComment()
	{
		return aIfCanComment;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTag()
	{
		return tag;
	}

	public String getPic()
	{
		return pic;
	}

}
