/*
 * Shows phone contacts from a cursor in a RecyclerView and reports taps back to the given view.
 * Until a cursor is set, it shows a single placeholder row whose tap reports null. Once a cursor
 * is set, each row is read into a Contact when bound, and a tap reports that contact. setCursor
 * swaps the data and refreshes the whole list.
 */
package com.xx.icall.model.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.inf.ICallPhoneView;
import com.xx.sdk.utils.WidgetUtils;

public class ContactFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for contact rows; the placeholder row uses 0, and getItemViewType picks between
     * them by whether a cursor is set.
     */
    private final int ITEM_TYPE = 1;
    private ICallPhoneView view;
    private Cursor cursor;

    /**
     * Passing null brings back the single placeholder row. A cursor with no rows gives an empty
     * list instead, since the placeholder appears only when the cursor is null.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public ContactFilterAdapter(ICallPhoneView view) {
        this.view = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_filter, parent, false);
            return new ItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_none, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            final Contact contact = getContact(position);
            itemHolder.setData(contact);
            // The listener is reassigned on every bind because holders are recycled, and it
            // captures the contact read for this position.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.onItemClick(contact);
                }
            });
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.onItemClick(null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return cursor != null ? ITEM_TYPE : 0;
    }

    /**
     * Moves the shared cursor to the position and builds a Contact from the phone data columns, or
     * returns null if the move fails. The cursor must be non-null, which onBindViewHolder ensures
     * by calling this only for contact rows.
     */
    @Nullable
    public Contact getContact(int position) {
        if (cursor.moveToPosition(position)) {
            int contact_id_column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int name_column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int number_column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int avarta_column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
            String contact_id = cursor.getString(contact_id_column);
            String name = cursor.getString(name_column);
            // Spaces are stripped from the number, so "090 123 4567" becomes "0901234567".
            String number = cursor.getString(number_column).replaceAll(" ", "");
            String avarta_url = cursor.getString(avarta_column);

            Contact contact = new Contact();
            contact.setId(contact_id);
            contact.setNumber(number);
            contact.setPhoto_thumnail_uri(avarta_url);

            // A null or empty name falls back to the "unknown" string so the row is never blank.
            if (name != null && !name.isEmpty())
                contact.setDisplay_name(name);
            else
                contact.setDisplay_name(MyApplication.context.getString(R.string.layout_network_unknow));

            return contact;
        } else {
            return null;
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView img_avatar;
        private TextView txt_phone;
        private TextView txt_name;

        ItemHolder(View itemView) {
            super(itemView);
            img_avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_phone = (TextView) itemView.findViewById(R.id.txt_phone);
        }

        private void setData(Contact contact) {
            Uri uri = null;
            // If parsing throws, for example on a missing thumbnail value, the trace is printed
            // and uri stays null. The image call below still runs, with the default contact icon
            // resource.
            try {
                uri = Uri.parse(contact.getPhoto_thumnail_uri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            WidgetUtils.setImageUri(img_avatar, uri, R.mipmap.ic_contact_default);

            txt_name.setText(contact.getDisplay_name());
            txt_phone.setText(contact.getNumber());
        }
    }
}
