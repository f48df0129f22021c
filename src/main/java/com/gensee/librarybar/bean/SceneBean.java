/*
 * Holds public type and id strings; toString prints both in quotes, and a null prints as null.
 */
package com.gensee.librarybar.bean;

public class SceneBean  {

	public String type;
	public String id;
	
	@Override
	public String toString(){//重写toString方法
		return "SceneBean{"+
				"type='"+type+'\''+
				", id='"+id+'\''+
				'}';
		
	} 
}
