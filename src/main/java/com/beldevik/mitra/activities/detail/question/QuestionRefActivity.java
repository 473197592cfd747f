/*
 * Runs a short yes/no survey for an order, uploads each answer, then finishes. Toggling the
 * switches and the yes/no checkboxes updates a score on the progress bar and a list of pending
 * answers. Once the score reaches 6, the finish button sends the answers one at a time through the
 * presenter, and each confirmed answer is dropped before the next is sent. When the list empties,
 * the fromFinish extra decides between asking the presenter to send a finish action and returning
 * RESULT_OK to the caller. Upload failures switch the loading panel into a retry state.
 */
package com.beldevik.mitra.activities.detail.question;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wang.avi.AVLoadingIndicatorView;
import com.beldevik.mitra.R;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.network.body.QuestionReference;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.SendAnswerResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.CheckBox;
import com.beldevik.mitra.views.RegularTextView;
import com.beldevik.mitra.views.Switch;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class QuestionRefActivity extends MvpActivity<QuestionRefPresenter> implements CompoundButton.OnCheckedChangeListener, QuestionRefView {

    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.sw_Q06)
    Switch swQ06;
    @BindView(R.id.sw_Q05)
    Switch swQ05;
    @BindView(R.id.sw_Q04)
    Switch swQ04;
    @BindView(R.id.cb_question_yes)
    CheckBox cbQuestionYes;
    @BindView(R.id.cb_question_no)
    CheckBox cbQuestionNo;
    @BindView(R.id.sw_Q02)
    Switch swQ02;
    @BindView(R.id.ll_q02)
    LinearLayout llQ02;
    @BindView(R.id.sw_Q01)
    Switch swQ01;
    @BindView(R.id.ll_q01)
    LinearLayout llQ01;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;
    @BindView(R.id.tv_text_loading)
    RegularTextView tvTextLoading;
    @BindView(R.id.btn_finish)
    BoldTextView btnFinish;

    /**
     * Score shown on the progress bar: +1 per checked switch or yes checkbox, +3 for the no
     * checkbox. So yes plus Q01, Q02, Q04, Q05 and Q06 reaches 6, and so does no plus Q04, Q05 and
     * Q06.
     */
    private int checked = 0;
    private String id;
    /**
     * Request key that carries the order id in each answer upload. It is chosen from the vendor's
     * skill in onCreate and stays null if no skill word matches.
     */
    private String path;
    /**
     * Set from the fromFinish extra. It decides whether an empty answer queue leads to a finish
     * action, and whether results carry fromFinish back to the caller.
     */
    private boolean isFromFinishButton = false;

    /**
     * Answers not yet confirmed by the server, in the order they were checked; the first entry is
     * the next one sent. Checking a control appends an entry, unchecking removes it.
     */
    private List<QuestionReference> answerData = new ArrayList<>();

    @Override
    protected QuestionRefPresenter createPresenter() {
        return new QuestionRefPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_ref);
        ButterKnife.bind(this);

        setupToolbar(R.id.toolbar, getString(R.string.survey), true);
        // Order id from the launching intent, sent with every answer and with the finish action.
        id = getIntent().getStringExtra("id");

        if (getIntent().hasExtra("fromFinish"))
            isFromFinishButton = getIntent().getBooleanExtra("fromFinish", false);

        // Matches the score of a fully answered form; onViewClicked refuses to submit below 6.
        pbProgress.setMax(6);

        // The activity handles every toggle itself; each control's tag supplies the answer key
        // read in onCheckedChanged.
        swQ01.setOnCheckedChangeListener(this);
        swQ02.setOnCheckedChangeListener(this);
        cbQuestionYes.setOnCheckedChangeListener(this);
        cbQuestionNo.setOnCheckedChangeListener(this);
        swQ04.setOnCheckedChangeListener(this);
        swQ05.setOnCheckedChangeListener(this);
        swQ06.setOnCheckedChangeListener(this);


        // The first matching word wins, checked against the lowercased skill. For example, a skill
        // containing both "plumbing" and "pest" maps to plumbing_transaction.
        if (sharedPref.getSkill().toLowerCase().contains("ac service")) {
            path = "ac_transaction";
        } else if (sharedPref.getSkill().toLowerCase().contains("plumbing")) {
            path = "plumbing_transaction";
        } else if (sharedPref.getSkill().toLowerCase().contains("cleaning")) {
            path = "cleaning_transaction";
        } else if (sharedPref.getSkill().toLowerCase().contains("electrical")) {
            path = "electrical_transaction";
        } else if (sharedPref.getSkill().toLowerCase().contains("pest")) {
            path = "pest_transaction";
        } else if (sharedPref.getSkill().toLowerCase().contains("painting")) {
            path = "painting_transaction";
        }

        btnFinish.setText(isFromFinishButton ? getString(R.string.set_work_done) : getString(R.string.finish));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed already finishes the activity with RESULT_CANCELED.
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (isFromFinishButton)
            intent.putExtra("fromFinish", true);
        // Leaving without submitting reports RESULT_CANCELED, and the fromFinish flag is echoed
        // back to the caller.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void successSendQuestion(SendAnswerResponse response) {
        // Drops the answer the server just confirmed, matching keys case-insensitively; every
        // entry sharing that key is removed.
        ListIterator<QuestionReference> iterListResult = answerData.listIterator();
        for (; iterListResult.hasNext(); ) {
            QuestionReference current = iterListResult.next();
            if (current.fieldKey.toLowerCase().equals(response.result.field_key.toLowerCase()))
                iterListResult.remove();
        }

        // Sends the next queued answer, so uploads run strictly one after another, each started by
        // the previous success.
        if (answerData.size() > 0) {
            presenter.sendQuestionAnswer(sharedPref.getId(), path, id, answerData.get(0).fieldKey, answerData.get(0).fieldValue);
        } else {
            // The answer panel is hidden here because the presenter shows its own loading dialog
            // for the finish action.
            dismissLoading();
            if (isFromFinishButton)
                presenter.sendActionOrder("finish", id, sharedPref.getId(), sharedPref.getSkill() != null ? sharedPref.getSkill() : "", "");
            else {
                Intent intent = new Intent();
                intent.putExtra("pos", true);
                if (isFromFinishButton)
                    intent.putExtra("fromFinish", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void failedResponse(int type, int code, String message) {
        // Every answer-upload failure ends in the retry state. The queue still holds the
        // unconfirmed answers, so the next click resends starting from the first of them.
        setError();
    }


    @Override
    public void successSendActionResponse(String action, BaseResponse response) {
        Intent intent = new Intent();
        intent.putExtra("pos", true);
        if (isFromFinishButton) {
            intent.putExtra("fromFinish", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void failedSendActionResponse(int type, String action, int code, String message) {
        // A 403 logs the vendor out. A 209 shows the server message and exits with
        // RESULT_CANCELED. Any other code offers to retry the finish action or fall back to the
        // Try again button.
        if (code == 403) {
            showToast("error", getString(R.string.error_code_403));
            logout();
        } else if (code == 209) {
            showOneButtonTextDialog(getStringRes(R.string.oops), message, getStringRes(R.string.exit), new CallbackOneDialog() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
        } else {
            showErrorDialog(code, message, new CallbackDialog() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    presenter.sendActionOrder("finish", id, sharedPref.getId(), sharedPref.getSkill() != null ? sharedPref.getSkill() : "", "");
                }

                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    setError();
                }
            });
        }

    }

    /**
     * Shows the busy state and disables the finish button, so a second submission can't start
     * while an upload is running.
     */
    private void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        avLoading.setVisibility(View.VISIBLE);
        tvTextLoading.setText(getString(R.string.text_loading_answer));
        btnFinish.setEnabled(false);
        // setBackground needs API 16; on older devices the button keeps its previous background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            btnFinish.setBackground(getResources().getDrawable(R.drawable.btn_disable));
    }

    private void dismissLoading() {
        llLoading.setVisibility(View.GONE);
    }

    /**
     * Keeps the panel visible without the spinner and turns the finish button into an enabled Try
     * again button.
     */
    private void setError() {
        llLoading.setVisibility(View.VISIBLE);
        avLoading.setVisibility(View.GONE);
        tvTextLoading.setText(getString(R.string.failed_text_loading_answer));
        btnFinish.setText(getString(R.string.try_again));
        btnFinish.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            btnFinish.setBackground(getResources().getDrawable(R.drawable.btn_primary));
    }

    @OnClick(R.id.btn_finish)
    public void onViewClicked() {
        // Full progress of 6 means at least one answer is queued, unless every answer is already
        // confirmed and only the finish action failed; then the finish is sent again.
        if (pbProgress.getProgress() < 6) {
            showToast("error", getString(R.string.alert_fill_question));
        } else {
            // The button stays disabled until setError re-enables it after a failure.
            showLoading();
            if (answerData.isEmpty())
                presenter.sendActionOrder("finish", id, sharedPref.getId(), sharedPref.getSkill() != null ? sharedPref.getSkill() : "", "");
            else
                presenter.sendQuestionAnswer(sharedPref.getId(), path, id, answerData.get(0).fieldKey, answerData.get(0).fieldValue);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The control's view tag is used as the answer key.
        String key = buttonView.getTag().toString();
        String value = null;
        // The no checkbox is worth 3 and returns early, so it skips the +1 scoring below. Checking
        // it unchecks yes, and yes's own listener call then hides and clears Q01 and Q02. For
        // example, yes+Q01+Q02 (3) becomes 3+3=6 and then drops back to 3 as those three lose a
        // point each.
        if (buttonView.getId() == R.id.cb_question_no) {
            if (isChecked) {
                checked = checked + 3;
                cbQuestionYes.setChecked(false);
                value = "no";
            } else {
                // On uncheck, value stays null; it isn't needed because removal goes by key only.
                checked = checked - 3;
            }
            pbProgress.setProgress(checked);
            mutableDataAnswer(isChecked, key, value);
            return;
        } else if (buttonView.getId() == R.id.cb_question_yes) {
            // Checking yes reveals the follow-up switches Q01 and Q02. Unchecking hides and clears
            // them, which fires their listeners and removes their points and answers. Yes then
            // falls through and scores like a switch.
            if (isChecked) {
                cbQuestionNo.setChecked(false);
                llQ01.setVisibility(View.VISIBLE);
                llQ02.setVisibility(View.VISIBLE);
            } else {
                llQ01.setVisibility(View.GONE);
                llQ02.setVisibility(View.GONE);
                swQ01.setChecked(false);
                swQ02.setChecked(false);
            }
        }

        // Shared scoring for the switches and the yes checkbox, worth 1 each. The value is stored
        // only when checking; on uncheck mutableDataAnswer ignores it.
        if (isChecked) {
            checked++;
            value = "yes";
        } else {
            checked--;
            value = "no";
        }

        pbProgress.setProgress(checked);
        mutableDataAnswer(isChecked, key, value);
    }

    /**
     * Keeps answerData in step with the controls. An uncheck removes every entry with an exactly
     * equal, case-sensitive key; a check appends an entry with the vendor id, order id, key and
     * value.
     */
    private void mutableDataAnswer(boolean isChecked, String key, String value) {
        if (!isChecked) {
            ListIterator<QuestionReference> iterList = answerData.listIterator();
            for (; iterList.hasNext(); ) {
                QuestionReference current = iterList.next();
                if (current.fieldKey.equals(key)) {
                    iterList.remove();
                }
            }
        } else {
            answerData.add(new QuestionReference(sharedPref.getId(), id, key, value));
        }
    }
}
