package com.sellalor.db.model;

/**
 * An element of Fragment1's festival list (Gson, keys = field names).
 * All fields are Strings and stay null until set.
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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getNameEn()
	{
		return nameEn;
	}

	public void setNameEn(String nameEn)
	{
		this.nameEn = nameEn;
	}

	public String getMonthDay()
	{
		return monthDay;
	}

	public void setMonthDay(String monthDay)
	{
		this.monthDay = monthDay;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getNongLi()
	{
		return nongLi;
	}

	public void setNongLi(String nongLi)
	{
		this.nongLi = nongLi;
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
