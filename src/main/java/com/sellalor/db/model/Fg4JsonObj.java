/*
 * Plain data holder with fourteen String fields, each returned and stored unchanged by its getter
 * and setter. Its fields are those of Fg3JsonObj without tag, and it shares thirteen fields with
 * Fg2JsonObj. The declarations are repeated rather than inherited, so the classes can drift apart
 * if only one is edited. All fields start as null.
 */
package com.sellalor.db.model;

public class Fg4JsonObj
{
	private String userIcon;

	private String userNickName;

	private String coverPic;

	private String title;

	private String pubFrom;

	private String clickUrl;

	private String aId;

	private String aIfCanComment;

	/**
	 * likedCnt and commentCnt are strings; any increment or comparison needs the caller to parse
	 * them first.
	 */
	private String likedCnt;

	private String myLiked;

	private String commentCnt;

	/**
	 * summary comes after commentCnt here, while Fg3JsonObj declares it earlier; field order has
	 * no effect on the accessors.
	 */
	private String summary;

	private String showPuberRow;
	
	/**
	 * Kept as text, like the other flag-style fields; this class gives it no meaning of its own.
	 */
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

	public String getCommentCnt()
	{
		return commentCnt;
	}

	public void setCommentCnt(String commentCnt)
	{
		this.commentCnt = commentCnt;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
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
