/*
 * Connects QuestionRefActivity's annotated view fields to the views in its layout and routes
 * clicks on the finish button to onViewClicked. The one-argument constructor searches the activity
 * window's decor view, and each lookup is required and cast to the field's type. unbind clears the
 * fields and the click listener, and it can succeed only once.
 */
package com.beldevik.mitra.activities.detail.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.beldevik.mitra.R;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.CheckBox;
import com.beldevik.mitra.views.RegularTextView;
import com.beldevik.mitra.views.Switch;

public class QuestionRefActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private QuestionRefActivity target;

  /**
   * The finish button, kept so unbind can detach its click listener.
   */
  private View view2131361858;

  @UiThread
  public QuestionRefActivity_ViewBinding(QuestionRefActivity target) {
    // Searches from the window's decor view, so the content view must already be set; the activity
    // binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionRefActivity_ViewBinding(final QuestionRefActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or has another
    // type, instead of leaving the field null.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.swQ06 = Utils.findRequiredViewAsType(source, R.id.sw_Q06, "field 'swQ06'", Switch.class);
    target.swQ05 = Utils.findRequiredViewAsType(source, R.id.sw_Q05, "field 'swQ05'", Switch.class);
    target.swQ04 = Utils.findRequiredViewAsType(source, R.id.sw_Q04, "field 'swQ04'", Switch.class);
    target.cbQuestionYes = Utils.findRequiredViewAsType(source, R.id.cb_question_yes, "field 'cbQuestionYes'", CheckBox.class);
    target.cbQuestionNo = Utils.findRequiredViewAsType(source, R.id.cb_question_no, "field 'cbQuestionNo'", CheckBox.class);
    target.swQ02 = Utils.findRequiredViewAsType(source, R.id.sw_Q02, "field 'swQ02'", Switch.class);
    target.llQ02 = Utils.findRequiredViewAsType(source, R.id.ll_q02, "field 'llQ02'", LinearLayout.class);
    target.swQ01 = Utils.findRequiredViewAsType(source, R.id.sw_Q01, "field 'swQ01'", Switch.class);
    target.llQ01 = Utils.findRequiredViewAsType(source, R.id.ll_q01, "field 'llQ01'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
    target.tvTextLoading = Utils.findRequiredViewAsType(source, R.id.tv_text_loading, "field 'tvTextLoading'", RegularTextView.class);
    // The finish button is fetched once as a plain View, so the same view fills btnFinish and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", BoldTextView.class);
    view2131361858 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // which limits double submissions of onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call; the target is cleared before the fields so that check keeps
    // holding.
    QuestionRefActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
    target.swQ06 = null;
    target.swQ05 = null;
    target.swQ04 = null;
    target.cbQuestionYes = null;
    target.cbQuestionNo = null;
    target.swQ02 = null;
    target.llQ02 = null;
    target.swQ01 = null;
    target.llQ01 = null;
    target.llLoading = null;
    target.avLoading = null;
    target.tvTextLoading = null;
    target.btnFinish = null;

    // Removing the listener releases the anonymous listener's reference to the activity.
    view2131361858.setOnClickListener(null);
    view2131361858 = null;
  }
}
