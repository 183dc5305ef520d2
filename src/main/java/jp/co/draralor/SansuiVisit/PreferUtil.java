/*
 * Static accessors for login state, user profile fields, login type and tokens, all kept in one
 * private SharedPreferences file named by PreferenceToken.USER_PRE_TOKEN. Each save opens an
 * editor, writes one key and commits. Each get reads that key and falls back to a default when the
 * key is absent. Keys come from PreferenceKey, so every save and its matching get use the same
 * key.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;

public class PreferUtil {
	
	/**
	 * 保存登录状态
	 * */
	public static void saveIsLogin(Context context,boolean isLogin){
		// commit writes to disk synchronously on the calling thread, and its success result is
		// discarded.
		context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putBoolean(PreferenceKey.IS_LOGING, isLogin).commit();
	}
	
	/**
	 * 获取登录状态
	 * */
	public static boolean getIsLogin(Context context){
		// False until saveIsLogin has stored a value.
		return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getBoolean(PreferenceKey.IS_LOGING, false);
	}
	
	
	public static void saveUserImage(Context context,String userImage){
		context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.USER_IMAGE, userImage).commit();
	}
	
	public static String getUserImage(Context context){
		// Like the other string getters, this returns an empty string rather than null when
		// nothing is saved.
		return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.USER_IMAGE, "");
	}
	
	
	
	public static void saveUserName(Context context,String userName){
		context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.USER_NAME, userName).commit();
	}
	
	
	public static String getUserName(Context context){
		return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.USER_NAME, "");
	}
	

	public static void saveUserID(Context context,String userID){
		context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.USER_ID, userID).commit();
	}
	
	
	public static String getUserID(Context context){
		return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.USER_ID, "");
	}
	
	 public static void saveLoginType(Context context,int type){
		 context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putInt(PreferenceKey.LOGIN_TYPE, type).commit();
	 }
	 
	 public static int getLoginType(Context context){
		 // Defaults to 1 when no type has been saved.
		 return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getInt(PreferenceKey.LOGIN_TYPE, 1);
	 }
	 
	 
	  public static void saveWXAccessToken(Context context,String token){
		  // The access token and the refresh tokens are separate keys, so saving one leaves the
		  // others unchanged.
		  context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.WX_ACCESS_TOKEN, token).commit();
	  }
	  
	  public static String getWXAccessToken(Context context){
		  return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.WX_ACCESS_TOKEN, "");
	  }
	  
	  
	  public static void saveWXRefreshToken(Context context,String token){
		  context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.WX_REFRESH_TOKEN, token).commit();
	  }
	  
	  public static String getWXRefreshToken(Context context){
		  return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.WX_REFRESH_TOKEN, "");
	  }
	  
	  
	  public static void saveAlipayRefreshToken(Context context,String token){
		  context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).edit().putString(PreferenceKey.ALIPAY_REFRESH_TOKEN, token).commit();
	  }
	  
	  public static String getAlipayRefreshToken(Context context){
		  return context.getSharedPreferences(PreferenceToken.USER_PRE_TOKEN, Context.MODE_PRIVATE).getString(PreferenceKey.ALIPAY_REFRESH_TOKEN, "");
	  }

	
	/**
	 * Changing this name switches to a different preferences file, and values saved under the old
	 * one are no longer read.
	 */
	public class PreferenceToken{
		public static final String USER_PRE_TOKEN="TMS_SELF"; 
	}
	
	/**
	 * These are the stored key names: renaming any value here makes earlier saves unreadable.
	 * Their spelling varies, upper case for user fields and lower case for login type and tokens.
	 */
	public class PreferenceKey{
		
		 public static final String IS_LOGING                 = "IS_LOGING"; 
		 public static final String USER_IMAGE                = "USER_IMAGE";
		 public static final String USER_NAME                 = "USER_NAME";
		 public static final String USER_ID                   = "USER_ID";
		 public static final String LOGIN_TYPE                = "logintype";
		 /**
		  * The access token key has no wx_ prefix, unlike WX_REFRESH_TOKEN.
		  */
		 public static final String WX_ACCESS_TOKEN           = "access_token";
		 public static final String WX_REFRESH_TOKEN          = "wx_refresh_token";
		 public static final String ALIPAY_REFRESH_TOKEN      = "alipay_refresh_token";
		 
	}
	
}
