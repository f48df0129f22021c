/*
 * Reads build settings from the paimsdk.properties asset. getDefaultProperties loads the file
 * afresh on each call and returns null on any failure. The two lookups call it and map the
 * build.config and build.address keys to a ConfigEnum and an int, falling back to defaults when
 * the file or key is absent.
 */
package com.pingan.core.im.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 用于读取配置文件
 * 
 */
public class PropertiesUtil {
	
	
	private static final String PROPERTIER_NAME = "paimsdk.properties";
	
	
	public static Properties getDefaultProperties(Context context){
		Properties properties = new Properties();
		InputStream filein = null;
        try {
        	AssetManager asm=context.getAssets();
        	filein=asm.open(PROPERTIER_NAME);
			properties.load(filein);
        	return properties;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (filein != null) {
				try {
					filein.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	public static ConfigEnum getDefalutConfig(Context context){
		Properties properties = getDefaultProperties(context);
		if(properties != null && properties.getProperty("build.config") != null){
			String value = properties.getProperty("build.config");
			// Matching ignores case, so "STG" or "Prd" also match; any other value, a missing key
			// or a missing file gives STG2.
			if("stg".equalsIgnoreCase(value)){
				return ConfigEnum.STG2;
			}else if("prd".equalsIgnoreCase(value)){
				return ConfigEnum.PRD;
			}
		}
		return ConfigEnum.STG2;
	}
	
	
	public static int getDefalutIPConfig(Context context){
		Properties properties = getDefaultProperties(context);
		if(properties == null){
			PALog.e("getDefalutIPConfig","(properties == null!!!!!!");
		}
		if(properties != null && properties.getProperty("build.address") != null){
			String value = properties.getProperty("build.address");
			PALog.i("getDefalutIPConfig","value:"+value);
			// A non-numeric value throws NumberFormatException here, while a missing file or key
			// returns 0 instead.
			return Integer.valueOf(value);
		}
		return 0;
	}

}
