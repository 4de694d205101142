package com.brirator.framework.ads;

/**
 * An ad failure as the game reads it: the framework's code and message, and the SDK's own code and
 * message where the SDK gave one.
 */
public class AdError {
	private int mCode;
	private String mMsg;
	private int mSdkCode = 0;
	private String mSdkMsg = "";

	public AdError(int code) {
		this(code, "");
	}

	public AdError(int code, String msg) {
		mCode = code;
		mMsg = msg;
	}

	public int getCode() {
		return mCode;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getSdkCode() {
		return mSdkCode;
	}

	public void setSdkCode(int sdkCode) {
		mSdkCode = sdkCode;
	}

	public String getSdkMsg() {
		return mSdkMsg;
	}

	public void setSdkMsg(String sdkMsg) {
		mSdkMsg = sdkMsg;
	}

	@Override
	public String toString() {
		return "AdError{code=" + mCode + ", msg=" + mMsg + ", sdkCode=" + mSdkCode + ", sdkMsg=" + mSdkMsg + "}";
	}
}
