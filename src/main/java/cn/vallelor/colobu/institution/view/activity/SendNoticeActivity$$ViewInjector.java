/*
 * Looks up the nine views of SendNoticeActivity by id in a source, casts each to its field's type,
 * and routes clicks on the select-student row and on the two template checkboxes to the activity's
 * onClick. inject must run before any of those fields is read. reset nulls all nine fields again,
 * so a field used after reset throws NullPointerException. The string passed with each lookup
 * names the field in ButterKnife's error when the layout lacks that id.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class SendNoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.SendNoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_send_to, "field 'mSendToTv'");
    target.mSendToTv = (TextView) view;
    // Tapping the row anywhere, not only its text, calls onClick with the row view, whose id
    // onClick switches on.
    view = finder.findRequiredView(source, R.id.rl_select_student, "field 'mSelectStudentRl' and method 'onClick'");
    target.mSelectStudentRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The checkbox toggles its own checked state on a tap. This listener only forwards the tap to
    // onClick, and DebouncingOnClickListener drops a repeat tap that arrives before the first has
    // been dispatched.
    view = finder.findRequiredView(source, R.id.cb_class_template, "field 'mClassTemplateCb' and method 'onClick'");
    target.mClassTemplateCb = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The text views next to each checkbox get no listener, so tapping the label alone never
    // reaches onClick.
    view = finder.findRequiredView(source, R.id.tv_class_template, "field 'mClassTemplateTv'");
    target.mClassTemplateTv = (TextView) view;
    // Wired the same way as the class-template checkbox, through its own listener instance.
    view = finder.findRequiredView(source, R.id.cb_activity_template, "field 'mActivityTemplateCb' and method 'onClick'");
    target.mActivityTemplateCb = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_template, "field 'mActivityTemplateTv'");
    target.mActivityTemplateTv = (TextView) view;
  }

  public static void reset(SendNoticeActivity target) {
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mDateTv = null;
    target.mSendToTv = null;
    target.mSelectStudentRl = null;
    target.mClassTemplateCb = null;
    target.mClassTemplateTv = null;
    target.mActivityTemplateCb = null;
    target.mActivityTemplateTv = null;
  }
}
