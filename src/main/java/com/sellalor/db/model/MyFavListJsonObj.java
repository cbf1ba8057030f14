/*
 * Plain data holder with ten String fields and plain accessors that store and return the values
 * unchanged. It shares aId, title, tag, aIfCanComment and clickUrl with the Fg classes but has no
 * common type with them. Every field is null until it is set.
 */
package com.sellalor.db.model;

public class MyFavListJsonObj
{
	private String pic;

	private String aId;

	private String title;

	private String titleEn;

	/**
	 * bcId and scId are separate strings; nothing here checks that they agree with each other or
	 * with aId.
	 */
	private String bcId;

	private String scId;

	private String tag;

	/**
	 * Kept as raw text and never parsed, so ordering by it compares strings unless the caller
	 * converts the value first.
	 */
	private String addToFavDatetime;

	private String aIfCanComment;

	private String clickUrl;

	public String getPic()
	{
		return pic;
	}

	public void setPic(String pic)
	{
		this.pic = pic;
	}

	public String getAId()
	{
		return aId;
	}

	public void setAId(String aId)
	{
		this.aId = aId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitleEn()
	{
		return titleEn;
	}

	public void setTitleEn(String titleEn)
	{
		this.titleEn = titleEn;
	}

	public String getBcId()
	{
		return bcId;
	}

	public void setBcId(String bcId)
	{
		this.bcId = bcId;
	}

	public String getScId()
	{
		return scId;
	}

	public void setScId(String scId)
	{
		this.scId = scId;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getAddToFavDatetime()
	{
		return addToFavDatetime;
	}

	public void setAddToFavDatetime(String addToFavDatetime)
	{
		this.addToFavDatetime = addToFavDatetime;
	}

	public String getAIfCanComment()
	{
		return aIfCanComment;
	}

	public void setAIfCanComment(String aIfCanComment)
	{
		this.aIfCanComment = aIfCanComment;
	}

	public String getClickUrl()
	{
		return clickUrl;
	}

	public void setClickUrl(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}

}
