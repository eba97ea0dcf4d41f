/*
 * Shows Recent call records under day headings, with one row at a time marked as expanded to
 * reveal free call, fast call and SMS buttons. The list comes in through setList. Each bind sets
 * the heading from the previous row's date, fills the row and forwards button taps to IRecentView.
 * selectedItem, shared by all holders, records which row is open, and both clicks and binds read
 * and update it. Each free or fast call tap also increments a counter kept in shared preferences.
 */
package com.xx.icall.view.fragment.recent;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.sdk.utils.SharedUtils;
import com.xx.sdk.utils.TimeUtils;
import com.xx.sdk.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int UNSELECTED = -1;
    /**
     * Adapter position of the expanded row, or UNSELECTED (-1) when no row is open.
     */
    private int selectedItem = UNSELECTED;
    private final int EMPTY_TYPE = 0;
    private final int ITEM_TYPE = 1;
    private List<Recent> listData = new ArrayList<>();
    private String[] freeCall;
    private IRecentView iView;
    private String preFix;
    private String today, yesterday, homkia;
    /**
     * Read once from shared preferences with 0 as the default. Each free or fast call tap
     * increments it and writes it back under the same key.
     */
    private int real_action_count = SharedUtils.getInstance().getIntValue("REAL_ACTION_COUNT", 0);

    RecentAdapter(IRecentView iView, int preFix) {
        this.iView = iView;
        // Held as text so checkCallFree can test it with startsWith.
        this.preFix = String.valueOf(preFix);
        freeCall = MyApplication.context.getResources().getStringArray(R.array.mobifone);
        today = TimeUtils.convertLongToDate(System.currentTimeMillis());
        // Day strings for now, one day back and two days back, each step subtracting 86400000 ms.
        // They are fixed when the adapter is built, so the labels follow that moment and not the
        // time of each bind.
        yesterday = TimeUtils.convertLongToDate(System.currentTimeMillis() - 86400000);
        homkia = TimeUtils.convertLongToDate(System.currentTimeMillis() - 86400000 - 86400000);
    }

    /**
     * Clears the selection, since the old position may point at a different record in the new
     * list. The records are then copied into the adapter's own list.
     */
    public void setList(List<Recent> listData) {
        selectedItem = UNSELECTED;
        this.listData.clear();
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE) {
            return new ViewHolder(inflater.inflate(R.layout.item_recent_item, parent, false));
        }
        return new EmptyHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final Recent recent = listData.get(position);
            // The heading is set first, then setData stores the position that the click and
            // expansion handlers compare against. Listeners are set again on each bind so that
            // taps act on this row's record.
            viewHolder.checkTitle(position, recent.getCallDate());
            viewHolder.setData(position, recent);
            viewHolder.checkCallFree(recent.getPhone());
            viewHolder.btn_call_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    real_action_count++;
                    SharedUtils.getInstance().putIntValue("REAL_ACTION_COUNT", real_action_count);
                    iView.onCallFree(recent);
                }
            });
            viewHolder.btn_call_fast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    real_action_count++;
                    SharedUtils.getInstance().putIntValue("REAL_ACTION_COUNT", real_action_count);
                    iView.onCallFast(recent);
                }
            });
            viewHolder.btn_send_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iView.onSendSms(recent.getPhone());
                }
            });
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).setMessage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Empty data gives one placeholder row, with getItemCount returning 1 and this returning
        // EMPTY_TYPE.
        if (!listData.isEmpty()) {
            return ITEM_TYPE;
        }
        return EMPTY_TYPE;
    }

    @Override
    public int getItemCount() {
        if (!listData.isEmpty()) {
            return listData.size();
        }
        return 1;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener {
        private TextView txt_title, txt_phone, txt_time;
        private View line;
        private ExpandableLayout expandableLayout;
        private Button btn_call_free, btn_call_fast, btn_send_sms;
        private ImageView img_logo;
        private RelativeLayout layout_context;
        /**
         * Position from the last bind. It is compared with selectedItem on click and with the
         * adapter position when expansion ends.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_phone = (TextView) itemView.findViewById(R.id.txt_phone);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            line = itemView.findViewById(R.id.view_1);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            btn_call_free = (Button) itemView.findViewById(R.id.btn_call_free);
            btn_call_fast = (Button) itemView.findViewById(R.id.btn_call_fast);
            btn_send_sms = (Button) itemView.findViewById(R.id.btn_send_sms);
            layout_context = (RelativeLayout) itemView.findViewById(R.id.layout_2);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            setListener();
        }

        private void setListener() {
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(this);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction, int state) {
                    // This listener replaces the holder's own, so it scrolls to the row first.
                    ViewHolder.this.onExpansionUpdate(expansionFraction, state);
                    // If the row finishes expanding while its stored position no longer matches
                    // its adapter position, it is collapsed again.
                    if (position != getAdapterPosition() && state == ExpandableLayout.State.EXPANDED) {
                        expandableLayout.collapse();
                    }
                }
            });
            layout_context.setOnClickListener(this);
        }

        /**
         * Row 0 always gets a heading. Later rows get one only when their date differs from the
         * previous row's, which keeps same-day calls under one heading given the newest-first
         * order. For example, dates D, D, E give headings at 0 and 2 and a divider line at 1. A
         * heading reads today, yesterday or the homkia string when the date matches one of them,
         * else the date itself. Heading and line are both set on every branch because holders are
         * recycled.
         */
        private void checkTitle(int position, String recent_call_date) {
            if (position == 0) {
                if (recent_call_date.equals(today)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_today));
                } else if (recent_call_date.equals(yesterday)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_yesterday));
                } else if (recent_call_date.equals(homkia)) {
                    txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_hom_kia));
                } else {
                    txt_title.setText(recent_call_date);
                }
                txt_title.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                String old_call_date = listData.get(position - 1).getCallDate();
                if (old_call_date.equals(recent_call_date)) {
                    txt_title.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    if (recent_call_date.equals(today)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_today));
                    } else if (recent_call_date.equals(yesterday)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_yesterday));
                    } else if (recent_call_date.equals(homkia)) {
                        txt_title.setText(MyApplication.context.getString(R.string.layout_contact_detail_hom_kia));
                    } else {
                        txt_title.setText(recent_call_date);
                    }
                    txt_title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                }
            }
        }

        private void setData(int position, Recent recent) {
            this.position = position;
            String phone;
            // The name is shown when it is non-empty, otherwise the phone number.
            if (!recent.getName().isEmpty()) {
                phone = recent.getName();
            } else {
                phone = recent.getPhone();
            }
            txt_phone.setText(phone);
            txt_time.setText(TimeUtils.convertLongToTime(recent.getCallDateLong()));
            // Restores the expansion from selectedItem, so a recycled holder does not keep another
            // row's open state.
            if (position == selectedItem) {
                expandableLayout.expand();
            } else {
                expandableLayout.collapse();
            }
            // Call types 1, 2 and 3 pick the dot colour and the time icon whose resource names
            // mark received, outgoing and missed calls.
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

        /**
         * A number starting with preFix loses its first four characters before the free-call
         * check; for example, with preFix 1234, 12340901 is tested as 0901. The first matching
         * prefix shows the button. With no match the button is hidden, which also resets a
         * recycled row.
         */
        private void checkCallFree(String number) {
            if (number.startsWith(preFix)) {
                number = new StringBuilder(number).delete(0, 4).toString();
            }
            for (String prefix : freeCall) {
                if (number.startsWith(prefix)) {
                    btn_call_free.setVisibility(View.VISIBLE);
                    return;
                }
            }
            btn_call_free.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Collapses the open row if it is laid out, since findViewHolderForAdapterPosition
            // gives null for a row that is not, then toggles this one. For example, with row 2
            // open, tapping row 5 collapses 2, expands 5 and sets selectedItem to 5. Tapping 5
            // again collapses it in the first step and clears the selection.
            RecyclerView.ViewHolder viewHolder = iView.getRecyclerview().findViewHolderForAdapterPosition(selectedItem);
            if (viewHolder instanceof ViewHolder) {
                ((ViewHolder) viewHolder).expandableLayout.collapse();
            }
            if (position == selectedItem) {
                selectedItem = UNSELECTED;
            } else {
                expandableLayout.expand();
                selectedItem = position;
            }
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            // Keeps the row in view by scrolling to its current adapter position on each expansion
            // update. It is reached through the listener set in setListener.
            iView.getRecyclerview().smoothScrollToPosition(getAdapterPosition());
        }
    }

    /**
     * Placeholder row that shows the empty-recents message.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtMessage;

        EmptyHolder(View itemView) {
            super(itemView);
            txtMessage = (AppCompatTextView) itemView.findViewById(R.id.txtMessage);
        }

        private void setMessage() {
            txtMessage.setText(itemView.getContext().getString(R.string.recent_empty));
        }
    }
}
