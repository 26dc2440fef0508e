/*
 * Callback that ToolkitActions uses to ask its screen to show that root access is missing.
 */
package pj.ishuaji.cheat.tools.toolkit;

interface RootRequiredHandler {

	void showNoRootDialog();

}
