package com.beldevik.mitra.activities.detail;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.question.QuestionRefActivity;
import com.beldevik.mitra.data.SharedPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionRefActivityTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPref pref;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each activity starts signed in; the returned preferences are
        // kept so a test can blank and restore the skill.
        pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
    }

    /**
     * The fromFinish extra is added only when asked, so the plain case carries no such extra at
     * all; setup takes the activity through create, start and resume so its views exist.
     */
    private QuestionRefActivity open(boolean fromFinish) {
        Intent intent = new Intent(app, QuestionRefActivity.class).putExtra("id", DetailPesananActivityTest.ON_PROGRESS);
        if (fromFinish) intent.putExtra("fromFinish", true);
        return Robolectric.buildActivity(QuestionRefActivity.class, intent).setup().get();
    }

    private static void check(Activity survey, int... ids) {
        // Casting to CompoundButton covers both the checkboxes and the switches, and setChecked
        // fires their change listeners as a tap would; ids are applied in order, so Yes must come
        // before the follow-up switches it reveals.
        for (int id : ids) ((CompoundButton) survey.findViewById(id)).setChecked(true);
    }

    private static int progress(Activity survey) {
        return ((ProgressBar) survey.findViewById(R.id.pb_progress)).getProgress();
    }

    @Test
    public void theSixStepsFillByYesOrNoAndAnIncompleteSurveyIsRefused() {
        QuestionRefActivity survey = open(false);
        check(survey, R.id.cb_question_yes);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.ll_q01).getVisibility());
        check(survey, R.id.sw_Q01, R.id.sw_Q04);
        // Yes counts as one step, plus Q01 and Q04, giving three of six, so the finish tap below
        // is refused.
        assertEquals(3, progress(survey));
        DetailPesananActivityTest.tap(survey.findViewById(R.id.btn_finish));
        assertEquals(app.getString(R.string.alert_fill_question), ShadowToast.getTextOfLatestToast());

        // "No" counts as three and hides the two follow-up questions again.
        check(survey, R.id.cb_question_no);
        assertEquals(View.GONE, survey.findViewById(R.id.ll_q01).getVisibility());
        check(survey, R.id.sw_Q05, R.id.sw_Q06);
        // Three for No, plus Q04 still checked from before, plus Q05 and Q06 gives six.
        assertEquals(6, progress(survey));
    }

    @Test
    public void answersAreSentOneByOneAndTheResultGoesBack() throws Exception {
        QuestionRefActivity survey = open(false);
        // Yes, Q01 and Q02 make three and Q04 to Q06 the other three, so the survey is complete
        // before sending.
        check(survey, R.id.cb_question_yes, R.id.sw_Q01, R.id.sw_Q02, R.id.sw_Q04, R.id.sw_Q05, R.id.sw_Q06);
        // An empty answer from the server lets the vendor try again.
        api.answerAll(204, "");
        DetailPesananActivityTest.tap(survey.findViewById(R.id.btn_finish));
        TextView button = survey.findViewById(R.id.btn_finish);
        waitFor(() -> button.getText().toString().equals(app.getString(R.string.try_again)));

        api.start();
        signIn();
        DetailPesananActivityTest.tap(button);

        waitFor(survey::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertTrue(shadowOf(survey).getResultIntent().getBooleanExtra("pos", false));
    }

    @Test
    public void fromTheFinishButtonTheSurveyAlsoFinishesTheOrder() throws Exception {
        QuestionRefActivity survey = open(true);
        // No counts three and Q04 to Q06 the rest, so all six steps are filled.
        check(survey, R.id.cb_question_no, R.id.sw_Q04, R.id.sw_Q05, R.id.sw_Q06);
        // Without the skill the finish goes to painting orders, which lack this one: it fails
        // after every answer is in, and the vendor closes the error dialog.
        String skill = pref.getSkill();
        pref.setSkill("");
        TextView button = survey.findViewById(R.id.btn_finish);
        DetailPesananActivityTest.tap(button);
        // retry() yields the error dialog, and closing it with the negative button must leave the
        // finish button enabled so the vendor can send again.
        DetailPesananActivityTest.tap(DetailPesananActivityTest.retry().findViewById(R.id.bt_negative));
        assertTrue(button.isEnabled());

        pref.setSkill(skill);
        DetailPesananActivityTest.tap(button);
        waitFor(survey::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertTrue(shadowOf(survey).getResultIntent().getBooleanExtra("fromFinish", false));
        // The order is read back from the API to prove the finish really reached the server, not
        // just the result intent.
        assertEquals("success", DetailPesananActivityTest.order(DetailPesananActivityTest.ON_PROGRESS, pref).get("status").getAsString());
    }
}
