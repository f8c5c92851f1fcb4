/*
 * Lists Bluetooth devices by name and marks at most one as chosen. The public choosePos field
 * holds the chosen position; callers set it directly, and each row compares its own position with
 * it while drawn. Rows are recycled through a holder kept in the view tag.
 */
package com.ralsanix.a347.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanix.a347.R;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private Context context;
    private List<BluetoothDevice> datas;
    private LayoutInflater mInflater;
    /**
     * -1 matches no row position, so no row is marked until a caller stores a position here.
     */
    public int choosePos=-1;
    public DeviceAdapter(Context context, List<BluetoothDevice> datas){
        this.context=context;
        this.datas=datas;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public BluetoothDevice getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BluetoothDevice bluetoothDevice = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_device, null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        holder.tvName.setText(bluetoothDevice.getName());
        // The image is set in both branches because a recycled row may still show the previous
        // row's mark; for example, with choosePos 2, only position 2 gets the check image.
        if (choosePos==i){
            holder.ivChoose.setImageDrawable(context.getDrawable(R.mipmap.choose_connect_device));
        }else{
            // Rows that are not chosen show an empty framed drawable in place of the check.
            holder.ivChoose.setImageDrawable(context.getDrawable(R.drawable.r9_bg_white_s_999999));
        }
        return view;
    }

    class ViewHolder{
        @BindView(R.id.tv_name_device_list)
        TextView tvName;
        @BindView(R.id.iv_choose_device_list)
        ImageView ivChoose;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

    }
}
