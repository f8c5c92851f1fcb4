/*
 * Connects each @BindView field of PDFActivity to its view in the layout, and unbind clears those
 * references again. Each field is looked up by its R.id and checked against the field's type, so
 * the ids here must match both the layout and the annotations in PDFActivity.
 */
package com.ralsanix.a347.activity.pdf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderIcon;

public class PDFActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is kept until unbind sets it to null.
   */
  private PDFActivity target;

  public PDFActivity_ViewBinding(PDFActivity target) {
    // Uses the window's decor view as the root for the lookups, so the layout must already be set
    // on the activity before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's findRequiredViewAsType throws when an id is missing or the view has a different
   * class; the quoted field name identifies the failing field in that error.
   */
  public PDFActivity_ViewBinding(PDFActivity target, View source) {
    this.target = target;

    target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_pdf_aty, "field 'mhHeader'", MyHeaderIcon.class);
    // llMain is the view that the PDF export draws page by page.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main_pdf_aty, "field 'llMain'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo_pdf_aty, "field 'ivLogo'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name_pdf_aty, "field 'tvFileName'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name_pdf_aty, "field 'tvCompanyName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_pdf_aty, "field 'tvUserName'", TextView.class);
    target.tvFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_first_time_pdf_aty, "field 'tvFirstTime'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time_pdf_aty, "field 'tvLastTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_pdf_aty, "field 'tvCount'", TextView.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count_pdf_aty, "field 'tvAllCount'", TextView.class);
    target.tvMaterial = Utils.findRequiredViewAsType(source, R.id.tv_material_pdf_aty, "field 'tvMaterial'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type_pdf_aty, "field 'tvType'", TextView.class);
    target.tvProbe = Utils.findRequiredViewAsType(source, R.id.tv_probe_pdf_aty, "field 'tvProbe'", TextView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tv_direction_pdf_aty, "field 'tvDirection'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_pdf_aty, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min_pdf_aty, "field 'tvMin'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg_pdf_aty, "field 'tvAvg'", TextView.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev_pdf_aty, "field 'tvDev'", TextView.class);
    target.tvHighLimit = Utils.findRequiredViewAsType(source, R.id.tv_high_limit_pdf_aty, "field 'tvHighLimit'", TextView.class);
    target.tvLowLimit = Utils.findRequiredViewAsType(source, R.id.tv_low_limit_pdf_aty, "field 'tvLowLimit'", TextView.class);
    target.tvLimitCount = Utils.findRequiredViewAsType(source, R.id.tv_limit_count_pdf_aty, "field 'tvLimitCount'", TextView.class);
    target.gvReadings = Utils.findRequiredViewAsType(source, R.id.gv_readings_pdf_aty, "field 'gvReadings'", GridView.class);
    // The chart id uses a different suffix from the other ids but is matched against the same
    // layout source.
    target.bcGraph = Utils.findRequiredViewAsType(source, R.id.bc_graph_pdf_frt, "field 'bcGraph'", BarChart.class);
    target.tvRemarkText = Utils.findRequiredViewAsType(source, R.id.tv_remark_text_pdf_aty, "field 'tvRemarkText'", TextView.class);
    target.ivRemarkImage = Utils.findRequiredViewAsType(source, R.id.iv_remark_image_pdf_aty, "field 'ivRemarkImage'", ImageView.class);
    target.llReadings = Utils.findRequiredViewAsType(source, R.id.ll_readings_pdf_aty, "field 'llReadings'", LinearLayout.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.ll_chart_pdf_aty, "field 'llChart'", LinearLayout.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark_pdf_aty, "field 'llRemark'", LinearLayout.class);
  }

  /**
   * Releases view references so the activity's views can be freed after it is destroyed.
   */
  @Override
  public void unbind() {
    PDFActivity target = this.target;
    // A second unbind call fails because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so that second call is detected even if
    // anything below throws.
    this.target = null;

    // Nulls every bound field; any code that touches these views after unbind will see null.
    target.mhHeader = null;
    target.llMain = null;
    target.ivLogo = null;
    target.tvFileName = null;
    target.tvCompanyName = null;
    target.tvUserName = null;
    target.tvFirstTime = null;
    target.tvLastTime = null;
    target.tvCount = null;
    target.tvAllCount = null;
    target.tvMaterial = null;
    target.tvType = null;
    target.tvProbe = null;
    target.tvDirection = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAvg = null;
    target.tvDev = null;
    target.tvHighLimit = null;
    target.tvLowLimit = null;
    target.tvLimitCount = null;
    target.gvReadings = null;
    target.bcGraph = null;
    target.tvRemarkText = null;
    target.ivRemarkImage = null;
    target.llReadings = null;
    target.llChart = null;
    target.llRemark = null;
  }
}
