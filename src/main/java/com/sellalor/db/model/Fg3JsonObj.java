/*
 * Plain data holder with fifteen String fields and plain accessors, and with no validation,
 * parsing or defaults. It has the same fields as Fg4JsonObj plus tag, and it shares thirteen
 * fields with Fg2JsonObj. Each of these classes declares its fields separately, so a common field
 * has to be changed in each one. Every field is null until its setter is called.
 */
package com.sellalor.db.model;

public class Fg3JsonObj
{

	private String userIcon;

	private String userNickName;

	private String coverPic;

	private String title;

	private String pubFrom;

	/**
	 * summary and tag are the fields this class has but Fg2JsonObj lacks; tag is also what it has
	 * beyond Fg4JsonObj.
	 */
	private String summary;

	private String clickUrl;

	private String aId;

	private String aIfCanComment;

	private String tag;

	/**
	 * Held as text like the other counts; a numeric use needs parsing and a plan for null.
	 */
	private String commentCnt;

	private String likedCnt;

	private String myLiked;

	/**
	 * Stored as a String, not a boolean; nothing here turns it into a true or false value.
	 */
	private String showPuberRow;

	private String openClickUrlInBrowser;

	public String getUserIcon()
	{
		return userIcon;
	}

	public void setUserIcon(String userIcon)
	{
		this.userIcon = userIcon;
	}

	public String getUserNickName()
	{
		return userNickName;
	}

	public void setUserNickName(String userNickName)
	{
		this.userNickName = userNickName;
	}

	public String getCoverPic()
	{
		return coverPic;
	}

	public void setCoverPic(String coverPic)
	{
		this.coverPic = coverPic;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getPubFrom()
	{
		return pubFrom;
	}

	public void setPubFrom(String pubFrom)
	{
		this.pubFrom = pubFrom;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public String getClickUrl()
	{
		return clickUrl;
	}

	public void setClickUrl(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}

	/**
	 * Same capitalized accessor form as in the sibling classes, getAId for the field aId.
	 */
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

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getCommentCnt()
	{
		return commentCnt;
	}

	public void setCommentCnt(String commentCnt)
	{
		this.commentCnt = commentCnt;
	}

	public String getLikedCnt()
	{
		return likedCnt;
	}

	public void setLikedCnt(String likedCnt)
	{
		this.likedCnt = likedCnt;
	}

	public String getMyLiked()
	{
		return myLiked;
	}

	public void setMyLiked(String myLiked)
	{
		this.myLiked = myLiked;
	}

	public String getShowPuberRow()
	{
		return showPuberRow;
	}

	public void setShowPuberRow(String showPuberRow)
	{
		this.showPuberRow = showPuberRow;
	}

	public String getOpenClickUrlInBrowser()
	{
		return openClickUrlInBrowser;
	}

	public void setOpenClickUrlInBrowser(String openClickUrlInBrowser)
	{
		this.openClickUrlInBrowser = openClickUrlInBrowser;
	}

}
