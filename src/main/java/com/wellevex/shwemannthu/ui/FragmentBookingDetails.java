/*
 * Shows one booking, looked up by the id the host activity supplies, and lets the user cancel it,
 * refresh its ticket status, delete it locally, call support, or open its payment slip. onCreate
 * takes the host, fonts, formats and booking id. onActivityCreated then binds the views, sets the
 * labels and runs updateUI on the booking row. updateUI also stores the pin, schedule, invoice and
 * contact values that the later actions need. Cancel and ticket-check run in AsyncTasks whose
 * doInBackground calls onCancel or onCheckTicketStatus. Each of those sends a request through
 * RemoteDataHandler, reads the handler's result and updates local data through BookingUtils.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.TicketHandler;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener, so every registered control goes through one onClick
 * that switches on the view id.
 */
public class FragmentBookingDetails extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate. It supplies the booking id and is finished after a local
     * delete.
     */
    ActivityBookingDetails activityBookingDetails;
    /**
     * The same object as activityBookingDetails, used as the Context for content queries,
     * preferences, dialogs and toasts.
     */
    Context mContext;
    FontUtils fontUtils;
    BookingUtils bookingUtils;

    /**
     * Zawgyi typeface from FontUtils. It is set in onCreate before onActivityCreated and the
     * dialogs apply it to text views.
     */
    Typeface tfZawgyi;
    NumberFormat numberFormat;
    final int BOOKING_LOADER = 0;
    /**
     * ll_progressloading is the overlay the two AsyncTasks show while a request runs; clicking
     * ll_view_detail and ll_pyament_method triggers navigation.
     */
    LinearLayout ll_progressloading, ll_pyament_method, ll_view_detail, ll_payment_help;
    ProgressBar pb_loading;
    TextView tv_booking_info_label, tv_payment_info_label, tv_payment_help_label, tv_ref_no_label, tv_amount_label, tv_kyat_label,
            tv_view_detail_label, tv_payment_method_label, tv_booking_status, tv_bank_account_label, tv_booking_deadline;
    /**
     * Value views filled by updateUI from the booking row and the payment type row.
     */
    TextView tv_reference_no, tv_amount, tv_payment_method, tv_bank_account, tv_payment_help;
    ImageView iv_payment_slip_url;
    /**
     * The code shows and hides these buttons through their parent views, not the buttons
     * themselves, so each button's container disappears with it.
     */
    ImageButton ib_cancel_payment, ib_call_support, ib_ticket, ib_delete;

    //------to use with cancel operation----------------
    String bookingIdStr;
    /**
     * pinNo, scheduleId, invoiceNo and contactNo stay null or zero until updateUI finds the
     * booking row; onCancel and onCheckTicketStatus send them as they are.
     */
    String pinNo;
    long scheduleId;
    String invoiceNo;
    String contactNo;
    /**
     * Set by updateUI. onClick opens it in a browser only when it contains "http".
     */
    String slipUrl;

    //-----time use---------------------------
    SimpleDateFormat sdf_yyyyMMdd_hhmm, sdf_mmss;
    /**
     * onCancel overwrites it with the server's response code, or with NETWROK_CONNECTION_FAILED
     * when no response object came back at all.
     */
    int myResponseCode = Constants.ALL_PROCESS_PASSED;

    /**
     * Runs on the CancelBookingSyncTask background thread and blocks on the network. It returns
     * true only after the server confirms and the booking is deleted locally.
     */
    final boolean onCancel() {
        EndUser_BookingAndDetail item = new EndUser_BookingAndDetail();

        Booking booking = new Booking();
        // Long.valueOf throws NumberFormatException unless bookingIdStr holds a decimal long, so a
        // booking id must be present before cancel is offered.
        booking.setBookingId(Long.valueOf(bookingIdStr));
        booking.setPinNo(pinNo);
        booking.setScheduleId(scheduleId);
        booking.setInvoiceNo(invoiceNo);
        // The booking header is flagged both deleted and cancelled; each detail row below carries
        // the same two flags.
        booking.setDeleted(true);
        booking.setCancel(true);
        item.setEndUserBooking(booking);

        //send item to the server and get response data
        Cursor c = mContext.getContentResolver().query(BookingDetailQuery.URI, BookingDetailQuery.PROJECTION, "BookingDetail.bookingId =?", new String[]{bookingIdStr},
                null);
        List<BookingDetail> bookingDetailList = new ArrayList<BookingDetail>();
        // Every detail row of this booking becomes a seat entry with its schedule seat id. An
        // empty or missing cursor gives an empty array, and the header is still sent.
        if (c != null && c.moveToFirst()) {
            do {
                BookingDetail bookingDetail = new BookingDetail();
                bookingDetail.setScheduleSeatId(c.getLong(BookingDetailQuery.SCHEDULE_SEAT_ID));
                bookingDetail.setBookingId(c.getLong(BookingDetailQuery.BOOKING_ID));
                bookingDetail.setCancel(true);
                bookingDetail.setDeleted(true);

                bookingDetailList.add(bookingDetail);

            } while (c.moveToNext());

        }
        // The cursor is closed before the blocking network call, so it is not held open during the
        // request.
        if (c != null) {
            c.close();
        }

        // The list is copied into a presized array because the request model takes an array of
        // details.
        item.setEndUserBookingDetails(bookingDetailList.toArray(new BookingDetail[bookingDetailList.size()]));
        BookingAndDetailHandler handler = new BookingAndDetailHandler(mContext);
        // The handler carries the outgoing payload and, after the transport call, the parsed
        // response read below.
        handler.setDirtyData(item);
        RemoteDataHandler transport = new RemoteDataHandler(mContext);
        try {
            // An IOException is only printed. The handler then holds no response, and the method
            // falls through to the no-response branch.
            transport.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetailCancel(), handler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the send threw or nothing was parsed, which leads to the last branch below.
        EndUser_BookingAndDetailResponse itemResponse = handler.getBookingAndDetailResponse();
        boolean isSuccess = false;

        // There are three outcomes. A confirmed response with matching ids deletes the booking
        // locally. A response of any other kind stores its own code. No response at all stores
        // NETWROK_CONNECTION_FAILED.
        if (itemResponse != null && itemResponse.isSuccess()) {
            myResponseCode = itemResponse.getMyResponse();
            // Server-side booking id and invoice number, compared with the local ones before
            // anything is deleted.
            long updatedBookingId = itemResponse.getbId();
            String updatedInvoide = itemResponse.getInvNo();

            // All three must match: ALL_PROCESS_PASSED, the same booking id, and the same invoice
            // number. A success flag alone is not enough to delete local data.
            if (myResponseCode == Constants.ALL_PROCESS_PASSED && updatedBookingId == Long.valueOf(bookingIdStr) && updatedInvoide.compareTo(invoiceNo) == 0) {
                isSuccess = true;
                // Local delete uses the server's id, which the check above has just shown equals
                // bookingIdStr's value.
                bookingUtils.deleteBooking(mContext, updatedBookingId);
            } else {
                //update myResponse
                myResponseCode = itemResponse.getMyResponse();
            }

        } else if (itemResponse != null && itemResponse.isSuccess() == false) {
            //update myResponse
            myResponseCode = itemResponse.getMyResponse();

        } else {
            // no response from the server
            myResponseCode = Constants.NETWROK_CONNECTION_FAILED;
        }

        // CancelBookingSyncTask reads only this boolean; myResponseCode stays on the fragment for
        // anything that needs the reason.
        return isSuccess;

    }


    /**
     * Runs on the CheckTicketSyncTask background thread. It sends the booking id and contact
     * number under the user-ticket key and returns true only when the returned booking has this
     * booking's id.
     */
    final boolean onCheckTicketStatus() {
        Booking booking = new Booking();
        booking.setBookingId(Long.valueOf(bookingIdStr));
        // contactNo comes from the booking row read in updateUI.
        booking.setContactNo(contactNo);

        EndUser_BookingAndDetail bookingAndDetail = new EndUser_BookingAndDetail();
        bookingAndDetail.setEndUserBooking(booking);

        TicketHandler handler = new TicketHandler(mContext);
        handler.setDirtyData(bookingAndDetail);
        RemoteDataHandler transport = new RemoteDataHandler(mContext);

        try {
            transport.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyUserTicket(), handler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The local variable is replaced by the handler's result, which is null when the send
        // threw or nothing came back.
        bookingAndDetail = handler.getBookingAndDetail();
        boolean isSuccess = false;


        // Both sides are compared as primitive longs, so equal ids match whatever the boxing.
        if (bookingAndDetail != null && bookingAndDetail.getEndUserBooking().getBookingId() == Long.valueOf(bookingIdStr).longValue()) {
            isSuccess = true;

            // Local status is updated from the whole returned object, header and details, not just
            // the id.
            bookingUtils.updateBookingStatus(mContext, bookingAndDetail);
        }


        return isSuccess;
    }

    /**
     * The cursor must already sit on a row; onActivityCreated calls moveToFirst before this.
     */
    private void updateUI(Cursor c) {
        //-----------to save value for cancel , delete, check ticket-------
        pinNo = c.getString(BookingQuery.PIN_NO);
        // These four are kept in fields because the cancel, ticket and delete actions run later,
        // after this cursor is closed.
        scheduleId = c.getLong(BookingQuery.SCHEDULE_ID);
        invoiceNo = c.getString(BookingQuery.INVOICE_NO);
        contactNo = c.getString(BookingQuery.CONTACT_NO);

        // The status id picks one of three view setups below: cancelled, booked or paid.
        int bookingStatus = c.getInt(BookingQuery.BOOKING_STATUS_ID);
        // CANCEL and DELETED are read as 0/1 ints; either one set to 1 takes the cancelled branch,
        // whatever the status id.
        int bookingCancelPendingStatus = c.getInt(BookingQuery.CANCEL);
        int bookingCancelStatus = c.getInt(BookingQuery.DELETED);

        //retrieve payment type name/ text
        String paymentTypeId = c.getString(BookingQuery.PAYMENT_TYPE_ID);

        // Looks up the payment type by its id. Code, English name and Burmese name stay null when
        // no row matches.
        Cursor cs_paymentType = mContext.getContentResolver().query(PaymentTypeQuery.URI, PaymentTypeQuery.PROJECTION, "PaymentType.paymentTypeId =? ", new String[]{paymentTypeId}, "PaymentType.paymentTypeId");
        String paymentTypeNameEnglish = null;
        String paymentTypeNameBurmese = null;
        String paymentTypeCode = null;
        if (cs_paymentType != null && cs_paymentType.moveToFirst()) {
            paymentTypeCode = cs_paymentType.getString(PaymentTypeQuery.SHORT_NAME);
            paymentTypeNameEnglish = cs_paymentType.getString(PaymentTypeQuery.NAME);
            paymentTypeNameBurmese = cs_paymentType.getString(PaymentTypeQuery.MY_NAME);
        }
        cs_paymentType.close();


        // Cancellation is checked before status, so a cancelled booking never shows the deadline
        // countdown even if its status is still a booked one.
        if (bookingCancelPendingStatus == 1 || bookingCancelStatus == 1) {
            setButtonAndViewForCancelBooking();
            // Only a set DELETED flag replaces the cancel-pending text the helper has just
            // written.
            if (bookingCancelStatus == 1) {
                tv_booking_status.setText(PrefUtils.isUsingLanguageEnglish(mContext) ? R.string.booking_cancel : R.string.booking_cancel_mm);
            }
        } else if (bookingStatus == Constants.BOOKED_STATUS_ONLINE
                || bookingStatus == Constants.BOOKED_STATUS_AGENT
                || bookingStatus == Constants.BOOKED_STATUS_OPERATOR) {

            // Zero means the booking has not yet been marked expired locally, so the stored expiry
            // time still has to be checked against the clock.
            int isExpire = c.getInt(BookingQuery.BOOKING_EXPIRE);

            if (isExpire == 0) {
                //to count down the time for expire
                long expireTimeInMs = c.getLong(BookingQuery.BOOKING_EXPIRY_TIME);//time in millisecond since January 1, 1970 UTC.
                long countdownTimeInMs = c.getLong(BookingQuery.TIME_LIMIT);
                long currentTimeInMs = System.currentTimeMillis();

                // The wall clock is compared with the stored expiry. Once it has passed, the
                // booking is marked expired through BookingUtils and the expired view is shown.
                if (currentTimeInMs > expireTimeInMs) {
                    //the time is expired; update the status of booking for expire
                    bookingUtils.updateBookingExpire(mContext, Long.valueOf(bookingIdStr));

                    setButtonAndViewForExpireBooking();

                } else {
                    //convert long time to java date time
                    Date expireDate = new Date(expireTimeInMs);
                    // The pattern gives a 12-hour time with an AM/PM marker and two spaces between
                    // the date and the time.
                    String expireTimeString = sdf_yyyyMMdd_hhmm.format(expireDate);
                    // This uses the stored TIME_LIMIT, not the time left, so the text is fixed.
                    // For example, 930000 ms gives 15 minutes and 30 seconds, "15:30". Minutes are
                    // taken mod 60, so 4500000 ms (75 minutes) shows "15:00".
                    String countDownText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(countdownTimeInMs) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(countdownTimeInMs) % TimeUnit.MINUTES.toSeconds(1));

                    tv_booking_deadline.setVisibility(View.VISIBLE);
                    String orientationText;
                    // "ODD" takes the bank countdown text and every other code, or none, takes the
                    // MPU text. The status label is the same in both branches.
                    if ("ODD".equals(paymentTypeCode)) {
                        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                            // Each template takes two arguments in this order: the mm:ss limit
                            // text, then the formatted expiry time.
                            orientationText = String.format(mContext.getResources().getString(R.string.txt_bank_deadline_count_down_text_v1_en), countDownText, expireTimeString);
                            tv_booking_status.setText(R.string.txt_bank_payment);
                        } else {
                            orientationText = String.format(mContext.getResources().getString(R.string.txt_bank_deadline_count_down_text_v1_my), countDownText, expireTimeString);
                            tv_booking_status.setText(R.string.txt_bank_payment_my);
                        }
                    } else {
                        //MPU counter text
                        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                            orientationText = String.format(mContext.getResources().getString(R.string.txt_mpu_deadline_count_down_text_en), countDownText, expireTimeString);
                            tv_booking_status.setText(R.string.txt_bank_payment);
                        } else {
                            orientationText = String.format(mContext.getResources().getString(R.string.txt_mpu_deadline_count_down_text_my), countDownText, expireTimeString);
                            tv_booking_status.setText(R.string.txt_bank_payment_my);
                        }
                    }

                    // The deadline view was made visible above, so it shows only in this
                    // not-yet-expired path.
                    tv_booking_deadline.setText(orientationText);

                }//end if else

            } else {
                // Already marked expired: only the view changes, and nothing is written again.
                setButtonAndViewForExpireBooking();
            }
        } else if (bookingStatus == Constants.PAID_STATUS_ONLINE
                || bookingStatus == Constants.PAID_STATUS_AGENT
                || bookingStatus == Constants.PAID_STATUS_OPERATOR) {
            //no time, and no delete button
            if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                // Paid statuses show only the expired label. Deadline, cancel, ticket
                // and delete controls are all hidden.
                tv_booking_status.setText(R.string.txt_booking_expired);
            } else {
                tv_booking_status.setText(R.string.txt_booking_expired_my);
            }
            tv_booking_deadline.setVisibility(View.GONE);
            ((View) ib_cancel_payment.getParent()).setVisibility(View.GONE);
            ((View) ib_ticket.getParent()).setVisibility(View.GONE);
            ((View) ib_delete.getParent()).setVisibility(View.GONE);

        }

        // The reference number shown to the user is the booking's invoice number.
        tv_reference_no.setText(c.getString(BookingQuery.INVOICE_NO));

        long amount = c.getLong(BookingQuery.TOTAL_AMOUNT);
        // Uses the default-locale grouping; for example 25000 shows as "25,000" in an English
        // locale.
        tv_amount.setText(numberFormat.format(amount));

        //format text fo payment method
        String brandNamePayment = null;

        String arrString[] = null;
        // Only "ODD" and "MCP" carry a brand. The brand is the first comma-separated item of
        // the note, upper-cased; for example "aya,x" gives "AYA". An empty note gives none.
        if (paymentTypeCode != null && (paymentTypeCode.compareTo("ODD") == 0 || paymentTypeCode.compareTo("MCP") == 0)
                && !TextUtils.isEmpty(c.getString(BookingQuery.NOTE))) {
            arrString = TextUtils.split(c.getString(BookingQuery.NOTE), ",");
            if (arrString != null && arrString[0] != null) {
                brandNamePayment = arrString[0].toUpperCase();
            }

        }

        // The name follows the language preference, and the brand, when found, is appended after "
        // - ".
        if (PrefUtils.isUsingLanguageEnglish(mContext)) {

            if (brandNamePayment != null) {
                tv_payment_method.setText(paymentTypeNameEnglish + " - " + brandNamePayment);
            } else {
                tv_payment_method.setText(paymentTypeNameEnglish);
            }

        } else {

            if (brandNamePayment != null) {
                tv_payment_method.setText(paymentTypeNameBurmese + " - " + brandNamePayment);
            } else {
                tv_payment_method.setText(paymentTypeNameBurmese);
            }
        }


        //show image of payment slip

        slipUrl = c.getString(BookingQuery.SLIP_URL);
        // The slip view's visibility follows only whether a URL is stored; CancelBookingSyncTask
        // later uses that visibility to decide whether to enable or disable it.
        if (slipUrl != null) {
            iv_payment_slip_url.setVisibility(View.VISIBLE);
        } else {
            iv_payment_slip_url.setVisibility(View.GONE);
        }

        //show bank branch name
        String bankBranchName = c.getString(BookingQuery.ACCOUNT_NO);

        if (bankBranchName != null) {
            tv_bank_account_label.setVisibility(View.VISIBLE);
            tv_bank_account.setVisibility(View.VISIBLE);
            tv_bank_account.setText(bankBranchName);
        } else {
            tv_bank_account_label.setVisibility(View.GONE);
            tv_bank_account.setVisibility(View.GONE);
        }


        // Help text depends on the payment code. "ODD" is split further by brand,
        // case-insensitively, with cash text for any other brand or none. "MPU" and "CBD" have
        // their own texts, and any other code, "MCP" included, hides the help section. A null code
        // leaves the section as laid out.
        if (paymentTypeCode != null) {
            if (paymentTypeCode.compareTo("ODD") == 0) {
                if ("aya".equalsIgnoreCase(brandNamePayment)) {
                    if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                        // Html.fromHtml renders the markup stored in the help string resources.
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_aya_en)));
                    } else {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_aya_my)));
                    }
                } else if ("cbb".equalsIgnoreCase(brandNamePayment)) {
                    if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_cbb_en)));
                    } else {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_cbb_my)));
                    }
                } else if ("kbz".equalsIgnoreCase(brandNamePayment)) {
                    if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_kbz_en)));
                    } else {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_kbz_my)));
                    }
                } else {
                    if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_cash_en)));
                    } else {
                        tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_cash_my)));
                    }
                }

            } else if (paymentTypeCode.compareTo("MPU") == 0) {
                if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                    tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_mpu_en)));
                } else {
                    tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_mpu_my)));
                }

            } else if (paymentTypeCode.compareTo("CBD") == 0) {
                if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                    tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_credit_en)));
                } else {
                    tv_payment_help.setText(Html.fromHtml(getString(R.string.txt_payment_help_for_credit_my)));
                }
            } else {
                // The label and its container are hidden together so no empty help heading stays
                // on screen.
                tv_payment_help_label.setVisibility(View.GONE);
                ll_payment_help.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sets only the fixed labels for the current language preference; the values written by
     * updateUI are not rewritten here.
     */
    public void changeLanguageDisplay() {
        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
            tv_booking_info_label.setText(R.string.txtBookingInfoLabel);
            tv_payment_info_label.setText(R.string.txt_payment_info_label);
            tv_payment_help_label.setText(R.string.txt_payment_help_label);
            tv_ref_no_label.setText(R.string.txt_booking_reference);
            tv_amount_label.setText(R.string.txt_payment_amount);
            tv_kyat_label.setText(R.string.txt_birr);
            tv_view_detail_label.setText(R.string.txt_booking_view_detail);
            tv_payment_method_label.setText(R.string.txt_payment_method);
            tv_bank_account_label.setText(R.string.txt_bank_account);
        } else {
            tv_booking_info_label.setText(R.string.txtBookingInfoLabel_my);
            tv_payment_info_label.setText(R.string.txt_payment_info_label_my);
            tv_payment_help_label.setText(R.string.txt_payment_help_label_my);
            tv_ref_no_label.setText(R.string.txt_booking_reference_my);
            tv_amount_label.setText(R.string.txt_payment_amount_my);
            tv_kyat_label.setText(R.string.txt_birr_my);
            tv_view_detail_label.setText(R.string.txt_booking_view_detail_my);
            tv_payment_method_label.setText(R.string.txt_payment_method_my);
            tv_bank_account_label.setText(R.string.txt_bank_account_my);

        }
    }

    /**
     * Binds views from getView(), the root inflated in onCreateView. It relies on tfZawgyi,
     * bookingIdStr and mContext set earlier in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = getView();
        ll_progressloading = (LinearLayout) rootView.findViewById(R.id.ll_progressloading);
        ll_view_detail = (LinearLayout) rootView.findViewById(R.id.ll_view_detail);
        ll_payment_help = (LinearLayout) rootView.findViewById(R.id.ll_payment_help);
        ll_pyament_method = (LinearLayout) rootView.findViewById(R.id.ll_pyament_method);

        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);

        tv_booking_status = (TextView) rootView.findViewById(R.id.tv_booking_status);
        tv_booking_deadline = (TextView) rootView.findViewById(R.id.tv_booking_deadline);

        tv_booking_info_label = (TextView) rootView.findViewById(R.id.tv_booking_info_label);
        tv_payment_info_label = (TextView) rootView.findViewById(R.id.tv_payment_info_label);
        tv_payment_help_label = (TextView) rootView.findViewById(R.id.tv_payment_help_label);

        tv_ref_no_label = (TextView) rootView.findViewById(R.id.tv_ref_no_label);
        tv_amount_label = (TextView) rootView.findViewById(R.id.tv_amount_label);
        tv_kyat_label = (TextView) rootView.findViewById(R.id.tv_kyat_label);
        tv_view_detail_label = (TextView) rootView.findViewById(R.id.tv_view_detail_label);
        tv_payment_method_label = (TextView) rootView.findViewById(R.id.tv_payment_method_label);
        tv_bank_account_label = (TextView) rootView.findViewById(R.id.tv_bank_account_label);

        tv_reference_no = (TextView) rootView.findViewById(R.id.tv_reference_no);
        tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);

        tv_payment_method = (TextView) rootView.findViewById(R.id.tv_payment_method);
        tv_bank_account = (TextView) rootView.findViewById(R.id.tv_bank_account);

        tv_payment_help = (TextView) rootView.findViewById(R.id.tv_payment_help);
        iv_payment_slip_url = (ImageView) rootView.findViewById(R.id.iv_payment_slip_url);

        //=============buttons===========================================
        ib_cancel_payment = (ImageButton) rootView.findViewById(R.id.ib_cancel_payment);

        ib_call_support = (ImageButton) rootView.findViewById(R.id.ib_call_support);
        ib_ticket = (ImageButton) rootView.findViewById(R.id.ib_ticket);
        ib_delete = (ImageButton) rootView.findViewById(R.id.ib_delete);

        // Labels, status, deadline, payment method and help text use Zawgyi; reference number,
        // amount and bank account keep the layout font.
        tv_booking_status.setTypeface(tfZawgyi);
        tv_booking_deadline.setTypeface(tfZawgyi);

        tv_booking_info_label.setTypeface(tfZawgyi);
        tv_payment_info_label.setTypeface(tfZawgyi);
        tv_payment_help_label.setTypeface(tfZawgyi);

        tv_ref_no_label.setTypeface(tfZawgyi);
        tv_amount_label.setTypeface(tfZawgyi);
        tv_kyat_label.setTypeface(tfZawgyi);
        tv_view_detail_label.setTypeface(tfZawgyi);
        tv_payment_method_label.setTypeface(tfZawgyi);
        tv_bank_account_label.setTypeface(tfZawgyi);

        tv_payment_method.setTypeface(tfZawgyi);


        tv_payment_help.setTypeface(tfZawgyi);

        //===================buttons=====================================

        ib_cancel_payment.setOnClickListener(this);

        // Every clickable control, including the two layouts, routes to this fragment's onClick.
        ib_call_support.setOnClickListener(this);
        ib_ticket.setOnClickListener(this);
        ll_view_detail.setOnClickListener(this);
        ib_delete.setOnClickListener(this);
        ll_pyament_method.setOnClickListener(this);

        // Labels are set before the booking is loaded. If no row matches, updateUI is skipped and
        // the fields the actions use stay unset.
        changeLanguageDisplay();
        // Sorted by id descending, and only the first row is used.
        Cursor cs_booking = mContext.getContentResolver().query(BookingQuery.URI, BookingQuery.PROJECTION, "Booking.bookingId =?", new String[]{bookingIdStr}, "Booking.bookingId desc");
        if (cs_booking != null && cs_booking.moveToFirst()) {
            updateUI(cs_booking);
        }

        cs_booking.close();
    }

    /**
     * Only the superclass runs here; the host is taken in onCreate instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * One builder per click; only the three confirm-dialog cases use it.
     */
    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        switch (view.getId()) {
            case R.id.ib_cancel_payment:
                if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                    builder.setMessage(R.string.txt_cancel_confirm);
                } else {
                    builder.setMessage(R.string.txt_cancel_confirm_my);
                }
                // Yes starts the cancel task, whose doInBackground runs onCancel off the main
                // thread.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        new CancelBookingSyncTask(FragmentBookingDetails.this).execute();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The message view is looked up only after show(), when the dialog's views exist,
                // so the Zawgyi font can be applied to it.
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(tfZawgyi);

                break;
            case R.id.ib_call_support:

                // The helpline number comes from a string resource; an empty value falls back to
                // the fixed number below.
                String supportPhoneNo = getString(R.string.txtHelpLine);

                String phone = "tel:";

                if (supportPhoneNo != null && supportPhoneNo.length() >= 1) {
                    phone += supportPhoneNo;
                } else {
                    phone += "0912345678";
                }

                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse(phone)));
                break;
            case R.id.ib_ticket:

                if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                    builder.setMessage(R.string.txt_ticket_update_confirm);
                } else {
                    builder.setMessage(R.string.txt_ticket_update_confirm_my);
                }
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        new CheckTicketSyncTask(FragmentBookingDetails.this).execute();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog2 = builder.create();
                dialog2.show();
                TextView textView2 = (TextView) dialog2.findViewById(android.R.id.message);
                textView2.setTypeface(tfZawgyi);

                break;
            case R.id.ll_view_detail:
                // Opens ticket details with the same callerName and targetBookingId extras that
                // CheckTicketSyncTask sends on success.
                Intent tIntent = new Intent(getActivity(), ActivityTicketDetails.class);
                Bundle tBundle = new Bundle();
                tBundle.putString("callerName", "bookingDetails");
                tBundle.putString("targetBookingId", bookingIdStr);

                tIntent.putExtras(tBundle);
                this.startActivity(tIntent);
                break;
            case R.id.ib_delete:
                if (PrefUtils.isUsingLanguageEnglish(mContext)) {
                    builder.setMessage(R.string.txt_delete_confirm);
                } else {
                    builder.setMessage(R.string.txt_delete_confirm_my);
                }
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only local data through BookingUtils, with no server request,
                        // then opens the bookings list and finishes the host.
                        bookingUtils.deleteBooking(mContext, Long.valueOf(bookingIdStr));
                        Intent intent = new Intent(mContext, ActivityBookings.class);
                        startActivity(intent);
                        activityBookingDetails.finish();

                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog3 = builder.create();
                dialog3.show();
                TextView textView3 = (TextView) dialog3.findViewById(android.R.id.message);
                textView3.setTypeface(tfZawgyi);
                break;
            case R.id.ll_pyament_method:
                // Only a slip URL containing "http" is opened with ACTION_VIEW; otherwise the
                // click does nothing.
                if (slipUrl != null && slipUrl.contains("http")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slipUrl));
                    startActivity(browserIntent);
                }

                break;
            default:

                break;
        }

    }

    /**
     * The host must be an ActivityBookingDetails or the cast throws ClassCastException. Fonts,
     * formats and the booking id are prepared here, before onActivityCreated needs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityBookingDetails = (ActivityBookingDetails) getActivity();
        mContext = activityBookingDetails;
        fontUtils = new FontUtils(mContext);
        tfZawgyi = fontUtils.getZawgyiTypeFace();

        numberFormat = NumberFormat.getInstance();
        // "hh" is the 12-hour field and "aa" the AM/PM marker, which matches the expiry text in
        // updateUI.
        sdf_yyyyMMdd_hhmm = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss aa");
        sdf_mmss = new SimpleDateFormat("mm:ss");

        bookingIdStr = activityBookingDetails.getBookingId();
        bookingUtils = new BookingUtils();
    }

    /**
     * Inflated with attachToRoot false, because the fragment system adds the view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booking_details,
                container, false);

        return rootView;
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Used for both pending and completed cancellation. Delete is the only action button left
     * visible, and the deadline is hidden. The status reads cancel pending; the caller changes it
     * for a completed cancellation.
     */
    void setButtonAndViewForCancelBooking() {
        //booking delete/ remove
        ((View) ib_delete.getParent()).setVisibility(View.VISIBLE);

        //booking cancel
        ((View) ib_cancel_payment.getParent()).setVisibility(View.GONE);
        ((View) ib_ticket.getParent()).setVisibility(View.GONE);
        //view
        if (iv_payment_slip_url.getVisibility() == View.VISIBLE) {
            tv_booking_deadline.setVisibility(View.GONE);
        }
        tv_booking_deadline.setVisibility(View.GONE);
        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
            tv_booking_status.setText(R.string.txt_booking_cancel_pending);
        } else {
            tv_booking_status.setText(R.string.txt_booking_cancel_pending_my);
        }
    }

    /**
     * Shows delete, hides cancel and the slip image, and sets the expired status text. Unlike the
     * cancel helper, it leaves the ticket button as it was.
     */
    void setButtonAndViewForExpireBooking() {
        //booking delete/ remove
        ((View) ib_delete.getParent()).setVisibility(View.VISIBLE);

        //booking cancel
        ((View) ib_cancel_payment.getParent()).setVisibility(View.GONE);
        iv_payment_slip_url.setVisibility(View.GONE);

        //view
        if (iv_payment_slip_url.getVisibility() == View.VISIBLE) {
            tv_booking_deadline.setVisibility(View.GONE);
        }

        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
            tv_booking_status.setText(R.string.txt_bank_payment_expired);
        } else {
            tv_booking_status.setText(R.string.txt_bank_payment_expired_my);
        }
    }

    /**
     * Static nested task holding the fragment. onPreExecute disables the controls and shows the
     * overlay, doInBackground runs onCancel, and onPostExecute restores the controls and reports
     * the result.
     */
    static class CancelBookingSyncTask extends AsyncTask<Void, Integer, Boolean> {
        final FragmentBookingDetails fragment;

        CancelBookingSyncTask(FragmentBookingDetails fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Runs on a background thread, where the blocking network call in onCancel belongs.
            return fragment.onCancel();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            fragment.ll_progressloading.setVisibility(View.GONE);
            fragment.ib_cancel_payment.setEnabled(true);

            fragment.ib_call_support.setEnabled(true);
            fragment.ib_ticket.setEnabled(true);
            fragment.ib_delete.setEnabled(true);

            // The slip image is re-enabled only when visible, mirroring the check in onPreExecute.
            if (fragment.iv_payment_slip_url.getVisibility() == View.VISIBLE) {
                fragment.iv_payment_slip_url.setEnabled(true);
            }

            fragment.ll_view_detail.setEnabled(true);

            // The failure toast is the same whatever myResponseCode holds.
            if (!success) {
                Toast.makeText(fragment.mContext, "Sorry, there was problem cacellation. Try again later.", Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(fragment.mContext, "Your booking was cancelled", Toast.LENGTH_LONG).show();
                // On success it opens the bookings list and finishes the host; mContext is that
                // host activity, so the cast holds.
                final Intent intent = new Intent(fragment.mContext, ActivityBookings.class);
                fragment.startActivity(intent);
                ((Activity) fragment.mContext).finish();

            }

        }

        @Override
        protected void onPreExecute() {
            // update status and progressbar
            fragment.ib_cancel_payment.setEnabled(false);

            fragment.ib_call_support.setEnabled(false);
            fragment.ib_ticket.setEnabled(false);
            fragment.ib_delete.setEnabled(false);

            if (fragment.iv_payment_slip_url.getVisibility() == View.VISIBLE) {
                fragment.iv_payment_slip_url.setEnabled(false);
            }

            fragment.ll_view_detail.setEnabled(false);

            fragment.ll_progressloading.setVisibility(View.VISIBLE);
            // bringToFront draws the overlay above its sibling views while the request runs.
            fragment.ll_progressloading.bringToFront();
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
        }
    }

    /**
     * Same flow as the cancel task, except the buttons stay enabled; only the overlay is shown.
     */
    static class CheckTicketSyncTask extends AsyncTask<Void, Integer, Boolean> {
        final FragmentBookingDetails fragment;

        CheckTicketSyncTask(FragmentBookingDetails fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Runs onCheckTicketStatus on a background thread and returns its boolean to
            // onPostExecute.
            return fragment.onCheckTicketStatus();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The overlay is hidden whatever the result, before the toast.
            fragment.ll_progressloading.setVisibility(View.GONE);

            if (!success) {
                Toast.makeText(fragment.mContext, "Sorry, there was problem. Try again later.", Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(fragment.mContext, "Your booking status was updated.", Toast.LENGTH_LONG).show();

                // On success it reopens ticket details for this booking, with the same extras as
                // the view-detail click, and finishes the host.
                final Intent intent = new Intent(fragment.mContext, ActivityTicketDetails.class);
                final Bundle bundle = new Bundle();
                bundle.putString("callerName", "bookingDetails");
                bundle.putString("targetBookingId", fragment.bookingIdStr);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                ((Activity) fragment.mContext).finish();
            }

        }

        @Override
        protected void onPreExecute() {
            // update status and progressbar

            fragment.ll_progressloading.setVisibility(View.VISIBLE);
            fragment.ll_progressloading.bringToFront();
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
        }
    }
}
