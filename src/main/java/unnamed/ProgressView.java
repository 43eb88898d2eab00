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
	 * Shows the given plain text message as information.
	 * 
	 * @param text
	 *			Informational message to show.
	 */
	public void showInfo(final String text);
	
	/**
	 * Shows the given plain text message as error.
	 * 
	 * @param text
	 *			Error message to show.
	 */
	public void showError(final String text);
	
}
