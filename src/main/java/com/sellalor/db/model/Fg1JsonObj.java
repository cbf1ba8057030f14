package com.sellalor.db.model;

/**
 * An element of Fragment1's festival list (Gson, keys = field names).
 * All fields are Strings, null when the server leaves them out.
 */
public class Fg1JsonObj
{

	private String clickUrl;

	private String aId;

	private String aIfCanComment;

	private String name;

	private String tag;

	private String nameEn;

	private String monthDay;

	private String time;

	private String nongLi;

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

	public String getName()
	{
		return name;
	}

	public String getTag()
	{
		return tag;
	}

	public String getNameEn()
	{
		return nameEn;
	}

	public String getMonthDay()
	{
		return monthDay;
	}

	public String getTime()
	{
		return time;
	}

	public String getNongLi()
	{
		return nongLi;
	}

	public String getPic()
	{
		return pic;
	}

}
