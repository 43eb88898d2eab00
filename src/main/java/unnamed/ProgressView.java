package unnamed;

/**
 * Represents type for windows or views displaying progression and additional
 * operation-specific information.
 */
public interface ProgressView {

	/**
	 * Shows this view to the user.
	 */
	public void open();

	/**
	 * Closes this type of view.
	 */
	public void close();

	/**
	 * Checks if this type of view is currently displayed.
	 *
	 * @return Boolean indicator, true if visible, otherwise false.
	 */
	public boolean isOpen();
	
	/**
	 * Shows the chosen source path.
	 * 
	 * @param text
	 *			Source path to show.
	 */
	public void setSourcePath(final String text);
	
	/**
	 * Shows the chosen destination path.
	 * 
	 * @param text
	 *			Destination path to show.
	 */
	public void setDestinationPath(final String text);
	
}
