package com.sellalor.db.model;

/**
 * An element of Fragment1's banner list (Gson, keys = field names).
 * All fields are Strings and stay null until set.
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

	public void setClickUrl(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}

	public String getAId()
	{
		return aId;
	}

	public void setAId(String aId)
	{
		this.aId = aId;
	}

	public String getAIfCanComment()
	{
		return aIfCanComment;
	}

	public void setAIfCanComment(String aIfCanComment)
	{
		this.aIfCanComment = aIfCanComment;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getPic()
	{
		return pic;
	}

	public void setPic(String pic)
	{
		this.pic = pic;
	}
}
