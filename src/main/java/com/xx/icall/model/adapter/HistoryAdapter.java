/*
 * Lists recent calls, at most 30, with a date header above the first call of each date. The
 * constructor fixes the date strings for today, yesterday and the day before. Each bound row
 * compares its call date against them to choose a localized label or the raw date. setListData
 * replaces the shown list, and each holder chooses between a header and a divider by comparing its
 * date with the previous item's.
 */
package com.xx.icall.model.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.sdk.utils.TimeUtils;
import com.xx.sdk.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * A private copy: setListData clears it and adds the given items, so later changes to the
     * caller's list do not show here.
     */
    private List<Recent> listData = new ArrayList<>();
    private String today;
    private String yesterday;
    private String homkia;

    public void setListData(List<Recent> listData) {
        this.listData.clear();
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * The three dates are computed once here and not refreshed. The offsets are 86,400,000 and
     * 172,800,000 ms, which fit in int before being subtracted from the long timestamp.
     */
    public HistoryAdapter() {
        today = TimeUtils.convertLongToDate(System.currentTimeMillis());
        yesterday = TimeUtils.convertLongToDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        homkia = TimeUtils.convertLongToDate(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Recent recent = listData.get(position);
        holder.checkTitle(position, recent);
        holder.setData(recent);
    }

    @Override
    public int getItemCount() {
        // Caps the list at 30 rows, so with 45 recents only the first 30 are bound.
        if (listData.size() > 30) {
            return 30;
        } else {
            return listData.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_phone;
        private TextView txt_time;
        private View line;
        private ImageView img_logo;

        ViewHolder(View item) {
            super(item);
            txt_title = (TextView) item.findViewById(R.id.txt_title);
            txt_phone = (TextView) item.findViewById(R.id.txt_phone);
            txt_time = (TextView) item.findViewById(R.id.txt_time);
            line = item.findViewById(R.id.view_1);
            img_logo = (ImageView) item.findViewById(R.id.img_logo);
        }

        /**
         * Labels match only when getCallDate returns exactly the text that convertLongToDate
         * produced. Dates D1, D1, D2 give a header, a divider, then a header. Both branches set
         * the title's and the line's visibility because a recycled holder may still show the other
         * state.
         */
        private void checkTitle(int position, Recent recent) {
            if (position == 0) {
                if (recent.getCallDate().equals(today)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_today));
                } else if (recent.getCallDate().equals(yesterday)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_yesterday));
                } else if (recent.getCallDate().equals(homkia)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_hom_kia));
                } else {
                    txt_title.setText(recent.getCallDate());
                }
                txt_title.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                Recent recent1 = listData.get(position - 1);
                if (recent1.getCallDate().equals(recent.getCallDate())) {
                    txt_title.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    if (recent.getCallDate().equals(today)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_today));
                    } else if (recent.getCallDate().equals(yesterday)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_yesterday));
                    } else if (recent.getCallDate().equals(homkia)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_hom_kia));
                    } else {
                        txt_title.setText(recent.getCallDate());
                    }
                    txt_title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The time text comes from the long call timestamp, while headers use the string call
         * date.
         */
        private void setData(Recent recent) {
            String phone = recent.getPhone() != null ? recent.getPhone() : MyApplication.context.getString(R.string.layout_network_unknow);
            txt_phone.setText(phone);
            txt_time.setText(TimeUtils.convertLongToTime(recent.getCallDateLong()));
            // Call types 1, 2 and 3 each set a dot colour on the logo and an icon beside the time;
            // other values set neither.
            switch (recent.getCallType()) {
                case 1:
                    img_logo.setImageResource(R.mipmap.ic_dot_orange);
                    WidgetUtils.setTextViewDrawable(txt_time, 0, R.mipmap.ic_call_received_16);
                    break;
                case 2:
                    img_logo.setImageResource(R.mipmap.ic_dot_green);
                    WidgetUtils.setTextViewDrawable(txt_time, 0, R.mipmap.ic_call_out_16);
                    break;
                case 3:
                    img_logo.setImageResource(R.mipmap.ic_dot_red);
                    WidgetUtils.setTextViewDrawable(txt_time, 0, R.mipmap.ic_miss_call16);
                    break;
            }
        }
    }
}
