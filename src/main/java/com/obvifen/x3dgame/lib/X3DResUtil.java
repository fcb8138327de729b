/*
 * Turns a resource name into its integer id in the context's own package, with one static helper
 * for each resource type (anim, color, dimen, drawable, id, layout, string, style). Each helper
 * calls Resources.getIdentifier and returns 0 when no resource of that name and type exists.
 * Callers must check for 0 before using the id.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;

public class X3DResUtil {

	
	public static int getAnimId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "anim", ctx.getPackageName());
	}
	
	public static int getColorId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "color", ctx.getPackageName());
	}
	
	public static int getDimenId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "dimen", ctx.getPackageName());
	}
	
	public static int getDrawableId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
	
	/**
	 * The type "id" covers view ids declared in layouts, such as those that WebViewHelper looks
	 * up.
	 */
	public static int getId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}
	
	public static int getLayoutId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}
	
	public static int getStringId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}
	
	public static int getStyleId(Context ctx, String name){
		
		return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
	}
}
