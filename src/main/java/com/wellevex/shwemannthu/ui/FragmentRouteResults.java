/*
 * Shows the bus search results for the host activity's origin, destination and travel date in a
 * sortable list. executeSearch runs the remote search on an AsyncTask, then on the UI thread
 * indexes the response's routes, operators, route classes, fares and seat counts and joins each
 * schedule to them into a BusResultDetail row. Rows are kept in one list that the adapter displays
 * and that the time, price and operator headers re-sort in place; which arrow is visible records
 * the current sort. Day buttons move the date and search again, a row with free seats opens seat
 * selection, and the filter button passes the search's operators on.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_AvailableSeat;
import com.wellevex.shwemannthu.io.model.EndUser_BusSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_Fare;
import com.wellevex.shwemannthu.io.model.EndUser_Operator;
import com.wellevex.shwemannthu.io.model.EndUser_OperatorRouteClass;
import com.wellevex.shwemannthu.io.model.EndUser_Route;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Depends on lifecycle order: onCreate takes the host activity, onCreateView inflates the layout,
 * and onActivityCreated finds the views, wires listeners and starts the first search, so the host
 * must be an ActivityRouteResults.
 */
public class FragmentRouteResults extends Fragment implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag(FragmentRouteResults.class);

    ListView lv_result;
    TextView tv_RouteNo, tv_FromTown, tv_ToTown, tv_travelDate;
    ActivityRouteResults activityRouteResults;
    TextView tv_operator_label, tv_time_label, tv_price_label, tv_empty;
    ImageView iv_up_time, iv_down_time, iv_up_price, iv_down_price, iv_up_operator, iv_down_operator;
    LinearLayout ll_progressloading, ll_time, ll_price, ll_operator;
    /**
     * A schedule with no seat record gets this count, and the row click handler needs more than 0
     * seats, so such rows are listed but cannot be opened.
     */
    final int DEFAULT_AVAILABLE_SEAT_COUNT = 0;
    AdapterBusSearchResult mAdapter;
    ProgressBar pb_searching;
    ImageButton ib_yesterday, ib_tomorrow;
    Button bt_filter;

    int mProgressStatus = 0;
    Context mContext;
    /**
     * Taken once when the fragment is created; checkDateLimit compares against it, so the earliest
     * reachable day does not move while the fragment lives.
     */
    Date todayDate = new Date();
    /**
     * Starts as the same Date object as todayDate; executeSearch replaces the reference rather
     * than changing the object.
     */
    Date selectedDate = todayDate;

    /**
     * Written by the background search and read in onPostExecute; it keeps the previous response
     * when a search fails, which is why onPostExecute also checks the result flag.
     */
    EndUser_BusSearchResult busSearchResult = null;
    /**
     * Handed to the adapter once in onActivityCreated and afterwards only cleared, filled and
     * sorted in place, followed each time by notifyDataSetChanged.
     */
    ArrayList<BusResultDetail> busResultDetailArrList = new ArrayList<BusResultDetail>();

    /**
     * Id lookup tables rebuilt from each response; after the rows are built only the route and
     * operator tables keep their entries, and the filter button reads the operator table.
     */
    LongSparseArray<EndUser_Route> routeSparseArr = null;
    LongSparseArray<EndUser_Operator> operatorSparseArr = null;
    LongSparseArray<EndUser_OperatorRouteClass> operatorRouteClassSparseArr = null;
    HashMap<String, EndUser_AvailableSeat> availableSeatHashMap = null;
    HashMap<String, EndUser_Fare> fareHashMap = null;
    EndUser_Schedule[] scheduleArray = null;

    /**
     * Runs on the AsyncTask's worker thread and does the network call there. Returns true only
     * when searchBuses returned without an IOException; the response itself is left in
     * busSearchResult for the UI thread.
     */
    final boolean onRequestBusSearch() {

        RemoteDataHandler dh = new RemoteDataHandler(mContext);
        boolean returnVal = false;
        String dateStr;
        try {
            dateStr = PrefUtils.SDF_YYYY_MM_DD.format(selectedDate);
            busSearchResult = dh.searchBuses(activityRouteResults.getFromCityId(), activityRouteResults.getToCityId(),
                    dateStr, activityRouteResults.isForeigner());
            returnVal = true;
        } catch (IOException e) {

            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Price order uses the difference of the two fares, so only its sign matters: fares 3000 and
     * 5000 give -2000 and put 3000 first.
     */
    private static Comparator<BusResultDetail> departPriceAscComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return lhs.getFare() - rhs.getFare();
        }
    };
    private static Comparator<BusResultDetail> departPriceDescComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return rhs.getFare() - lhs.getFare();
        }
    };
    /**
     * Operator order is String.compareTo on the operator names, so it is case-sensitive and both
     * names must be non-null.
     */
    private static Comparator<BusResultDetail> departOperatorAscComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return lhs.getOperatorName().compareTo(rhs.getOperatorName());
        }
    };
    private static Comparator<BusResultDetail> departOperatorDescComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return rhs.getOperatorName().compareTo(lhs.getOperatorName());
        }
    };

    /**
     * Time order is the natural compareTo of the depart time values, ascending here and reversed
     * in the next comparator.
     */
    private static Comparator<BusResultDetail> departTimeAscComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return lhs.getDepartTime().compareTo(rhs.getDepartTime());
        }
    };
    private static Comparator<BusResultDetail> departTimeDescComparator = new Comparator<BusResultDetail>() {

        @Override
        public int compare(BusResultDetail lhs, BusResultDetail rhs) {

            return rhs.getDepartTime().compareTo(lhs.getDepartTime());
        }
    };

    /**
     * Hides all six sort arrows; each sort branch calls this first so that only the one arrow it
     * then shows is visible.
     */
    void setAscDescViewGone() {

        iv_up_time.setVisibility(View.GONE);
        iv_down_time.setVisibility(View.GONE);
        iv_up_price.setVisibility(View.GONE);
        iv_down_price.setVisibility(View.GONE);
        iv_up_operator.setVisibility(View.GONE);
        iv_down_operator.setVisibility(View.GONE);
    }

    void setTimeImageViewInvisible() {

        iv_up_time.setVisibility(View.GONE);
        iv_down_time.setVisibility(View.GONE);
    }

    /**
     * Picks the English or the default string resources for the headers, empty label and filter
     * button from the language preference.
     */
    public void changeLanguageDisplay() {

        if (PrefUtils.isUsingLanguageEnglish(mContext)) {
            tv_operator_label.setText(R.string.atDetailBusOperator_eng);
            tv_time_label.setText(R.string.atSearchTime_eng);
            tv_price_label.setText(R.string.atSearchPrice_eng);
            tv_empty.setText(R.string.EmptyOflbl_eng);
            bt_filter.setText(R.string.atSearchFilter_eng);
        } else {
            tv_operator_label.setText(R.string.atDetailBusOperator);
            tv_time_label.setText(R.string.atSearchTime);
            tv_price_label.setText(R.string.atSearchPrice);
            tv_empty.setText(R.string.EmptyOflbl);
            bt_filter.setText(R.string.atSearchFilter);
        }
    }

    /**
     * The previous-day button is off when the selected day is the day the fragment was created;
     * the next-day button is on only while UIUtils.isWithinTwoMonth accepts the selected time.
     */
    void checkDateLimit() {

        if (UIUtils.isSameDay(selectedDate.getTime(), todayDate.getTime())) {
            ib_yesterday.setEnabled(false);
        } else {
            ib_yesterday.setEnabled(true);
        }

        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.get(Calendar.WEEK_OF_MONTH));
        if (UIUtils.isWithinTwoMonth(selectedDate.getTime())) {
            ib_tomorrow.setEnabled(true);
        } else {
            ib_tomorrow.setEnabled(false);
        }

    }

    /**
     * Sets the date and its label before the search starts, so the header shows the new day while
     * results load; every date change and the first load come through here.
     */
    void executeSearch(Date date) {

        selectedDate = date;
        checkDateLimit();
        tv_travelDate.setText(PrefUtils.SDF_EEEE_MMMM_DD_YYYY.format(selectedDate));

        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean result = onRequestBusSearch();
                return result;
            }

            @Override
            protected void onPreExecute() {

                // Both day buttons are disabled while loading so no second search can be started
                // from them until onPostExecute re-enables them through checkDateLimit.
                tv_empty.setVisibility(View.GONE);
                ib_yesterday.setEnabled(false);
                ib_tomorrow.setEnabled(false);
                ll_progressloading.setVisibility(View.VISIBLE);
                ll_progressloading.bringToFront();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPostExecute(Boolean result) {

                // Everything below runs on the UI thread after the worker finishes, whether the
                // search succeeded or not.
                ll_progressloading.setVisibility(View.GONE);
                checkDateLimit();

                // Old rows and lookup entries are dropped first, so a failed search leaves an
                // empty list rather than the previous day's buses.
                if (busResultDetailArrList != null) {
                    busResultDetailArrList.clear();
                }

                if (routeSparseArr != null) {
                    routeSparseArr.clear();
                } else {
                    routeSparseArr = new LongSparseArray<>();
                }

                if (availableSeatHashMap != null) {
                    availableSeatHashMap.clear();
                } else {
                    availableSeatHashMap = new HashMap<>();
                }

                if (fareHashMap != null) {
                    fareHashMap.clear();
                } else {
                    fareHashMap = new HashMap<>();
                }

                if (operatorRouteClassSparseArr != null) {
                    operatorRouteClassSparseArr.clear();
                } else {
                    operatorRouteClassSparseArr = new LongSparseArray<>();
                }

                if (operatorSparseArr != null) {
                    operatorSparseArr.clear();
                } else {
                    operatorSparseArr = new LongSparseArray<>();
                }

                // If the search failed, or busSearchResult is null or not successful, the list
                // stays empty and the empty label is shown.
                if (result && busSearchResult != null && busSearchResult.isSuccess()) {

                    // Each list from the response is indexed by its id so every schedule below can
                    // be joined by lookup; a later entry with the same id replaces an earlier one.
                    if (busSearchResult.getRoutes() != null) {
                        for (EndUser_Route r : busSearchResult.getRoutes()) {
                            routeSparseArr.put(r.getRouteId(), r);
                        }
                    }

                    if (busSearchResult.getOperators() != null) {
                        for (EndUser_Operator o : busSearchResult.getOperators()) {
                            operatorSparseArr.put(o.getOperatorId(), o);
                        }
                    }

                    if (busSearchResult.getOperatorRouteClasses() != null) {
                        for (EndUser_OperatorRouteClass rc : busSearchResult.getOperatorRouteClasses()) {

                            operatorRouteClassSparseArr.put(rc.getOperatorRouteClassId(), rc);
                        }
                    }

                    if (busSearchResult.getFares() != null) {
                        for (EndUser_Fare fare : busSearchResult.getFares()) {

                            // Fares are keyed by operator, route and bus class, for example
                            // operator 5, route 12, class 3 gives "5:12:3"; the schedule lookup
                            // further down builds the same key.
                            String key = fare.getOperatorId() + ":" + fare.getRouteId() + ":" + fare.getBusClassId();
                            fareHashMap.put(key, fare);
                        }
                    }

                    if (busSearchResult.getAvailableSeats() != null) {
                        for (EndUser_AvailableSeat availableSeat : busSearchResult.getAvailableSeats()) {

                            // Seat counts are keyed by operator and schedule, for example "5:40".
                            String key = availableSeat.getOperatorId()
                                    + ":" + availableSeat.getScheduleId();
                            availableSeatHashMap.put(key, availableSeat);
                        }
                    }

                    if (busSearchResult.getSchedules() != null) {

                        // A schedule becomes a row only if its operator is known, its route or a
                        // child of it is found, and a positive fare exists for the traveller type;
                        // a missing bus class or seat record still gives a row.
                        for (EndUser_Schedule es : busSearchResult.getSchedules()) {
                            BusResultDetail busDetail = new BusResultDetail();

                            // An operator is required because sorting by operator compares the
                            // row's operator name.
                            EndUser_Operator operator = operatorSparseArr.get(es.getOperatorId());
                            if (operator == null) {
                                continue;
                            } else {
                                busDetail.setOperatorId(es.getOperatorId());
                                busDetail.setOperatorName(operator.getName());
                                busDetail.setOperatorEngName(operator.getEngName());
                                if (operator.getEngName() != null) {
                                    busDetail.setOperatorEngName(operator.getEngName());
                                }
                            }

                            busDetail.setScheduleId(es.getScheduleId());
                            busDetail.setSeatPlanId(es.getSeatPlanId());
                            busDetail.setOperatorRouteClassId(es.getOperatorRouteClassId());
                            busDetail.setArrivalTime(es.getArrivalTime());
                            busDetail.setDepartTime(es.getDepartTime());
                            busDetail.setBusClassId(es.getBusClassId());
                            busDetail.setPromotionId(es.getPromotionId());
                            busDetail.setProName(es.getpDesc());
                            busDetail.setProAmt(es.getpAmt());
                            busDetail.setProPer(es.getpPer());

                            // A direct route id match is used first; the fallback below only runs
                            // when the schedule names a route absent from the table.
                            EndUser_Route r = routeSparseArr.get(es.getRouteId());
                            if (r != null) {
                                busDetail.setStartPointId(r.getStartPointId());
                                busDetail.setEndPointId(r.getEndPointId());
                                busDetail.setRouteNote(r.getRouteNote());
                                busDetail.setRouteId(r.getRouteId());
                            } else {

                                // No route with this id; use a route whose parent is the scheduled route
                                boolean isFound = false;
                                // Scans every route and does not stop at the first match, so if
                                // several routes have this parent, the last one in the table's key
                                // order sets the row's points, note and route id.
                                for (int i = 0; i < routeSparseArr.size(); i++) {

                                    r = routeSparseArr.valueAt(i);
                                    if (r.getParentRouteId() == es.getRouteId()) {
                                        busDetail.setStartPointId(r.getStartPointId());
                                        busDetail.setEndPointId(r.getEndPointId());
                                        busDetail.setRouteNote(r.getRouteNote());
                                        busDetail.setRouteId(r.getRouteId());
                                        isFound = true;
                                    }
                                }
                                if (!isFound) {
                                    continue;
                                }
                            }

                            // Uses the row's route id, which is the child route's id when the
                            // fallback matched, so the fare must be listed under that id.
                            String key = busDetail.getOperatorId() + ":" + busDetail.getRouteId()
                                    + ":" + busDetail.getBusClassId();
                            EndUser_Fare fare = fareHashMap.get(key);
                            if (fare != null) {
                                busDetail.setFareId(fare.getFareId());

                                // Foreigners are charged the foreigner one-way fare and locals the
                                // local one; a foreigner fare below 1 or a local fare of 0 or
                                // below drops the schedule.
                                if (activityRouteResults.isForeigner()) {
                                    if (fare.getForeignerOneWay() < 1) {
                                        continue;
                                    } else {
                                        busDetail.setFare(fare.getForeignerOneWay());
                                    }
                                } else {
                                    if (fare.getLocalOneWay() <= 0) {
                                        continue;
                                    } else {
                                        busDetail.setFare(fare.getLocalOneWay());
                                    }
                                }
                            } else {
                                continue;
                            }

                            // Looked up by the schedule's route class id; when absent the row
                            // keeps no class name but is still listed.
                            EndUser_OperatorRouteClass operatorRouteClass = operatorRouteClassSparseArr.get(es.getOperatorRouteClassId());
                            if (operatorRouteClass != null) {
                                busDetail.setBusClassName(operatorRouteClass.getBusClassName());
                                if (operatorRouteClass.getBusClassEngName() != null) {
                                    busDetail.setBusClassEngName(operatorRouteClass.getBusClassEngName());
                                }
                            }

                            // Reuses key for the seat lookup; with no record the row gets
                            // DEFAULT_AVAILABLE_SEAT_COUNT, that is 0.
                            key = busDetail.getOperatorId() + ":" + busDetail.getScheduleId();
                            EndUser_AvailableSeat availableSeat = availableSeatHashMap.get(key);
                            if (availableSeat != null) {
                                busDetail.setAvailableSeat(availableSeat.getAvailableSeats());
                            } else {
                                busDetail.setAvailableSeat(DEFAULT_AVAILABLE_SEAT_COUNT);
                            }
                            busResultDetailArrList.add(busDetail);
                        }
                    }
                }

                // These three tables are only needed while building rows; routes and operators
                // stay filled until the next search.
                operatorRouteClassSparseArr.clear();
                availableSeatHashMap.clear();
                fareHashMap.clear();
                // The new list is in the server's order, as on the first search: the arrows show
                // that first state again.
                setAscDescViewGone();
                iv_up_time.setVisibility(View.VISIBLE);
                // The adapter is told after the list is rebuilt; on an empty result the empty
                // label below is shown instead.
                mAdapter.notifyDataSetChanged();

                if (busResultDetailArrList.size() < 1) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Non-null here because onCreateView has returned the inflated layout.
        final View view = getView();
        tv_operator_label = (TextView) view.findViewById(R.id.tv_operator_label);
        tv_time_label = (TextView) view.findViewById(R.id.tv_time_label);
        tv_price_label = (TextView) view.findViewById(R.id.tv_price_label);
        tv_travelDate = (TextView) view.findViewById(R.id.tv_travelDate);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        ib_yesterday = (ImageButton) view.findViewById(R.id.ib_yesterday);
        ib_tomorrow = (ImageButton) view.findViewById(R.id.ib_tomorrow);
        iv_up_time = (ImageView) view.findViewById(R.id.iv_up_time);
        iv_down_time = (ImageView) view.findViewById(R.id.iv_down_time);
        iv_up_price = (ImageView) view.findViewById(R.id.iv_up_price);
        iv_down_price = (ImageView) view.findViewById(R.id.iv_down_price);
        iv_up_operator = (ImageView) view.findViewById(R.id.iv_up_operator);
        iv_down_operator = (ImageView) view.findViewById(R.id.iv_down_operator);
        ll_progressloading = (LinearLayout) view.findViewById(R.id.ll_progressloading);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        ll_operator = (LinearLayout) view.findViewById(R.id.ll_operator);
        lv_result = (ListView) view.findViewById(R.id.lv_result);
        bt_filter = (Button) view.findViewById(R.id.bt_filter);

        // The activity's shared Zawgyi typeface is set on every label that can show Myanmar text.
        tv_operator_label.setTypeface(activityRouteResults.getZawGyiTypeFace());
        tv_time_label.setTypeface(activityRouteResults.getZawGyiTypeFace());
        tv_price_label.setTypeface(activityRouteResults.getZawGyiTypeFace());
        tv_empty.setTypeface(activityRouteResults.getZawGyiTypeFace());
        bt_filter.setTypeface(activityRouteResults.getZawGyiTypeFace());

        ib_yesterday.setOnClickListener(this);
        ib_tomorrow.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_operator.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        bt_filter.setOnClickListener(this);

        // Marks time ascending as the initial state, matching what onPostExecute restores after
        // each search.
        iv_up_time.setVisibility(View.VISIBLE);

        // The adapter is built over busResultDetailArrList, the list that every search and sort
        // changes in place.
        mAdapter = new AdapterBusSearchResult(mContext, activityRouteResults, busResultDetailArrList);
        lv_result.setAdapter(mAdapter);
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BusResultDetail selectedBus = (BusResultDetail) parent.getItemAtPosition(position);
                // Rows with 0 seats, including those with no seat record, do nothing on click. The
                // date and chosen row go to the activity before ActivitySeatSelection starts.
                if (selectedBus.getAvailableSeat() > 0) {
                    activityRouteResults.setDepartDate(selectedDate);
                    activityRouteResults.setSelectedBusDetail(selectedBus);
                    Intent intent = new Intent(activityRouteResults, ActivitySeatSelection.class);
                    startActivity(intent);
                }
            }
        });

        changeLanguageDisplay();
        // Without a departure date from the activity no search runs and only the empty label
        // shows.
        if (activityRouteResults.getDepartDate() != null) {
            executeSearch(activityRouteResults.getDepartDate());
        } else {
            tv_empty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    /**
     * Day buttons search again on the adjacent day; header clicks re-sort the current rows without
     * a new search.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_yesterday:
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                // Calendar.add rolls over months and years, so going back from 1 January gives 31
                // December of the year before.
                c.add(Calendar.DAY_OF_YEAR, -1);

                executeSearch(c.getTime());
                break;
            case R.id.ib_tomorrow:
                c = Calendar.getInstance();
                c.setTime(selectedDate);
                c.add(Calendar.DAY_OF_YEAR, 1);

                executeSearch(c.getTime());
                break;
            case R.id.ll_time:

                // The header toggles on its own up arrow: if it shows, the list goes descending,
                // otherwise ascending. After a search the time arrow is up, so the first time
                // click sorts newest depart time first, while the first price or operator click
                // sorts ascending.
                if (iv_up_time.getVisibility() == View.VISIBLE) {
                    setAscDescViewGone();
                    iv_down_time.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departTimeDescComparator);
                } else {
                    setAscDescViewGone();
                    iv_up_time.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departTimeAscComparator);
                }
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.ll_price:

                if (iv_up_price.getVisibility() == View.VISIBLE) {
                    setAscDescViewGone();
                    iv_down_price.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departPriceDescComparator);
                } else {
                    setAscDescViewGone();
                    iv_up_price.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departPriceAscComparator);
                }
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.ll_operator:

                if (iv_up_operator.getVisibility() == View.VISIBLE) {
                    setAscDescViewGone();
                    iv_down_operator.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departOperatorDescComparator);
                } else {
                    setAscDescViewGone();
                    iv_up_operator.setVisibility(View.VISIBLE);
                    Collections.sort(busResultDetailArrList, departOperatorAscComparator);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_filter:
                // The filter hands the search's operators on to its operator list.
                ArrayList<EndUser_Operator> operators = new ArrayList<EndUser_Operator>();
                // Before any search finishes the operator table is still null and the filter gets
                // an empty list.
                if (operatorSparseArr != null) {
                    operators.addAll(FragmentOperatorList.list(operatorSparseArr));
                }
                // The operator list travels as an ArrayList extra under the key "operators".
                startActivity(new Intent(activityRouteResults, ActivityFilter.class).putExtra("operators", operators));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Cached here because onActivityCreated and the background search both use the activity
        // and its context.
        activityRouteResults = (ActivityRouteResults) getActivity();
        mContext = activityRouteResults;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_route_result, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics tracking for the host activity; onStop ends it, so the two calls stay
        // paired with the fragment's visible lifetime.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());


    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }
}
