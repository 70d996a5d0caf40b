/*
 * Lets a dialog hand back a chosen date as two strings along with a caller-supplied code.
 */
package com.wellevex.shwemannthu.ui;

public interface DialogClickListener {
	public void onSelected(int fromOrTo, String englishDate,
			String myanmarDate);
}
