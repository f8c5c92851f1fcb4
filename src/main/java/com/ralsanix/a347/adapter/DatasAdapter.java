/*
 * Feeds a list of test readings to an AdapterView. Each row shows a number counting down from the
 * end, the reading time, and the value converted to the current unit with its label. Rows are
 * recycled through a ViewHolder kept in each view's tag, so inflation and view lookup happen only
 * when no old view is offered.
 */
package com.ralsanix.a347.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.db.dao.TestData;

import java.util.List;

public class DatasAdapter  extends BaseAdapter {
    private Context context;
    private List<TestData> datas;
    private LayoutInflater mInflater;
    private String unit;
    public DatasAdapter(Context context, List<TestData> datas, String unit){
        this.context=context;
        // The caller's list is kept by reference, not copied, so count and rows always follow its
        // current contents.
        this.datas=datas;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.unit=unit;
    }
    /**
     * The unit the rows are shown in, from the next redraw on.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TestData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TestData data = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            // Inflated without a parent; the holder built here is stored in the tag so later
            // recycled calls skip the lookup.
            view = mInflater.inflate(R.layout.list_datas, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows count down: with 5 readings, position 0 shows 5 and position 4 shows 1.
        holder.tvCount.setText((datas.size() - i) + "");
        holder.tvTime.setText(MyUtils.getDateToString(data.getTime(), "yyyy-MM-dd HH:mm"));
        // MyUtils converts the raw value for the current unit and supplies the matching label,
        // which is appended.
        holder.tvValue.setText(MyUtils.getValueByUnit(data.getDateValue(), unit) + MyUtils.getUnit(unit));
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_count_datas_list)
        TextView tvCount;
        @BindView(R.id.tv_time_datas_list)
        TextView tvTime;
        @BindView(R.id.tv_value_datas_list)
        TextView tvValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
