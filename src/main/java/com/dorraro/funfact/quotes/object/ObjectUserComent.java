/*
 * Plain holder for one comment's fields. All of them, the date included, are kept as strings
 * exactly as set, and nothing parses or checks them.
 */
package com.dorraro.funfact.quotes.object;

/**
 * A comment on an online status, as the backend returns it.
 */
public class ObjectUserComent {
	private String id;
	private String username;
	private String idstt;
	private String coment;
	private String date;
	private String other;

	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setIdstt(String idstt) {
		this.idstt = idstt;
	}
	public String getComent() {
		return coment;
	}
	public void setComent(String coment) {
		this.coment = coment;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
}
