/*
 * Shows phone rows from a contacts cursor as a list grouped under first-letter headings, with one
 * placeholder row when there is nothing to show. The cursor arrives through setCursor. Each bind
 * reads one cursor row into a Contact and fills the row. The call button shows only for numbers
 * starting with a prefix from the mobifone string array, and taps go back to INetworkView. The
 * constructor reads resources from the view's fragment, so that fragment must be attached when the
 * adapter is built.
 */
package com.xx.icall.view.fragment.network;

import android.app.ActivityOptions;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.sdk.utils.WidgetUtils;

public class NetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * EMPTY_TYPE marks the single placeholder row, and ITEM_TYPE marks contact rows.
     */
    private final int EMPTY_TYPE = 0;
    private final int ITEM_TYPE = 1;

    /**
     * Number prefixes loaded once. A number that starts with any of them gets a visible call
     * button.
     */
    private String[] freeCall;
    private Cursor cursor;
    private INetworkView view;

    NetworkAdapter(INetworkView view) {
        this.view = view;
        freeCall = view.getFragment().getResources().getStringArray(R.array.mobifone);
    }

    /**
     * Replaces the cursor and redraws every row. A null or empty cursor switches the list to its
     * one placeholder row.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE) {
            return new ViewHolder(inflater.inflate(R.layout.item_contact_content, parent, false));
        }
        return new EmptyHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The Contact is rebuilt from the cursor on each bind. Listeners are set again so that
            // taps use this row's contact and not one from an earlier bind of the recycled holder.
            Contact contact = viewHolder.getContact(position);
            viewHolder.setData(position, contact);
            viewHolder.checkCallFree(contact.getNumber());
            viewHolder.initListener(contact);
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).setMessage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both this method and getItemCount treat a null cursor and an empty one alike. For
        // example, zero rows gives a count of 1 and EMPTY_TYPE at position 0, so the message row
        // shows.
        if (cursor != null && cursor.getCount() > 0) {
            return ITEM_TYPE;
        }
        return EMPTY_TYPE;
    }

    @Override
    public int getItemCount() {
        if (cursor != null && cursor.getCount() > 0) {
            return cursor.getCount();
        }
        return 1;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title, txt_name, txt_phone;
        private ImageView img_avatar;
        private AppCompatButton btn_call;

        ViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            img_avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_phone = (TextView) itemView.findViewById(R.id.txt_phone);
            btn_call = (AppCompatButton) itemView.findViewById(R.id.btn_call_free);
        }

        /**
         * Shows a heading only when the upper-cased first letter differs from the previous row's,
         * which groups rows because the loader sorts by display name. For example, Anna, alan, Bao
         * gives a heading A at 0, none at 1 and B at 2. Visibility is set on every branch because
         * a recycled holder may still carry the last row's state.
         */
        private void setData(int position, Contact contact) {
            char firsLetter = contact.getDisplay_name().toUpperCase().charAt(0);
            if (position == 0) {
                txt_title.setText(String.valueOf(firsLetter));
                txt_title.setVisibility(View.VISIBLE);
            } else {
                if (firsLetter == getContact(position - 1).getDisplay_name().toUpperCase().charAt(0)) {
                    txt_title.setVisibility(View.GONE);
                } else {
                    txt_title.setText(String.valueOf(firsLetter));
                    txt_title.setVisibility(View.VISIBLE);
                }
            }
            // If Uri.parse throws on the stored photo value, uri stays null and is passed along
            // with the default avatar resource.
            Uri uri = null;
            try {
                uri = Uri.parse(contact.getPhoto_thumnail_uri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            WidgetUtils.setImageUri(img_avatar, uri, R.mipmap.ic_small_contact_default);
            txt_name.setText(contact.getDisplay_name());
            txt_phone.setText(contact.getNumber());
        }

        /**
         * The first matching prefix shows the button and returns. With no match, or an empty
         * array, the button is hidden, which also resets a recycled row.
         */
        private void checkCallFree(String number) {
            for (String prefix : freeCall) {
                if (number.startsWith(prefix)) {
                    btn_call.setVisibility(View.VISIBLE);
                    return;
                }
            }
            btn_call.setVisibility(View.GONE);
        }

        private void initListener(final Contact contact) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below Lollipop, options stays null and the fragment starts the detail screen
                    // without a transition. From Lollipop on, the avatar is paired with the
                    // transition name string for a shared-element animation.
                    ActivityOptions options = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Pair<View, String> pair = Pair.create(img_avatar, view.getFragment().getString(R.string.transmission_image));
                        options = ActivityOptions.makeSceneTransitionAnimation(view.getFragment().getActivity(), pair);
                    }
                    view.onItemClick(contact, options);
                }
            });
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.onCallPhone(contact);
                }
            });
        }

        /**
         * Moves the shared cursor to position before reading, so calls may come in any order,
         * including the previous-row read in setData. Columns are looked up by name and must be in
         * the loader's projection.
         */
        private Contact getContact(int position) {
            cursor.moveToPosition(position);
            int column_contact_id = cursor.getColumnIndex(Phone.CONTACT_ID);
            int column_number_id = cursor.getColumnIndex(Phone._ID);
            int column_display_name = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int column_phone_number = cursor.getColumnIndex(Phone.NUMBER);
            int column_photo_uri = cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI);

            String contact_id = cursor.getString(column_contact_id);
            String number_id = cursor.getString(column_number_id);
            String display_name = cursor.getString(column_display_name);
            String phone_number = cursor.getString(column_phone_number);
            String photo_uri = cursor.getString(column_photo_uri);

            Contact contact = new Contact();
            contact.setId(contact_id);
            contact.setNumber_id(number_id);
            contact.setNumber(phone_number);
            contact.setPhoto_thumnail_uri(photo_uri);
            // A null or empty name is replaced by the unknown-name string, so the heading letter
            // and the name text use that string instead.
            if (display_name == null || display_name.isEmpty()) {
                contact.setDisplay_name(MyApplication.context.getString(R.string.layout_network_unknow));
            } else {
                contact.setDisplay_name(display_name);
            }
            return contact;
        }
    }

    /**
     * Placeholder row that shows the empty-network message.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtMessage;

        EmptyHolder(View itemView) {
            super(itemView);
            txtMessage = (AppCompatTextView) itemView.findViewById(R.id.txtMessage);
        }

        private void setMessage() {
            txtMessage.setText(itemView.getContext().getString(R.string.network_empty));
        }
    }
}
