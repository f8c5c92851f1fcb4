/*
 * Shows test readings as grid cells, each with a 1-based sequence number and the value converted
 * to a unit. The unit is fixed when the adapter is built, since no setter replaces it. Cells are
 * recycled through a holder kept in the view tag.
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

public class ReadingsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so the cells follow its current contents.
     */
    private List<TestData> datas;
    private LayoutInflater mInflater;
    private String unit;
    public ReadingsAdapter(Context context, List<TestData> datas, String unit){
        this.context=context;
        this.datas=datas;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.unit=unit;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TestData data = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.grid_readings, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Numbering starts at 1: position 0 shows 1 and position 9 shows 10.
        holder.tvNumber.setText((i+1) + "");
        // Only the converted number is shown; unlike the data list rows, no unit label is
        // appended.
        holder.tvValue.setText(MyUtils.getValueByUnit(data.getDateValue(),unit));
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_number_readings_grid)
        TextView tvNumber;
        @BindView(R.id.tv_value_readings_grid)
        TextView tvValue;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
