/*
 * Declares a single public static int that is not final, so any code can reassign it.
 */
package app.res;

public abstract class LayoutIds {
	public static int layoutId = 2130903206;
}
