/*
 * Holds one fun-fact record as five string fields with plain getters and setters. With no
 * constructor, every field stays null until set, and nothing checks or converts the values.
 */
package com.dorraro.funfact.quotes.object;

public class ObjectFunfact {
	private String ID;
	private String Funfact;
	private String loai;
	private String other;
	private String thich;
	
	public String getThich() {
		return thich;
	}
	public void setThich(String thich) {
		this.thich = thich;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getLoai() {
		return loai;
	}
	public void setLoai(String loai) {
		this.loai = loai;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getFunfact() {
		return Funfact;
	}
	public void setFunfact(String funfact) {
		Funfact = funfact;
	}
	
}
