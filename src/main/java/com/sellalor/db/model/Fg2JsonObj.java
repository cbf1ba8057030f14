/*
 * Plain data holder with fifteen String fields, each with a getter and a setter that pass the
 * value through unchanged. Thirteen of its fields also appear in Fg3JsonObj and Fg4JsonObj.
 * seasonTag and seasonTagEn appear only here. There is no shared base class, so a change to a
 * common field has to be made in each class. All fields start as null.
 */
package com.sellalor.db.model;

public class Fg2JsonObj
{

	private String userIcon;

	private String userNickName;

	private String coverPic;

	/**
	 * seasonTag and seasonTagEn are separate fields with no link between them here; setting one
	 * does not fill in the other.
	 */
	private String seasonTag;

	private String seasonTagEn;

	private String title;

	private String pubFrom;

	private String clickUrl;

	private String aId;

	private String aIfCanComment;

	/**
	 * Counts are kept as String, not int, so code that adds to them or compares them must parse
	 * them and handle null.
	 */
	private String likedCnt;

	/**
	 * Like aIfCanComment, showPuberRow and openClickUrlInBrowser, this is a String rather than a
	 * boolean, so the values it can take are set only by the code that fills and reads it.
	 */
	private String myLiked;

	private String commentCnt;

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

	public String getSeasonTag()
	{
		return seasonTag;
	}

	public void setSeasonTag(String seasonTag)
	{
		this.seasonTag = seasonTag;
	}

	public String getSeasonTagEn()
	{
		return seasonTagEn;
	}

	public void setSeasonTagEn(String seasonTagEn)
	{
		this.seasonTagEn = seasonTagEn;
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

	/**
	 * The accessor capitalizes both letters, as in getAId, so tools that derive property names
	 * from getters see "AId" rather than the field name aId.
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
