/*
 * Names the payment type columns to query from the payments provider, together with selections and
 * a sort order. Each index constant gives a column's position in PROJECTION, so a change to that
 * array's order must be matched there.
 */
package com.wellevex.shwemannthu.ui;

import android.net.Uri;

import com.wellevex.shwemannthu.provider.ShweMannThuData.PaymentTypesProvider;

public interface PaymentTypeQuery {
	Uri URI = PaymentTypesProvider.CONTENT_URI;

	String[] PROJECTION = { "PaymentType._id",

			"PaymentType.paymentTypeId",

			"PaymentType.name",

			"PaymentType.myName",

			"PaymentType.description",

			"PaymentType.myDescription",

			"PaymentType.imageName",

			"PaymentType.paymentLink",

			"PaymentType.processper",

			"PaymentType.processam",

			"PaymentType.shortName" };
	
	int _ID = 0;
	int PAYMENT_TYPE_ID = 1;
	int NAME = 2;
	int MY_NAME = 3;
	int DESCRIPTION = 4;
	int MY_DESCRIPTION = 5;
	int IMAGE_NAME = 6;
	int PAYMENT_LINK = 7;
	int PROCESS_PER = 8;
	int PROCESS_AM = 9;
	int SHORT_NAME = 10;
	
	/**
	 * Takes one argument, the payment type id.
	 */
	String SELECTION_ID = "PaymentType.paymentTypeId =? ";
	
	/**
	 * BETWEEN includes both ends, so ids 200 through 299 are left out.
	 */
	String SELECTION_NON_MEMBER_TYPE = "PaymentType.paymentTypeId NOT BETWEEN 200 AND 299";

	String SORTING_ORDER = "PaymentType.paymentTypeId";

}
