/*
 * Builds and submits a form that publishes an appointment activity: a title, content, a clinic
 * address, tags, participant limits and four timestamps, which are posted through the Retrofit
 * service. On success the screen closes with RESULT_OK. On creation it binds its views, registers
 * with EventBus and prefills the sign-up and appointment times. The clinic and tag choosers are
 * separate activities, and their choices come back as EventBus events that fill selectedClinic and
 * selectedDisease. The four time fields share one date-time picker, whose callback writes the
 * chosen value back through a DateSelectListener. Saving needs both events to have arrived, and
 * the EventBus registration is released in onDestroy.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendAppointmentActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_join_start)
    TextView etJoinStart;
    @BindView(R.id.et_join_end)
    TextView etJoinEnd;
    @BindView(R.id.et_appointment_start)
    TextView etAppointmentStart;
    @BindView(R.id.et_appointment_end)
    TextView etAppointmentEnd;
    @BindView(R.id.et_max_number)
    EditText etMaxNumber;
    @BindView(R.id.et_min_number)
    EditText etMinNumber;
    @BindView(R.id.et_tags)
    TextView etTags;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Set only by onAppointmentClinicResult. It stays null until a clinic event arrives, which
     * blocks saving, and its roomId and clinicId go into the request.
     */
    private SelAppointmentClinicActivity.SelectedClinicEvent selectedClinic;

    /**
     * Starts for a result, so the caller's onActivityResult gets RESULT_OK after a successful
     * publish.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SendAppointmentActivity.class), requestCode);
    }


    /**
     * Set only by onDiseaseSelectedResult. Its ids become the tags argument of the request, and
     * while it is null saving is refused.
     */
    private DiseaseSelectedActivity.DiseaseSelectionResult selectedDisease;

    /**
     * Moves the given Calendar forward one hour in place, then formats it with the minutes and
     * seconds written as literal zeros. So 14:35 gives that day's 15:00:00, and 23:20 rolls over
     * to the next day's 00:00:00.
     */
    private String formatNextHour(Calendar c) {
        c.add(Calendar.HOUR_OF_DAY, 1);
        Date day = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        return sdf.format(day);
    }

    /**
     * The time part of the pattern is literal text, so any time of day maps to 00:00:00 of the
     * same date.
     */
    private String formatDayStart(Calendar c) {
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        return sdf.format(date);
    }

    /**
     * Reads the same yyyy-MM-dd HH:mm:ss text that the time fields display. If the text does not
     * parse, it prints the stack trace and returns null.
     */
    private Calendar parseDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            Calendar cc = Calendar.getInstance();
            cc.setTime(date);
            return cc;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds whole days and truncates to midnight. For example, a value at 15:00:00 plus 7 gives the
     * date seven days later at 00:00:00. Unparseable input gives an empty string.
     */
    private String addDays(String dateTime, int days) {
        Calendar ca = parseDateTime(dateTime);
        if (ca != null) {
            ca.add(Calendar.DAY_OF_YEAR, days);
            return formatDayStart(ca);
        }
        return "";
    }

    /**
     * Sign-up opens at the next full hour and closes at midnight seven days later. The appointment
     * runs from midnight eight days later to midnight nine days later, so each window follows the
     * one before it.
     */
    private void initDefaultTimes() {
        String s = formatNextHour(Calendar.getInstance());
        etJoinStart.setText(s);

        etJoinEnd.setText(addDays(s, 7));

        etAppointmentStart.setText(addDays(s, 8));

        etAppointmentEnd.setText(addDays(s, 9));
    }

    /**
     * Picker callback for the sign-up start. It writes the full seconds format, so parseDateTime
     * can read the value back on the next tap.
     */
    private void showJoinStart(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        etJoinStart.setText(sdf.format(date));
    }

    /**
     * Picker callback for the sign-up end, written in the same format parseDateTime expects.
     */
    private void showJoinEnd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        etJoinEnd.setText(sdf.format(date));
    }

    /**
     * Picker callback for the appointment start. The appointment-end picker later reads this value
     * as its lower bound.
     */
    private void showAppointmentStart(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        etAppointmentStart.setText(sdf.format(date));
    }

    /**
     * Picker callback for the appointment end, written in the same format parseDateTime expects.
     */
    private void showAppointmentEnd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        etAppointmentEnd.setText(sdf.format(date));
    }

    /**
     * Delivered on the main thread when the clinic chooser posts its event. The whole event is
     * kept for the ids needed on save, and the label is shown as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentClinicResult(SelAppointmentClinicActivity.SelectedClinicEvent event) {
        if (event != null) {
            this.selectedClinic = event;
            etAddress.setText(event.label + "");
        }
    }

    /**
     * Delivered on the main thread from the tag chooser. The event is kept for its ids, and its
     * names are displayed in the tags field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult event) {
        if (event != null) {
            this.selectedDisease = event;
            etTags.setText(event.names + "");
        }
    }

    /**
     * The ids are sent as strings and the other arguments are passed on in the order received. A
     * success code shows a toast, sets RESULT_OK and finishes. Any other code shows the server
     * message and leaves the form open so it can be resubmitted.
     */
    private void submitAppointment(String name, String content, String startTime, String endTime, String signStartTime, String signEndTime, int roomId, int clinicId, String maxNumber, String minNumber, String tags) {
        RetrofitClient.getInstance().getService().addAppointment(name, content, startTime, endTime, signStartTime, signEndTime, roomId + "", clinicId + "", maxNumber, minNumber, tags).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.code == BaseResponse.SUCCESS) {
                            ToastUtils.showShort("发布成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort(data.message);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_appointment);
        // Binding has to come before initDefaultTimes, which writes into the bound text views.
        ButterKnife.bind(this);
        // Registering here lets events posted by the chooser activities reach this screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        initDefaultTimes();
        titleBarView.setOnLeftBtnClickListener(this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * One handler serves every tappable view. Address and tags open chooser activities and return.
     * The four time fields pick an initial value, a lower bound and a writer, then break to the
     * picker call. Save validates the form and submits it.
     */
    @OnClick({R.id.et_address, R.id.et_join_start, R.id.et_join_end, R.id.et_appointment_start, R.id.et_appointment_end, R.id.et_tags, R.id.btn_save})
    public void onViewClicked(View view) {
        // The default lower bound is one hour from now, used by both start fields. Both end fields
        // replace it with their own start value, so an end cannot be picked earlier than its
        // start.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        Date minTime = start.getTime();
        Date selectedTime;
        DateSelectListener listener;
        switch (view.getId()) {
            case R.id.et_address:
                // Hands the current appointment start and end text to the clinic chooser. The
                // choice returns through onAppointmentClinicResult, not through an activity
                // result.
                SelAppointmentClinicActivity.start(context, etAppointmentStart.getText().toString(), etAppointmentEnd.getText().toString());
                return;
            case R.id.et_join_start:
                String joinStart = etJoinStart.getText().toString();
                // An empty field opens the picker at the current time; otherwise the picker opens
                // at the value already shown.
                selectedTime = (StringUtils.isEmpty(joinStart) ? Calendar.getInstance() : parseDateTime(joinStart)).getTime();
                listener = this::showJoinStart;
                break;
            case R.id.et_join_end:
                String joinEnd = etJoinEnd.getText().toString();
                // The sign-up end is bounded below by the sign-up start currently displayed.
                minTime = parseDateTime(etJoinStart.getText().toString()).getTime();
                selectedTime = (StringUtils.isEmpty(joinEnd) ? Calendar.getInstance() : parseDateTime(joinEnd)).getTime();
                listener = this::showJoinEnd;
                break;
            case R.id.et_appointment_start:
                String appointmentStart = etAppointmentStart.getText().toString();
                selectedTime = (StringUtils.isEmpty(appointmentStart) ? Calendar.getInstance() : parseDateTime(appointmentStart)).getTime();
                listener = this::showAppointmentStart;
                break;
            case R.id.et_appointment_end:
                String appointmentEnd = etAppointmentEnd.getText().toString();
                // The appointment end is bounded below by the appointment start currently
                // displayed.
                minTime = parseDateTime(etAppointmentStart.getText().toString()).getTime();
                selectedTime = (StringUtils.isEmpty(appointmentEnd) ? Calendar.getInstance() : parseDateTime(appointmentEnd)).getTime();
                listener = this::showAppointmentEnd;
                break;
            case R.id.et_tags:
                // Passes the displayed tag names to the tag chooser; the result comes back through
                // onDiseaseSelectedResult.
                DiseaseSelectedActivity.launch(context, etTags.getText().toString());
                return;
            // Checks run in form order and stop at the first missing item, each with its own
            // toast. The participant limits are only checked for being non-empty; they are not
            // parsed or compared.
            case R.id.btn_save:
                String title = etTitle.getText().toString().trim();
                if (StringUtils.isEmpty(title)) {
                    ToastUtils.showShort("请输入活动标题");
                    return;
                }
                String content = etContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入活动内容");
                    return;
                }
                if (selectedClinic == null) {
                    ToastUtils.showShort("请选择活动地址");
                    return;
                }
                String maxNumber = etMaxNumber.getText().toString().trim();
                if (StringUtils.isEmpty(maxNumber)) {
                    ToastUtils.showShort("请输入人数上限");
                    return;
                }
                String minNumber = etMinNumber.getText().toString().trim();
                if (StringUtils.isEmpty(minNumber)) {
                    ToastUtils.showShort("请输入人数下限");
                    return;
                }
                if (selectedDisease == null) {
                    ToastUtils.showShort("请选择标签");
                    return;
                }
                // The four times are sent exactly as displayed, either the defaults from
                // initDefaultTimes or a picker result.
                String joinStartTime = etJoinStart.getText().toString();
                String joinEndTime = etJoinEnd.getText().toString();
                String appointmentStartTime = etAppointmentStart.getText().toString();
                String appointmentEndTime = etAppointmentEnd.getText().toString();
                submitAppointment(title, content, joinStartTime, joinEndTime, appointmentStartTime, appointmentEndTime, selectedClinic.roomId, selectedClinic.clinicId, maxNumber, minNumber, selectedDisease.ids);
                return;
            default:
                return;
        }
        // Reached only from the four time cases, each of which has set selectedTime and listener.
        // No upper bound is passed.
        showDateTimePicker(null, minTime, selectedTime, listener);
    }

    /**
     * The picker hands the chosen Date to one of the four show methods through this callback.
     */
    public interface DateSelectListener {
        void onDateSelected(Date date);
    }


    /**
     * Opens a dialog picker that shows year, month, day and hour, with minutes and seconds hidden.
     * The range starts at minDate and ends at maxDate, and a null maxDate leaves the upper end
     * open. nowDate sets the starting position, and the chosen Date is passed to l.
     */
    public void showDateTimePicker(final Date maxDate, final Date minDate, final Date nowDate, final DateSelectListener l) {
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = null;
        if (minDate == null) {
            minCalendar = null;
        } else {
            minCalendar.setTime(minDate);
        }
        minCalendar.setTime(minDate);
        if (maxDate != null) {
            maxCalendar = Calendar.getInstance();
            maxCalendar.setTime(maxDate);
        }
        TimePickerView pvTime = new TimePickerBuilder(context, (Date date, View v) -> {//选中事件回调
            l.onDateSelected(date);
        }).setType(new boolean[]{true, true, true, true, false, false}).setContentTextSize(20)//年月日时分秒 的显示与否
                .setDividerColor(0xffD6D6D6).setBgColor(0xffEBEBEB).isDialog(true).setTitleBgColor(0xffffffff).setTitleColor(0xffCCCCCC)
                .setCancelColor(0xff353535).setRangDate(minCalendar, maxCalendar).setSubmitColor(0xff353535).build();
        // When nowDate is null the picker opens at the current time.
        Calendar nn = Calendar.getInstance();
        if (nowDate != null) nn.setTime(nowDate);
        pvTime.setDate(nn);
        pvTime.show();
    }


}
