/*
 * Mutable holder of the account fields, set one by one with no checks, so strings never set stay
 * null and gt stays 0. The avatar number is kept as a String and the gender as an int, so callers
 * convert between the two forms themselves.
 */
package com.dorraro.funfact.quotes.object;

/**
 * The registered user as VarData stores it: gt is the gender (0, 1 or 2) and avatar the number of its picture.
 */
public class ObjectUser {
	private String id;
	private String userName;
	private String passWord;
	private String email;
	private int gt;
	private String avatar;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getGt() {
		return gt;
	}
	public void setGt(int gt) {
		this.gt = gt;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
