package com.solnelix.runningmall.datepicker.wheelview;

/**
 * Receives the index of the item that was clicked on the wheel.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
