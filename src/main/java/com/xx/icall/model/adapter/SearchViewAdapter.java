/*
 * Shows phone-contact rows from a cursor as a clickable list, turning each row into a Contact and
 * passing the tapped one to the home view. setCursor swaps the cursor and refreshes, while
 * getCount, getView and the holder's getContact all read that same cursor. getContact moves the
 * cursor to the row before reading its columns. The filter does not pick rows itself: it reports
 * the current cursor and triggers a refresh, so the matching rows must already be in the cursor
 * given to setCursor.
 */
package com.xx.icall.model.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.inf.IHomeView;

public class SearchViewAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * Shared by the count, the row binding and the filter; while it is null the list has no rows.
     */
    private Cursor cursor;
    private IHomeView view;


    public SearchViewAdapter(Context context, IHomeView view) {
        this.view = view;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again, so rows are read from
     * the new cursor.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null cursor gives zero rows, so nothing is drawn before setCursor is called.
        return (cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (cursor != null) ? cursor.moveToPosition(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder holder;
        // A fresh row view is inflated only when none is recycled; the holder is stored in the tag
        // so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_search, parent, false);
            holder = new SuggestionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) convertView.getTag();
        }
        // A new Contact is built on each bind, and the click listener captures it; rebinding a
        // recycled view replaces the listener, so a tap reports the row now shown.
        Contact contact = holder.getContact(position);
        holder.txt_name.setText(contact.getDisplay_name());
        holder.txt_phone.setText(contact.getNumber());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemClick(contact);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                // A null or empty constraint leaves values null and count 0; otherwise the current
                // cursor is reported as is, e.g. a 12-row cursor gives count 12.
                if (!TextUtils.isEmpty(constraint)) {
                    oReturn.values = cursor;
                    oReturn.count = cursor.getCount();
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }

    private class SuggestionsViewHolder {
        private TextView txt_name;
        private TextView txt_phone;

        SuggestionsViewHolder(View v) {
            txt_name = v.findViewById(R.id.txt_name);
            txt_phone = v.findViewById(R.id.txt_phone);
        }

        /**
         * Columns are found by their CommonDataKinds.Phone names, so the cursor must project all
         * five of them. Spaces are stripped from the number, e.g. "090 123 4567" becomes
         * "0901234567". A null or empty name is replaced with the app's localized unknown label.
         */
        private Contact getContact(int position) {
            cursor.moveToPosition(position);
            int indexContact_id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int indexNumber_id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            int indexDisplay_name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int indexPhoneThumnail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);

            String contact_id = cursor.getString(indexContact_id);
            String number_ID = cursor.getString(indexNumber_id);
            String display_name = cursor.getString(indexDisplay_name);
            String number = cursor.getString(indexNumber).replaceAll(" ", "");
            String photo_thumbnail_uri = cursor.getString(indexPhoneThumnail);

            Contact contact = new Contact();
            contact.setId(contact_id);
            contact.setNumber_id(number_ID);
            contact.setNumber(number);
            contact.setPhoto_thumnail_uri(photo_thumbnail_uri);

            if (display_name != null && !display_name.isEmpty()) {
                contact.setDisplay_name(display_name);
            } else {
                contact.setDisplay_name(MyApplication.context.getString(R.string.layout_network_unknow));
            }
            return contact;
        }
    }


}
