/*
 * Plain data holder with ten String fields, each with a getter and a setter that pass values
 * through unchanged. Nothing here hashes, encodes or checks any value, including uPswd and token.
 * The accessor names do not all follow one casing pattern, for example getUId next to getuIconUrl,
 * and code that finds members by name has to use them as written.
 */
package com.sellalor.db.model;

public class UserInfoJsonObj
{
	private String uId;

	private String nickName;

	private String uIconUrl;

	private String QQopenId;

	private String WEIBOopenId;

	private String WEIXINopenId;

	private String MTEL;

	private String EMAIL;

	private String uPswd;

	private String token;

	public String getUId()
	{
		return uId;
	}

	public void setUId(String uId)
	{
		this.uId = uId;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	/**
	 * The lowercase u after "get" differs from getUId, so callers and any name-based mapping must
	 * match this exact spelling.
	 */
	public String getuIconUrl()
	{
		return uIconUrl;
	}

	public void setuIconUrl(String uIconUrl)
	{
		this.uIconUrl = uIconUrl;
	}

	public String getQQopenId()
	{
		return QQopenId;
	}

	public void setQQopenId(String qQopenId)
	{
		// No "this." is needed because the parameter qQopenId differs from the field QQopenId in
		// case; the same holds for the other uppercase fields.
		QQopenId = qQopenId;
	}

	public String getWEIBOopenId()
	{
		return WEIBOopenId;
	}

	public void setWEIBOopenId(String wEIBOopenId)
	{
		WEIBOopenId = wEIBOopenId;
	}

	public String getWEIXINopenId()
	{
		return WEIXINopenId;
	}

	public void setWEIXINopenId(String wEIXINopenId)
	{
		WEIXINopenId = wEIXINopenId;
	}

	public String getMTEL()
	{
		return MTEL;
	}

	public void setMTEL(String mTEL)
	{
		MTEL = mTEL;
	}

	public String getEMAIL()
	{
		return EMAIL;
	}

	public void setEMAIL(String eMAIL)
	{
		EMAIL = eMAIL;
	}

	public String getUPswd()
	{
		return uPswd;
	}

	/**
	 * The value is stored exactly as passed in, with no transformation.
	 */
	public void setUPswd(String uPswd)
	{
		this.uPswd = uPswd;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

}
