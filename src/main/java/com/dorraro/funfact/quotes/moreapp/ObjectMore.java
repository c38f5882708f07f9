/*
 * Mutable holder for one listed app. Fields are filled one by one through setters, with no checks,
 * so any field that is never set stays null.
 */
package com.dorraro.funfact.quotes.moreapp;

/**
 * An entry of the backend's app list: url holds the app's package id.
 */
public class ObjectMore {
	private String name;
	private String decreption;
	private String logo;
	private String url;
	private String user;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDecreption() {
		return decreption;
	}
	public void setDecreption(String decreption) {
		this.decreption = decreption;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
