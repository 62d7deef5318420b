/*
 * Immutable record of the signed-in user's oemid, hid and uid, built by AuthManager from a sign-in
 * answer.
 */
package com.cylalor.tv.common.ap;

/**
 * The signed-in user of the box.
 */
public class User {

	private final String oemid;
	private final String hid;
	private final String uid;

	public User(String oemid, String hid, String uid) {
		this.oemid = oemid;
		this.hid = hid;
		this.uid = uid;
	}

	public String getOemid() {
		return oemid;
	}

	public String getHid() {
		return hid;
	}

	public String getUid() {
		return uid;
	}
}
