/*
 * Declares a single public static int that is not final, so any code can reassign it.
 */
package app.res;

public abstract class StringIds {
	public static int stringId = 2131689971;
}
