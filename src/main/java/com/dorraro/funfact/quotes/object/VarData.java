/*
 * Stores and reads a registration status and a user's registration details in app-private
 * SharedPreferences, using the file names held in the static fields. Each setter commits
 * synchronously, so a getter called afterwards sees the new values. The getters never fail on
 * missing data and fall back to defaults instead.
 */
package com.dorraro.funfact.quotes.object;

import android.content.Context;
import android.content.SharedPreferences;

public class VarData {
	public static String dataRegister="dataRegister";
	public static String dataRegister1="dataRegister1";
	public static String dataRegister2="dataRegister2";
	public static void setStatusRegister(Context context,int status){
		// commit writes synchronously before returning.
		SharedPreferences pre=context.getSharedPreferences(dataRegister, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();
		editor.putInt("statusRegister", status);
		editor.commit();
	}
	/**
	 * Returns 0 when no status has been saved.
	 */
	public static int getStatusRegister(Context context){
		return context.getSharedPreferences(dataRegister, Context.MODE_PRIVATE).getInt("statusRegister", 0);
		
	}
	public static void setRegisterInfo(Context context,String id,String username,String password,String email,int gt,String avatar){
		SharedPreferences pre=context.getSharedPreferences(dataRegister1, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();
		editor.putString("id", id);
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("email", email);
		editor.putInt("gt", gt);
		editor.putString("avatar", avatar);
		editor.commit();
	}
	/**
	 * Missing keys fall back field by field: with nothing saved, the result has id "local",
	 * username, password and email "empty", gt 0 and avatar "0".
	 */
	public static ObjectUser getRegisterInfo(Context context){
		SharedPreferences pre=context.getSharedPreferences(dataRegister1, Context.MODE_PRIVATE);
		ObjectUser object=new ObjectUser();
		object.setId(pre.getString("id", "local"));
		object.setUserName(pre.getString("username","empty"));
		object.setPassWord(pre.getString("password", "empty"));
		object.setEmail(pre.getString("email", "empty"));
		object.setGt(pre.getInt("gt", 0));
		object.setAvatar(pre.getString("avatar", "0"));
		return object;		
	}
}
