/*
 * Holds a table of public int constants whose names repeat their own values, plus one alias that
 * takes a layout id from the generated R class. There are no methods and no mutable state, and
 * callers read the fields through the class name. The literal entries are compile-time constants,
 * so javac copies their values into every class that reads them. A changed value here takes effect
 * in those classes only after they are recompiled.
 */
package app.resources2;

public final class ResourceIds {
	/**
	 * Entries are listed in ascending value order. Because each name embeds its value, a second
	 * field with an existing value fails to compile as a duplicate field name. Keeping the order
	 * shows where a new value belongs.
	 */
	public static final int resourceId2131492892 = 2131492892;
	public static final int resourceId2131492893 = 2131492893;
	public static final int resourceId2131492896 = 2131492896;
	public static final int resourceId2131492899 = 2131492899;
	public static final int resourceId2131493279 = 2131493279;
	public static final int resourceId2131493281 = 2131493281;
	public static final int resourceId2131493282 = 2131493282;
	public static final int resourceId2131493283 = 2131493283;
	public static final int resourceId2131493284 = 2131493284;
	public static final int resourceId2131493285 = 2131493285;
	public static final int resourceId2131493286 = 2131493286;
	public static final int resourceId2131493287 = 2131493287;
	public static final int resourceId2131493288 = 2131493288;
	public static final int resourceId2131493290 = 2131493290;
	public static final int resourceId2131493291 = 2131493291;
	public static final int resourceId2131493292 = 2131493292;
	public static final int resourceId2131493293 = 2131493293;
	public static final int resourceId2131493294 = 2131493294;
	public static final int resourceId2131493295 = 2131493295;
	public static final int resourceId2131493297 = 2131493297;
	public static final int resourceId2131493326 = 2131493326;
	public static final int resourceId2131493327 = 2131493327;
	public static final int resourceId2131493329 = 2131493329;
	public static final int resourceId2131493330 = 2131493330;
	public static final int resourceId2131493332 = 2131493332;
	public static final int resourceId2131493333 = 2131493333;
	public static final int resourceId2131493335 = 2131493335;
	public static final int resourceId2131493336 = 2131493336;
	public static final int resourceId2131493337 = 2131493337;
	public static final int resourceId2131493339 = 2131493339;
	/**
	 * From here through 2131493357 the values rise by one at each line, sixteen in all, so every
	 * value in that stretch already has a field.
	 */
	public static final int resourceId2131493342 = 2131493342;
	public static final int resourceId2131493343 = 2131493343;
	public static final int resourceId2131493344 = 2131493344;
	public static final int resourceId2131493345 = 2131493345;
	public static final int resourceId2131493346 = 2131493346;
	public static final int resourceId2131493347 = 2131493347;
	public static final int resourceId2131493348 = 2131493348;
	public static final int resourceId2131493349 = 2131493349;
	public static final int resourceId2131493350 = 2131493350;
	public static final int resourceId2131493351 = 2131493351;
	public static final int resourceId2131493352 = 2131493352;
	public static final int resourceId2131493353 = 2131493353;
	public static final int resourceId2131493354 = 2131493354;
	public static final int resourceId2131493355 = 2131493355;
	public static final int resourceId2131493356 = 2131493356;
	public static final int resourceId2131493357 = 2131493357;
	public static final int resourceId2131493359 = 2131493359;
	public static final int resourceId2131493361 = 2131493361;
	public static final int resourceId2131493364 = 2131493364;
	public static final int resourceId2131493369 = 2131493369;
	public static final int resourceId2131493374 = 2131493374;
	public static final int resourceId2131493378 = 2131493378;
	public static final int resourceId2131493393 = 2131493393;
	public static final int resourceId2131493394 = 2131493394;
	public static final int resourceId2131493395 = 2131493395;
	public static final int resourceId2131493396 = 2131493396;
	public static final int resourceId2131493397 = 2131493397;
	public static final int resourceId2131493398 = 2131493398;
	public static final int resourceId2131493399 = 2131493399;
	/**
	 * After 2131493399 the table jumps to 2131493475, so no field here covers the 75 values in
	 * between.
	 */
	public static final int resourceId2131493475 = 2131493475;
	public static final int resourceId2131493476 = 2131493476;
	public static final int resourceId2131493477 = 2131493477;
	public static final int resourceId2131493478 = 2131493478;
	public static final int resourceId2131493479 = 2131493479;
	public static final int resourceId2131493483 = 2131493483;
	public static final int resourceId2131493502 = 2131493502;
	/**
	 * The largest literal, 2131493516, is 15990131 below Integer.MAX_VALUE (2147483647), so it
	 * fits an int literal. Every value in this class is above the top value in ViewIds
	 * (2131298776), so the two tables never share a number.
	 */
	public static final int resourceId2131493516 = 2131493516;
	
	/**
	 * Public and empty, so an instance can be created but carries nothing, since every member is
	 * static; final only stops subclassing.
	 */
	public ResourceIds(){
	}

	// The builder dialog's layout (app.dialog2.DialogBuilder)
	public static final int alertDialogLayout = com.lsx.siyu.R.layout.alert_dialog_layout;
}
