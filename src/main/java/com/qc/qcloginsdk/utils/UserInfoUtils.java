/*
 * Stores the logged-in user's name, and whether a phone is bound, in shared preferences and reads
 * both back; a null or empty phone is stored as not bound.
 */
package com.qc.qcloginsdk.utils;

import android.text.TextUtils;

import com.qc.qcbasecompose.utils.SharePreUtils;

public class UserInfoUtils {
	//保存用户名称与是否绑定手机号
	public static void saveUserNameAndIsBindPhone(String userName, String phone){
		SharePreUtils.putString("userName",userName);
		if (TextUtils.isEmpty(phone)){
			SharePreUtils.putBoolean("isbindphone",false);
		}else{
			SharePreUtils.putBoolean("isbindphone",true);
		}
	}
	//获取用户名称
	public static String getUserName() {
		return SharePreUtils.getString("userName");
	}

	//获取是否绑定手机号
	public static boolean isBindPhone(){
		return SharePreUtils.getBoolean("isbindphone");
	}
}
