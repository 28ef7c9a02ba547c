/*
 * Binds a list of creation entries into RecyclerView rows inflated from item_new_college. Each row
 * shows a title, an introduction, an avatar, the author's name and title, an optional AI type tag,
 * view and like counts, and a horizontal media strip. The list is shared by reference with the
 * caller: the setters replace it, addDataBeans appends to it, and a confirmed long-press delete
 * removes from it, each followed by notifyDataSetChanged. The isShowlabel flag, fixed at
 * construction, decides whether rows show a verify-state icon and how far the title sits from the
 * top. Tapping a row opens CreationDetailsActivity, and long press is wired only on rows the
 * logged-in user owns.
 */
package com.example.infoxmed_android.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.CreationDetailsActivity;
import com.example.infoxmed_android.adapter.college.CreationMediaAdapter;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.List;

public class NewCollegeAdapter extends RecyclerView.Adapter<NewCollegeAdapter.ViewHolder> {

    private Context context;
    private List<MyCreationBean.DataBean.ListBean> dataBeans;
    /**
     * Set once in the constructor; when true, every row shows the state icon and its title gets no
     * top margin.
     */
    private boolean isShowlabel ;

    /**
     * Keeps the caller's list reference rather than a copy; null is accepted and gives zero rows.
     */
    public void setDataBeans(List<MyCreationBean.DataBean.ListBean> dataBeans) {
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so dataBeans must already be non-null and support addAll.
     */
    public void addDataBeans(List<MyCreationBean.DataBean.ListBean> dataBean) {
        this.dataBeans.addAll(dataBean);
        notifyDataSetChanged();
    }

    /**
     * Same effect as setDataBeans.
     */
    public void setDataBean(List<MyCreationBean.DataBean.ListBean> dataBeans) {
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so the caller's edits change what is shown after
     * the next notify.
     */
    public List<MyCreationBean.DataBean.ListBean> getDataBeansList() {
        return dataBeans;
    }

    public NewCollegeAdapter(Context context, List<MyCreationBean.DataBean.ListBean> dataBeans, boolean isShowlabel) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.isShowlabel=isShowlabel;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_college, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.tv_title.setText(dataBeans.get(position).getTitle());
        holder.tv_sub_title.setText(dataBeans.get(position).getIntroduction());
        GlideUtils.loadHeadImage(context,dataBeans.get(position).getHeader(), holder.image);

        // Name and occupation are reset to empty when missing, so a recycled row does not keep the
        // previous entry's text.
        if (!TextUtils.isEmpty(dataBeans.get(position).getName())){
            holder.tv_name.setText(dataBeans.get(position).getName());
        }else holder.tv_name.setText("");

        if (!TextUtils.isEmpty(dataBeans.get(position).getUserTitle())){
            // A user title of X renders as " | X", which reads as a suffix to the name.
            holder.tvOccupation.setText(" | "+dataBeans.get(position).getUserTitle());
        }else holder.tvOccupation.setText("");

        // The tag is hidden with GONE rather than only emptied, so it takes no space when the type
        // value is empty.
        if (!TextUtils.isEmpty(dataBeans.get(position).getTypeValue())){
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvFrom.setText("AI "+dataBeans.get(position).getTypeValue());
        }else holder.tvFrom.setVisibility(View.GONE);
        // Counts are joined with fixed suffixes; a page view of 12 and a like count of 3 read
        // "12浏览 · 3点赞".
        holder.tvLookNum.setText(dataBeans.get(position).getPageView()+"浏览 · "+dataBeans.get(position).getLikeCount()+"点赞");


        // Verify values 0, 1 and 2 each select one icon; any other value matches no case and keeps
        // the image the holder already had.
        int verify = dataBeans.get(position).getVerify();
        if(isShowlabel){
            holder.ivState.setVisibility(View.VISIBLE);
            switch (verify){
                case 0:
                    holder.ivState.setImageResource(R.mipmap.icon_my_home_audit);
                    break;
                case 1:
                    holder.ivState.setImageResource(R.mipmap.icon_my_home_pass);
                    break;
                case 2:
                    holder.ivState.setImageResource(R.mipmap.icon_my_home_no_pass);
                    break;
            }
            // The title's top margin is set in both branches because holders are reused; it is 0
            // while the icon is shown, otherwise ConvertUtils turns 10 dp into pixels for the
            // screen density.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.tv_title.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.tv_title.setLayoutParams(layoutParams);
        }else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            holder.ivState.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.tv_title.getLayoutParams();
            layoutParams.topMargin = ConvertUtils.dp2px(10);
            holder.tv_title.setLayoutParams(layoutParams);
        }
        // A null or empty media list hides the strip; otherwise a fresh horizontal
        // LinearLayoutManager and CreationMediaAdapter are attached on every bind, so the strip
        // reflects only this row's list.
        if(dataBeans.get(position).mediaList == null || dataBeans.get(position).mediaList.isEmpty()){
            holder.rvMedia.setVisibility(View.GONE);
        }else {
            holder.rvMedia.setVisibility(View.VISIBLE);
            holder.rvMedia.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            CreationMediaAdapter adapter = new CreationMediaAdapter(context, dataBeans.get(position).mediaList);
            holder.rvMedia.setAdapter(adapter);
        }
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id is passed as a String under the key "id", so id 42 becomes "42".
            bundle.putString("id", dataBeans.get(position).getId() + "");
            IntentUtils.getIntents().Intent(context, CreationDetailsActivity.class, bundle);
        });

        // Only the author of a creation may delete it via long press
        if (SystemUtil.isLogin() && dataBeans.get(position).getUserId() == Integer.parseInt(SpzUtils.getUserID())){
            // Login is checked first, so the stored user id is parsed only when logged in, and it
            // must then parse as an int.
            holder.itemView.setOnLongClickListener(v -> {
                ServiceAlertDialog serviceAlertDialog = new ServiceAlertDialog(context,"提示","确定要删除作品吗?","取消","确定");
                serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                    @Override
                    public void OnListener() {
                        // The entry is fetched when the dialog is confirmed, and after the server
                        // replies it is removed by equals rather than by index.
                        MyCreationBean.DataBean.ListBean bean = dataBeans.get(position);
                        OkHttpUtil.delCreationContent(bean.getId(), new NetworkCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // Only a CancelSuccesBean reply with code 0 removes the row; other
                                // replies and errors leave the list unchanged.
                                if (response instanceof CancelSuccesBean){
                                    if (((CancelSuccesBean) response).getCode() == 0){
                                        dataBeans.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception error) {

                            }
                        });
                    }
                    @Override
                    public void OnCancelListener() {
                        serviceAlertDialog.dismiss();
                    }
                });
                serviceAlertDialog.show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        } else {
            // The listener is cleared explicitly because a recycled holder may still carry the
            // delete listener from an owned row.
            holder.itemView.setOnLongClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return dataBeans == null || dataBeans.isEmpty() ? 0 : dataBeans.size();
    }

    //实现类ViewHolder

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views are looked up once in the holder's constructor and reused on every bind.
         */
        private final RecyclerView rvMedia;

        LinearLayout linear_head;
        ImageView image;
        TextView tv_name;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tvOccupation;
        private final TextView tvFrom;
        private final TextView tvLookNum;
        private final ImageView ivState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linear_head = itemView.findViewById(R.id.linear_head);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            tvOccupation = itemView.findViewById(R.id.tv_occupation);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvLookNum = itemView.findViewById(R.id.tv_look_num);
            ivState = itemView.findViewById(R.id.iv_state);
            rvMedia = itemView.findViewById(R.id.rv_image);
        }

    }

}
