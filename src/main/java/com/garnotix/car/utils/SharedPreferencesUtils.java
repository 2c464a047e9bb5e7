/*
 * Stores and reads three small records (the last query's car plate, frame and engine numbers; an
 * integer code; the signed-in user) in three separate private SharedPreferences files, one per
 * record, through AppContext.context, which must be non-null before any method is called. Each put
 * method writes its fields with commit(), which finishes the write before returning, and the
 * matching get method rebuilds the record from the same keys.
 */
package com.garnotix.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnotix.car.AppContext;
import com.garnotix.car.entity.User;
import com.garnotix.car.entity.WeiZhang;

public class SharedPreferencesUtils {
	/**
	 * Preference file names; each record has its own file, so clearUser wipes only the user's
	 * keys.
	 */
	private static String USER="user";
	private static String CODE="code";
	private static String WZ="wz";
	/**
	 * A new WeiZhang is returned even when nothing was saved; its three fields are then null.
	 */
	public static WeiZhang getWeiZhang(){
		SharedPreferences sp=AppContext.context.getSharedPreferences(WZ, Context.MODE_PRIVATE);
		WeiZhang wz=new WeiZhang();
		wz.setCar_number(sp.getString("number", null));
		wz.setCar_fdj(sp.getString("fdj", null));
		wz.setCar_cj(sp.getString("cj", null));
		return wz;
	}
	public static void putWeiZhang(WeiZhang wz){
		SharedPreferences.Editor editor=AppContext.context.getSharedPreferences(WZ, Context.MODE_PRIVATE).edit();
		editor.putString("number", wz.getCar_number());
		editor.putString("fdj", wz.getCar_fdj());
		editor.putString("cj", wz.getCar_cj());
		editor.commit();
	}
	public static int getCode(){
		SharedPreferences sp=AppContext.context.getSharedPreferences(CODE, Context.MODE_PRIVATE);
		// Returns -1 when no code has been stored yet.
		return  sp.getInt("code", -1);
	}
	public static void putCode(int code){
		SharedPreferences.Editor editor=AppContext.context.getSharedPreferences(CODE, Context.MODE_PRIVATE).edit();
		editor.putInt("code",code);
		editor.commit();
	}
	public static void putUser(User user){
         SharedPreferences.Editor editor=AppContext.context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit();
         editor.putInt("user_id",user.getUser_id());
         editor.putString("user_name",user.getUser_name());
         editor.putString("user_nickname",user.getUser_nickname());
         editor.putString("user_phone",user.getUser_phone());
         editor.putInt("user_integral",user.getUser_integral());
         editor.commit();
	}
	/**
	 * A nickname is treated as the marker of a stored user: if it is absent, null is returned even
	 * when other user keys exist, and callers must check for null.
	 */
	public static User getUser(){
		User user=new User();
		SharedPreferences sp=AppContext.context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		user.setUser_name(sp.getString("user_name", null));
		user.setUser_id(sp.getInt("user_id", -1));
		user.setUser_integral(sp.getInt("user_integral", 0));
		user.setUser_nickname(sp.getString("user_nickname", null));
		user.setUser_phone(sp.getString("user_phone", null));
		if(user.getUser_nickname()==null)
			return null;
	    return user;
	}
	public static void clearUser(){
		SharedPreferences.Editor editor=AppContext.context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		
	}
	
	
}
