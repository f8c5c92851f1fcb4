/*
 * Connects ReadProjectActivity's annotated fields and its onViewClicked handler to views found
 * under a source view. Each field is looked up by id and cast to its declared type. Each of the
 * four clickable ids gets a debouncing listener that forwards the clicked view to onViewClicked,
 * whose switch on the view id picks the action. unbind clears the fields and the listeners and may
 * be called only once.
 */
package com.ralsanix.a347.activity.readproject;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderText;

public class ReadProjectActivity_ViewBinding implements Unbinder {
  private ReadProjectActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View view2131231194;

  private View view2131230934;

  private View view2131230954;

  private View view2131230937;

  public ReadProjectActivity_ViewBinding(ReadProjectActivity target) {
    // Without an explicit source view, the activity window's decor view is used, so all ids are
    // searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ReadProjectActivity_ViewBinding(final ReadProjectActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent or has the wrong type; the string names the
    // field in that error.
    target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_readproject_aty, "field 'mhHeader'", MyHeaderText.class);
    target.gvProjects = Utils.findRequiredViewAsType(source, R.id.gv_projects_read_project_aty, "field 'gvProjects'", GridView.class);
    target.lvProjects = Utils.findRequiredViewAsType(source, R.id.lv_projects_read_project_aty, "field 'lvProjects'", ListView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_read_project_aty, "field 'llBottom'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name_read_project_aty, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_project_aty, "method 'onViewClicked'");
    view2131231194 = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick, so one tap
    // cannot start a search or delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_mode_read_project_aty, "method 'onViewClicked'");
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_read_project_aty, "method 'onViewClicked'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_read_project_aty, "method 'onViewClicked'");
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReadProjectActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mhHeader = null;
    target.gvProjects = null;
    target.lvProjects = null;
    target.llBottom = null;
    target.etName = null;

    // Removing each listener drops its reference to the activity before the view reference itself
    // is cleared.
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
  }
}
