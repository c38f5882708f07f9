/*
 * Holds an avatar's name, integer id and resource string, all set at construction and changeable
 * afterwards through setters.
 */
package com.dorraro.funfact.quotes.object;

public class ObjectAvatar {
	private String avatarname;
	private int id_avatar;
	private String resourceAvatar;
	public ObjectAvatar(String avatarname, int id_avatar, String resourceAvatar) {
		this.avatarname = avatarname;
		this.id_avatar = id_avatar;
		this.resourceAvatar = resourceAvatar;
	}
	public String getAvatarname() {
		return avatarname;
	}
	public int getId_avatar() {
		return id_avatar;
	}
	public void setAvatarname(String avatarname) {
		this.avatarname = avatarname;
	}
	public void setId_avatar(int id_avatar) {
		this.id_avatar = id_avatar;
	}
	public String getResourceAvatar() {
		return resourceAvatar;
	}
	public void setResourceAvatar(String resourceAvatar) {
		this.resourceAvatar = resourceAvatar;
	}	
	/**
	 * Returning the name lets a default ArrayAdapter or spinner display the avatar by its name.
	 */
	@Override
	public String toString() {
		return this.avatarname;
	}		
}
