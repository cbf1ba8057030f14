package com.baidu.techain.ac;

/**
 * Stand-in for the Baidu push SDK's Callback class (answers of TH.tinvoke); not the real SDK.
 */
public class Callback {

	public Object onEnd(Object... args) {
		return null;
	}

	public Object onError(Object... args) {
		return null;
	}
}
