/*
 * Shows saved projects as list rows with a name, a creation time and, in choose mode, a selection
 * mark. Each time a row is drawn, getView reads ifChooseMode from the owning ReadProjectActivity
 * and the project's own ifChoose flag. Switching modes or ticking a project therefore only needs a
 * redraw. The orange check marks chosen rows and a grey-framed drawable marks the rest. Views are
 * recycled through a holder kept in the tag.
 */
package com.ralsanix.a347.adapter;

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
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.activity.readproject.ReadProjectActivity;
import com.ralsanix.a347.db.dao.Project;

import java.util.List;

public class ReadProjectsLVAdapter extends BaseAdapter {
    private List<Project> datas;
    /**
     * Typed as ReadProjectActivity rather than Context because getView reads its ifChooseMode
     * field.
     */
    private ReadProjectActivity context;
    private LayoutInflater mInflater;

    public ReadProjectsLVAdapter(ReadProjectActivity context, List<Project> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Project getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Project project = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_project, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String name = "";
        // A project with an empty name falls back to its id as text; for example, id 7 with an
        // empty name shows "7".
        if (MyUtils.isEmpty(project.getProjectName())) {
            name = project.getProjectId() + "";
        } else {
            name = project.getProjectName();
        }
        holder.tvName.setText(name);
        // The pattern puts two spaces between date and time.
        holder.tvTime.setText(MyUtils.getDateToString(project.getCreateTime(), "yyyy-MM-dd  HH:mm"));
        if (context.ifChooseMode) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // mode's state.
            holder.ivChoose.setVisibility(View.VISIBLE);
            if (project.isIfChoose()){
                holder.ivChoose.setImageDrawable(context.getDrawable(R.mipmap.choose_project_orange));
            }else{
                // Unchosen projects in choose mode get an empty grey-framed box, so the box stays
                // visible.
                holder.ivChoose.setImageDrawable(context.getDrawable(R.drawable.r9_bg_white_s_999999));
            }

        } else {
            holder.ivChoose.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_name_project_list)
        TextView tvName;
        @BindView(R.id.tv_time_project_list)
        TextView tvTime;
        @BindView(R.id.iv_choose_project_list)
        ImageView ivChoose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
