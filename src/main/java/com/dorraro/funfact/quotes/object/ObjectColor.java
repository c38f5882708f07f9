/*
 * Pairs a color string with an int drawable id; the fields start as null and 0 until their setters
 * are called.
 */
package com.dorraro.funfact.quotes.object;

public class ObjectColor {
	private String coLor;
	private int ID_Drawable;
	public String getCoLor() {
		return coLor;
	}
	public void setCoLor(String coLor) {
		this.coLor = coLor;
	}
	public int getID_Drawable() {
		return ID_Drawable;
	}
	public void setID_Drawable(int iD_Drawable) {
		ID_Drawable = iD_Drawable;
	}	
}
