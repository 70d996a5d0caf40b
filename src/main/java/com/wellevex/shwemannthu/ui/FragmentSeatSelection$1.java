package com.wellevex.shwemannthu.ui;

/**
 * This class holds no fields and no methods.
 */
class FragmentSeatSelection$1 {
	
}
