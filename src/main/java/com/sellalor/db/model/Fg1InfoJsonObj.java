/*
 * Plain data holder with eleven String fields. Each getter returns its field and each setter
 * stores its argument unchanged, with no validation, conversion or default. Every field is null
 * until its setter is called, so any reader must expect null for each value.
 */
package com.sellalor.db.model;

public class Fg1InfoJsonObj
{
	private String bgPic;

	private String ri;

	private String nianYue;

	private String nongLi;

	private String jieQi;

	private String diQu;

	private String weatherIcon;

	/**
	 * Held as text; a caller that needs a number from it must parse it and handle null or bad
	 * input itself.
	 */
	private String wenDu;

	private String fengXiang;

	/**
	 * Nothing here checks the format of this string, so any code that parses it must deal with
	 * malformed or missing values.
	 */
	private String textColor;

	/**
	 * This is the last field and has no special handling, like the others.
	 */
	private String shiJu;

	public String getBgPic()
	{
		return bgPic;
	}

	public void setBgPic(String bgPic)
	{
		this.bgPic = bgPic;
	}

	public String getRi()
	{
		return ri;
	}

	public void setRi(String ri)
	{
		this.ri = ri;
	}

	public String getNianYue()
	{
		return nianYue;
	}

	public void setNianYue(String nianYue)
	{
		this.nianYue = nianYue;
	}

	public String getNongLi()
	{
		return nongLi;
	}

	public void setNongLi(String nongLi)
	{
		this.nongLi = nongLi;
	}

	public String getJieQi()
	{
		return jieQi;
	}

	public void setJieQi(String jieQi)
	{
		this.jieQi = jieQi;
	}

	public String getDiQu()
	{
		return diQu;
	}

	public void setDiQu(String diQu)
	{
		this.diQu = diQu;
	}

	public String getWeatherIcon()
	{
		return weatherIcon;
	}

	public void setWeatherIcon(String weatherIcon)
	{
		this.weatherIcon = weatherIcon;
	}

	public String getWenDu()
	{
		return wenDu;
	}

	public void setWenDu(String wenDu)
	{
		this.wenDu = wenDu;
	}

	public String getFengXiang()
	{
		return fengXiang;
	}

	public void setFengXiang(String fengXiang)
	{
		this.fengXiang = fengXiang;
	}

	public String getTextColor()
	{
		return textColor;
	}

	public void setTextColor(String textColor)
	{
		this.textColor = textColor;
	}

	public String getShiJu()
	{
		return shiJu;
	}

	public void setShiJu(String shiJu)
	{
		this.shiJu = shiJu;
	}

}
