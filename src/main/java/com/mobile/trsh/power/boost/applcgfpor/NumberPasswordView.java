/*
 * Shows a four-digit PIN pad with two input paths. Keypad buttons write digits into four display
 * slots through addDigit and currentIndex. A watcher on the last slot then either runs a
 * set-and-confirm flow that stores the PIN under passwordKey, or hands the entry to an
 * OnFinishInputListener, depending on the passwordSetKey preference. Four EditText fields share a
 * second watcher that moves focus from field to field and checks the fourth entry against the
 * stored PIN. Both paths add to the same retryCount, and the context is cast to Activity, so the
 * view must be hosted in one.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.util.AppHelper;

public class NumberPasswordView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private EditText firstInput, secondInput, thirdInput, fourthInput;
    private View rootView;
    private String enteredPassword;
    private TextView errorText;
    private PasswordCallback passwordCallback;
    /**
     * Completed entries allowed on the EditText path before the host Activity is finished;
     * compared with retryCount using >, so the default 5 ends the Activity on the sixth entry.
     */
    private int maxRetryCount = 5;
    private TextWatcher inputWatcher;

    /**
     * Per slot, passViews hold the digit text, dotBeforeViews an empty marker and dotAfterViews a
     * filled marker; addDigit, delete and the delayed reset always switch the two markers
     * together.
     */
    private TextView[] passViews;
    private ImageView[] dotBeforeViews;
    private ImageView[] dotAfterViews;
    private TextView hintView;
    /**
     * Completed entries over this view's lifetime; both input paths increment it and nothing
     * resets it.
     */
    private int retryCount = 0;
    /**
     * Index of the last filled slot, -1 when none; it stays within -1..3 and marks the slot that
     * delete clears.
     */
    private int currentIndex = -1;

    // While setting a password: true after the first entry, waiting for the confirmation entry
    private boolean awaitingConfirm;
    /**
     * First entry of the set flow, kept to compare with the confirmation; each new first entry
     * overwrites it.
     */
    private String firstPassword;

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        // Runs after initViews, because setNumberButtonsEnabled does nothing while rootView is
        // still null.
        setNumberButtonsEnabled(true);
    }

    public void initViews() {
        // Inflates into this FrameLayout itself, so findViewById on rootView and on this view
        // reach the same children.
        rootView = inflate(context, R.layout.view_number_password, this);

        hintView = (TextView) rootView.findViewById(R.id.tv_name);

        rootView.findViewById(R.id.bt_del).setOnClickListener(this);

        passViews = new TextView[4];
        dotBeforeViews = new ImageView[4];
        dotAfterViews = new ImageView[4];

        passViews[0] = rootView.findViewById(R.id.tv_pass1);
        passViews[1] = rootView.findViewById(R.id.tv_pass2);
        passViews[2] = rootView.findViewById(R.id.tv_pass3);
        passViews[3] = rootView.findViewById(R.id.tv_pass4);
        dotBeforeViews[0] = rootView.findViewById(R.id.img_pass_before1);
        dotBeforeViews[1] = rootView.findViewById(R.id.img_pass_before2);
        dotBeforeViews[2] = rootView.findViewById(R.id.img_pass_before3);
        dotBeforeViews[3] = rootView.findViewById(R.id.img_pass_before4);
        dotAfterViews[0] = rootView.findViewById(R.id.img_pass1);
        dotAfterViews[1] = rootView.findViewById(R.id.img_pass2);
        dotAfterViews[2] = rootView.findViewById(R.id.img_pass3);
        dotAfterViews[3] = rootView.findViewById(R.id.img_pass4);

        firstInput = findViewById(R.id.et_input1);
        secondInput = findViewById(R.id.et_input2);
        thirdInput = findViewById(R.id.et_input3);
        fourthInput = findViewById(R.id.et_input4);

        // The shared watcher must exist before it is registered on the four fields below.
        initInputWatcher();

        firstInput.addTextChangedListener(inputWatcher);
        secondInput.addTextChangedListener(inputWatcher);
        thirdInput.addTextChangedListener(inputWatcher);
        fourthInput.addTextChangedListener(inputWatcher);

        rootView.findViewById(R.id.bt_0).setOnClickListener(this);
        rootView.findViewById(R.id.bt_1).setOnClickListener(this);
        rootView.findViewById(R.id.bt_2).setOnClickListener(this);
        rootView.findViewById(R.id.bt_3).setOnClickListener(this);
        rootView.findViewById(R.id.bt_4).setOnClickListener(this);
        rootView.findViewById(R.id.bt_5).setOnClickListener(this);
        rootView.findViewById(R.id.bt_6).setOnClickListener(this);
        rootView.findViewById(R.id.bt_7).setOnClickListener(this);
        rootView.findViewById(R.id.bt_8).setOnClickListener(this);
        rootView.findViewById(R.id.bt_9).setOnClickListener(this);

        errorText = findViewById(R.id.tv_password_set_error);

        // Completion handler for the keypad path: writing a digit into the fourth slot is what
        // marks an entry as finished.
        passViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Read on every completion, so changing the preference switches between set mode
                // and verify mode without rebuilding the view.
                boolean passwordSetOrReset = AppHelper.getBooleanPref(context, AppLockKeys.passwordSetKey, false);

                // Only a written digit counts; emptying the slot by delete or by the delayed reset
                // gives length 0 and skips this block.
                if (editable.toString().length() == 1) {
                    String input = "";

                    if (passwordSetOrReset) {
                        for (int i = 0; i < 4; i++) {
                            input = input + passViews[i].getText().toString().trim();
                        }

                        // First entry of the set flow: keep it and ask for the same PIN again
                        // instead of saving it.
                        if (!awaitingConfirm) {
                            firstPassword = input;
                            awaitingConfirm = true;
                            hintView.setText(R.string.digital_hint_again);
                        } else {
                            // Only a matching confirmation is saved and reported; on a mismatch
                            // the hint goes back to the first-entry text.
                            if (input.equals(firstPassword)) {
                                ToastUtil.showToast(R.string.password_setting_success);
                                AppHelper.saveStringPref(context, AppLockKeys.passwordKey, input);

                                if(completedListener != null){
                                    completedListener.onCompleted(true);
                                }
                            } else {
                                ToastUtil.showToast(R.string.digital_hint_error);
                                hintView.setText(R.string.digital_hint);
                            }
                            // Cleared on both outcomes, so after a mismatch the next entry is
                            // treated as a new first entry.
                            awaitingConfirm = false;
                        }
                    } else {

                        // Verify mode only counts attempts and passes them on; checking the PIN
                        // and limiting attempts are left to the listener, which must be registered
                        // through setOnFinishInput before an entry completes.
                        retryCount++;

                        for (int i = 0; i < 4; i++) {
                            input = input + passViews[i].getText().toString().trim();
                        }

                        finishInputListener.onFinishInput(input, retryCount);

                    }

                    // Resets the slots one second later so the fourth digit stays visible briefly;
                    // until then currentIndex stays 3, so addDigit ignores further presses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 4; i++) {
                                passViews[i].setText("");
                                passViews[i].setVisibility(View.INVISIBLE);
                                dotBeforeViews[i].setVisibility(View.VISIBLE);
                                dotAfterViews[i].setVisibility(View.INVISIBLE);
                            }
                            currentIndex = -1;
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Builds one watcher shared by all four fields; it cannot tell which field changed, so it uses
     * focus to decide.
     */
    private void initInputWatcher() {
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Reacts only to a typed character; the clearing done after a wrong entry gives
                // length 0 and is ignored.
                if (editable.toString().length() == 1) {

                    // Moves focus one field forward; for example, a character typed in the second
                    // field sends focus to the third.
                    if (firstInput.isFocused()) {
                        firstInput.clearFocus();
                        secondInput.requestFocus();

                    } else if (secondInput.isFocused()) {
                        secondInput.clearFocus();
                        thirdInput.requestFocus();

                    } else if (thirdInput.isFocused()) {
                        thirdInput.clearFocus();
                        fourthInput.requestFocus();

                    } else if (fourthInput.isFocused()) {

                        retryCount++;

                        // The stored PIN is compared with the four field texts joined in order.
                        String password = AppHelper.getStringPref(context, AppLockKeys.passwordKey, "");

                        enteredPassword = firstInput.getText().toString()
                                + secondInput.getText().toString()
                                + thirdInput.getText().toString()
                                + fourthInput.getText().toString();

                        if (password.equals(enteredPassword)) {

                            // On a match, EcAppLockActivity is opened with
                            // FLAG_ACTIVITY_CLEAR_TOP, which brings an existing instance forward
                            // and closes the activities above it; the host Activity is then
                            // closed.
                            Intent appLockIntent = new Intent(context, EcAppLockActivity.class);
                            appLockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(appLockIntent);
                            ((Activity) context).finish();
                        } else {
                            // A mismatch wipes all four fields; focus is still on the fourth
                            // field, so these changes fall through every branch of this watcher.
                            firstInput.setText("");
                            secondInput.setText("");
                            thirdInput.setText("");
                            fourthInput.setText("");
                        }

                        fourthInput.clearFocus();
                        firstInput.requestFocus();

                        // Counts every completed entry, matching or not; with maxRetryCount 5, the
                        // sixth entry finishes the host Activity.
                        if (retryCount > maxRetryCount) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        };
    }

    /**
     * The limit applies only to the EditText path; the keypad path reports retryCount to its
     * listener instead.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_1:
                addDigit(1);
                break;
            case R.id.bt_2:
                addDigit(2);
                break;
            case R.id.bt_3:
                addDigit(3);
                break;
            case R.id.bt_4:
                addDigit(4);
                break;
            case R.id.bt_5:
                addDigit(5);
                break;
            case R.id.bt_6:
                addDigit(6);
                break;
            case R.id.bt_7:
                addDigit(7);
                break;
            case R.id.bt_8:
                addDigit(8);
                break;
            case R.id.bt_9:
                addDigit(9);
                break;
            case R.id.bt_0:
                addDigit(0);
                break;
            case R.id.bt_del:

                // True when currentIndex is at least 0, that is, when some slot is filled; for
                // example, index 2 clears slot 2 and leaves the index at 1.
                if ((currentIndex - 1) >= -1) {
                    passViews[currentIndex].setText("");
                    dotBeforeViews[currentIndex].setVisibility(View.VISIBLE);
                    dotAfterViews[currentIndex].setVisibility(View.INVISIBLE);
                    currentIndex--;

                }

                break;
        }
    }

    /**
     * Fills the slot after currentIndex; the bound 3 caps an entry at four digits, and filling
     * slot 3 fires the completion watcher.
     */
    private void addDigit(int number) {
        if (currentIndex >= -1 && currentIndex < 3) {
            currentIndex++;
            passViews[currentIndex].setText(number + "");
            dotBeforeViews[currentIndex].setVisibility(View.INVISIBLE);
            dotAfterViews[currentIndex].setVisibility(View.VISIBLE);
        }
    }

    private OnFinishInputListener finishInputListener;

    /**
     * Receives each completed keypad entry in verify mode, with a running attempt count that
     * starts at 1.
     */
    public interface OnFinishInputListener {
        public void onFinishInput(String input, int retryCount);

    }

    public void setOnFinishInput(OnFinishInputListener finishInputListener) {
        this.finishInputListener = finishInputListener;
    }

    private CompletedListener completedListener;
    public void setCompletedListener(CompletedListener listener){
        this.completedListener = listener;
    }

    /**
     * Called with true after a confirmed PIN is saved; not called on a mismatch.
     */
    public interface CompletedListener{
        void onCompleted(boolean isCompleted);
    }

    /**
     * Toggles the ten digit buttons together; the delete button is not affected.
     */
    private void setNumberButtonsEnabled(boolean enabled) {
        if (rootView != null) {
            rootView.findViewById(R.id.bt_0).setEnabled(enabled);
            rootView.findViewById(R.id.bt_1).setEnabled(enabled);
            rootView.findViewById(R.id.bt_2).setEnabled(enabled);
            rootView.findViewById(R.id.bt_3).setEnabled(enabled);
            rootView.findViewById(R.id.bt_4).setEnabled(enabled);
            rootView.findViewById(R.id.bt_5).setEnabled(enabled);
            rootView.findViewById(R.id.bt_6).setEnabled(enabled);
            rootView.findViewById(R.id.bt_7).setEnabled(enabled);
            rootView.findViewById(R.id.bt_8).setEnabled(enabled);
            rootView.findViewById(R.id.bt_9).setEnabled(enabled);

        }
    }

    public interface PasswordCallback {
    }

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

}
