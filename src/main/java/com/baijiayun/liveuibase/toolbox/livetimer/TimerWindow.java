/*
 * Runs a timer control window that reads a duration from text fields and sends start, pause and
 * end requests to a presenter, which then updates the window through the view callbacks below.
 * Portrait uses four single-digit fields (minute tens and units, second tens and units), while
 * landscape uses two two-digit fields. The shared timerState holds the last state given to
 * setButtonState, and it decides whether the publish button pauses or starts. setPresenter must
 * run before any button click, because the click handlers use presenter without a check.
 */
package com.baijiayun.liveuibase.toolbox.livetimer;

import android.content.Context;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.utils.BaseUIUtils;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.UtilsKt;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

public class TimerWindow extends BaseWindow implements TimerContract.View {
    /**
     * Empty until setButtonState stores "start", "pause" or "continue"; any other non-empty string
     * is stored as well.
     */
    private String timerState = "";
    private TimerContract.Presenter presenter;
    private CheckedTextView tvCountDown;
    private CheckedTextView tvCountUp;
    private EditText etMin;
    private EditText etMinUnits;
    private EditText etSecond;
    private EditText etSecondUnits;
    private CheckedTextView tvPublish;
    /**
     * Only the "start" state sets this to true; the running and paused states lock the fields and
     * the mode tabs.
     */
    private boolean canEditable = true;
    private Context context;
    private SoundPool soundPool;

    public TimerWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected View onCreateView(Context context) {
        // Only landscape gets a shadow and can be dragged. Portrait gets rounded top corners only,
        // and touch stays off unless setAllowMove turns it on.
        setNeedShowShadow(!DisplayUtils.isPortrait(context));
        View view = View.inflate(context, R.layout.bjy_base_fragment_timer, null);
        if (DisplayUtils.isPortrait(context)) {
            view.setBackground(new DrawableBuilder()
                    .rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                    .cornerRadii(Math.round(UtilsKt.getDp(12)), Math.round(UtilsKt.getDp(12)), 0, 0)
                    .build());
            allowTouch = false;
        } else {
            view.setBackground(ThemeDataUtil.getCommonWindowBg(context));
            allowTouch = true;
        }
        return view;
    }

    /**
     * Portrait example: fields 1,2,3,4 give 12 minutes and 34 seconds, so 754. Landscape example:
     * "05" and "30" give 330. If a field fails to parse, the values already assigned are kept. So
     * if minutes parse but seconds do not, the seconds count as 0. If minutes fail, the result is
     * 0, which isLegal rejects.
     */
    private long getTimerSeconds() {
        long seconds = 0;
        long minutes = 0;
        try {
            if (DisplayUtils.isPortrait(context)) {
                minutes = Long.parseLong(etMin.getText().toString()) * 10L + Long.parseLong(etMinUnits.getText().toString());
                seconds = Long.parseLong(etSecond.getText().toString()) * 10L + Long.parseLong(etSecondUnits.getText().toString());
            } else {
                minutes = Long.parseLong(etMin.getText().toString());
                seconds = Long.parseLong(etSecond.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return minutes * 60 + seconds;
    }

    private void init() {
        tvPublish = (CheckedTextView) $.id(R.id.tv_publish).view();
        if (DisplayUtils.isPortrait(context)) {
            // Portrait splits each value into a tens field and a units field, so the units fields
            // need the same colours and listeners.
            etMin = (EditText) $.id(R.id.dialog_timer_et_min_first).view();
            etMinUnits = (EditText) $.id(R.id.dialog_timer_et_min_second).view();
            etSecond = (EditText) $.id(R.id.dialog_timer_et_second_first).view();
            etSecondUnits = (EditText) $.id(R.id.dialog_timer_et_second_second).view();

            etMinUnits.setTextColor(ThemeDataUtil.getColorSelectMainText2Warning(context));
            etSecondUnits.setTextColor(ThemeDataUtil.getColorSelectMainText2Warning(context));
            etMinUnits.setOnFocusChangeListener(focusChangeListener);
            etSecondUnits.setOnFocusChangeListener(focusChangeListener);
            etMinUnits.setOnEditorActionListener(editorActionListener);
            etSecondUnits.setOnEditorActionListener(editorActionListener);
        } else {
            etMin = (EditText) $.id(R.id.dialog_timer_et_min).view();
            etSecond = (EditText) $.id(R.id.dialog_timer_et_second).view();
        }

        etMin.setTextColor(ThemeDataUtil.getColorSelectMainText2Warning(context));
        etSecond.setTextColor(ThemeDataUtil.getColorSelectMainText2Warning(context));


        tvCountDown = (CheckedTextView) $.id(R.id.dialog_timer_tv_count_down).view();
        tvCountUp = (CheckedTextView) $.id(R.id.dialog_timer_tv_count_up).view();
        etMin.setOnFocusChangeListener(focusChangeListener);
        etSecond.setOnFocusChangeListener(focusChangeListener);
        etMin.setOnEditorActionListener(editorActionListener);
        etSecond.setOnEditorActionListener(editorActionListener);

        // In the running ("pause") state a click pauses. pause switches to "continue", which sets
        // canEditable to false, so the tabs end up disabled. Any other state starts or resumes.
        $.id(R.id.tv_publish).clicked(v -> {
            if (timerState.equals(TIMER_PAUSE)) {
                pause();
                setTabClickable(canEditable);
            } else {
                publish(getTimerSeconds());
            }
        });

        ((CheckedTextView) $.id(R.id.tv_publish).view()).setTextColor(ThemeDataUtil.getColorCheckWhite2MainText(context));
        // Zeroes the fields and resets the button to "start", which already hides the end button.
        $.id(R.id.dialog_end).clicked(v -> {
            presenter.requestTimerEnd();
            reset();
            $.id(R.id.dialog_end).gone();
        });

        $.id(R.id.dialog_timer_exit).clicked(v -> routerListener.onDismissAdminTimer());

        // The two tabs act as a radio pair, and isCountDown reads only the count-down tab.
        tvCountDown.setOnClickListener(v -> {
            tvCountUp.setChecked(false);
            tvCountDown.setChecked(true);
        });
        tvCountUp.setOnClickListener(v -> {
            tvCountUp.setChecked(true);
            tvCountDown.setChecked(false);
        });
    }

    public void setAllowMove(boolean allow) {
        allowTouch = allow;
    }


    /**
     * When a field loses focus its text is normalised: empty becomes 0, landscape pads to two
     * digits ("7" becomes "07"), and portrait writes the plain number. When a field gains focus,
     * the cursor moves to the end.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                if (!hasFocus) {
                    int number = 0;
                    if (editText.getText().length() > 0) {
                        number = Integer.parseInt(editText.getText().toString());
                    }
                    if (DisplayUtils.isPortrait(context)) {
                        editText.setText(String.valueOf(number));
                    } else {
                        // landscape fields show two digits
                        String string = String.valueOf(number);
                        while (string.length() < 2) {
                            string = "0" + string;
                        }
                        editText.setText(string);
                    }
                } else {
                    editText.setSelection(editText.getText().length());
                }
                // Only the landscape minutes field has this id. Leaving it moves focus to the
                // seconds field and opens the keyboard there.
                if (v.getId() == R.id.dialog_timer_et_min && !hasFocus) {
                    etSecond.requestFocus();
                    showInput(context, etSecond);
                }
            }
        }
    };

    /**
     * Clearing focus triggers the focus listener's normalisation. Returning false leaves the
     * editor action to its default handling.
     */
    TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        v.clearFocus();
        return false;
    };

    private static final String TIMER_PAUSE = "pause";

    /**
     * The button switches to "continue" before the request goes out. The stored duration is sent
     * again, not the value now in the fields.
     */
    private void pause() {
        setButtonState("continue");
        presenter.requestTimerPause(0, duration, isCountDown());
    }

    private long duration;

    /**
     * Rejects a total of zero with a toast that names the current mode.
     */
    private void publish(long time) {
        if (!isLegal()) {
            showToastMessage(getString(R.string.timer_error_tip, getString(isCountDown() ? R.string.timer_countdown : R.string.timer_countup)));
            return;
        }
        // The duration is taken from the fields only in the "start" state. Otherwise the previous
        // duration is resent, so resuming keeps the original length.
        if (timerState.equals("start")) {
            this.duration = time;
        }
        presenter.requestTimerStart(0, duration, isCountDown());
    }

    private boolean isCountDown() {
        return tvCountDown.isChecked();
    }

    /**
     * Reads the fields, not the stored duration.
     */
    private boolean isLegal() {
        return getTimerSeconds() > 0;
    }

    private void reset() {
        setTimer(0);
        setButtonState("start");
    }


    private void setTabClickable(boolean clickable) {
        $.id(R.id.dialog_timer_tv_count_down).view().setEnabled(clickable);
        $.id(R.id.dialog_timer_tv_count_up).view().setEnabled(clickable);
    }


    /**
     * Enabling the fields also clears the warning highlight that showViewWarning sets.
     */
    private void showEditable(boolean editable) {
        if (DisplayUtils.isPortrait(context)) {
            etMinUnits.setEnabled(editable);
            etSecondUnits.setEnabled(editable);
        }
        etMin.setEnabled(editable);
        etSecond.setEnabled(editable);
        tvCountDown.setEnabled(editable);
        tvCountUp.setEnabled(editable);
        // Unselecting resets the warning look.
        if (editable) {
            if (DisplayUtils.isPortrait(context)) {
                etMinUnits.setSelected(false);
                etSecondUnits.setSelected(false);
            }
            etMin.setSelected(false);
            etSecond.setSelected(false);
        }
    }

    public static void showInput(Context context, View view) {
        // Asks the system input method service to show the keyboard for the given view, with no
        // flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from the presenter subscribed in setPresenter and frees any sound still
        // loaded.
        super.onDestroy();
        presenter.unSubscribe();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void setButtonState(String state) {
        // Null or empty input is ignored. An unknown non-empty value changes neither the labels
        // nor canEditable, but it still becomes timerState and re-applies editability.
        if (TextUtils.isEmpty(state)) return;
        switch (state) {
            case "start":
                canEditable = true;
                showTimerPause(false);
                tvPublish.setText(getString(R.string.timer_start));
                $.id(R.id.dialog_end).gone();
                break;
            case TIMER_PAUSE:
                canEditable = false;
                showTimerPause(false);
                tvPublish.setText(getString(R.string.live_timer_pause_count));
                $.id(R.id.dialog_end).visible();
                break;
            case "continue":
                canEditable = false;
                showTimerPause(true);
                tvPublish.setText(getString(R.string.timer_continue));
                $.id(R.id.dialog_end).visible();
                break;
        }
        // Stored after the switch, so the publish click handler sees the new state.
        timerState = state;
        showEditable(canEditable);
    }

    @Override
    public void setTimer(long seconds) {
        // Example: 754 seconds gives min 12 and second 34.
        long min = seconds / 60;
        long second = seconds % 60;
        if (DisplayUtils.isPortrait(context)) {
            // Portrait writes digits 1,2,3,4 for 754. At 100 minutes or more, min / 10 puts two or
            // more digits into the tens field.
            etMin.setText(String.valueOf(min / 10));
            etMinUnits.setText(String.valueOf(min % 10));
            etSecond.setText(String.valueOf(second / 10));
            etSecondUnits.setText(String.valueOf(second % 10));
        } else {
            // Landscape pads values below 10, so 754 shows "12" and "34" and 65 shows "01" and
            // "05". Minutes of 100 or more show three digits.
            etMin.setText(String.valueOf(min < 10 ? "0" + min : min));
            etSecond.setText(String.valueOf(second < 10 ? "0" + second : second));
        }
    }

    @Override
    public void showCountDown(boolean countDown) {
        // Sets the tabs from presenter state without going through their click handlers.
        tvCountDown.setChecked(countDown);
        tvCountUp.setChecked(!countDown);
    }

    @Override
    public void showTimerPause(boolean isPause) {
        // Swaps the title between the pause tip and the normal timer title.
        $.id(R.id.dialog_base_title).text(getString(isPause ? R.string.timer_pause_tip : R.string.timer));
    }

    @Override
    public void showTimerEnd() {
        // Releases any earlier chime before starting a new one, and keeps the new pool so
        // onDestroy can release it.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = BaseUIUtils.playAudio(context, R.raw.timer_end);

        // After the end sound starts, the fields return to zero and the button returns to "start".
        reset();
    }

    @Override
    public void setPresenter(TimerContract.Presenter presenter) {
        this.presenter = presenter;
        // Subscribes as soon as the presenter is attached.
        presenter.subscribe();
    }

    @Override
    public void showViewWarning(boolean warning) {
        // Marks the fields selected so the warning text colour set in init shows.
        // showEditable(true) clears this.
        if (DisplayUtils.isPortrait(context)) {
            etMinUnits.setSelected(warning);
            etSecondUnits.setSelected(warning);
        }
        etMin.setSelected(warning);
        etSecond.setSelected(warning);
    }

}
