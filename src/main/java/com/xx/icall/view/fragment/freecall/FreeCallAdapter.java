/*
 * Shows phone rows from a contacts Cursor in a RecyclerView, grouped under letter headers, or a
 * single empty-message row when there is no data. setCursor swaps the cursor and redraws.
 * getItemCount and getItemViewType both fall back to one EMPTY_TYPE row when the cursor is null or
 * has no rows. Each bind reads its row into a Contact by moving the shared cursor, then wires
 * clicks that hand the contact back to the INetworkView. A row tap opens details with an avatar
 * transition; a button press bumps a persisted counter and asks for a call.
 */
package com.xx.icall.view.fragment.freecall;

import android.app.ActivityOptions;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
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
import com.xx.icall.view.fragment.network.INetworkView;
import com.xx.sdk.utils.SharedUtils;
import com.xx.sdk.utils.WidgetUtils;

public class FreeCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from the fragment's loader results and null until the first load finishes, which the
     * count and type checks handle.
     */
    private Cursor cursor;
    private INetworkView view;
    /**
     * Read once when the adapter is built. Each call-button press increments this copy and writes
     * it back under REAL_ACTION_COUNT, so changes to the stored value made elsewhere later are not
     * re-read here.
     */
    int real_action_count = SharedUtils.getInstance().getIntValue("REAL_ACTION_COUNT", 0);

    private final int EMPTY_TYPE = 0;
    private final int ITEM_TYPE = 1;

    FreeCallAdapter(INetworkView view) {
        this.view = view;
    }

    /**
     * Redraws every row; a null or empty cursor switches the list to the single empty row.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The viewType comes from getItemViewType, so ITEM_TYPE is only requested while the cursor
        // has rows.
        if (viewType == ITEM_TYPE) {
            View view = inflater.inflate(R.layout.item_contact_content, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // getContact moves the cursor to this position, and setData then moves it to position
            // - 1 for the header check, so the cursor is not left on the bound row.
            Contact contact = viewHolder.getContact(position);
            viewHolder.setData(position, contact);
            viewHolder.initListener(contact);
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder viewHolder = (EmptyHolder) holder;
            viewHolder.setMessage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether there is data, not on position: with rows every
        // position is ITEM_TYPE, and without rows the single position 0 is EMPTY_TYPE.
        if (cursor == null || cursor.getCount() <= 0) {
            return EMPTY_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }


    @Override
    public int getItemCount() {
        // Returns 1, not 0, when there is no data, so the empty-message row appears; a cursor of 0
        // rows gives 1 item, and a cursor of 12 rows gives 12.
        if (cursor == null || cursor.getCount() <= 0) {
            return 1;
        } else {
            return cursor.getCount();
        }
    }

    /**
     * Binds one phone row, reading the outer adapter's cursor and view fields directly.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private ImageView img_avatar;
        private TextView txt_name;
        private TextView txt_phone;
        private AppCompatButton btn_call;

        ViewHolder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            img_avatar = view.findViewById(R.id.img_avatar);
            txt_name = view.findViewById(R.id.txt_name);
            txt_phone = view.findViewById(R.id.txt_phone);
            btn_call = view.findViewById(R.id.btn_call_free);
        }

        private void setData(int position, Contact contact) {
            // charAt(0) relies on getContact, which replaces a null or empty name with a string
            // resource.
            char title = contact.getDisplay_name().toUpperCase().charAt(0);
            // Show the letter header only when the initial differs from the previous row
            if (position == 0) {
                txt_title.setText(String.valueOf(title));
                txt_title.setVisibility(View.VISIBLE);
            } else {
                // Rows come sorted by display name from the fragment's query, so equal initials
                // sit together. For names Anna, Alex, Ben, row 0 shows header A, row 1 shows none,
                // and row 2 shows B.
                final char previousTitle = getContact(position - 1).getDisplay_name().toUpperCase().charAt(0);
                if (title == previousTitle) {
                    txt_title.setVisibility(View.GONE);
                } else {
                    txt_title.setText(String.valueOf(title));
                    txt_title.setVisibility(View.VISIBLE);
                }
            }

            Uri avatar = null;
            // If parsing throws, avatar stays null and is passed on as is, together with the
            // default contact image resource.
            try {
                avatar = Uri.parse(contact.getPhoto_thumnail_uri());
            } catch (Exception e) {
                e.printStackTrace();
            }
            WidgetUtils.setImageUri(img_avatar, avatar, R.mipmap.ic_small_contact_default);

            txt_name.setText(contact.getDisplay_name());
            txt_phone.setText(contact.getNumber());
        }

        private void initListener(final Contact contact) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null below Lollipop, where scene transitions are not available, and
                    // the fragment then starts the detail screen without options.
                    ActivityOptions optionsCompat = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Pairs the avatar view with the transition name string from resources for
                        // the shared-element animation.
                        Pair<View, String> pair = Pair.create(img_avatar, view.getFragment().getString(R.string.transmission_image));
                        optionsCompat = ActivityOptions.makeSceneTransitionAnimation(view.getFragment().getActivity(), pair);
                    }
                    view.onItemClick(contact, optionsCompat);
                }
            });
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts the press and persists the new total before handing the contact to
                    // the view, which asks for the call permission.
                    real_action_count++;
                    SharedUtils.getInstance().putIntValue("REAL_ACTION_COUNT", real_action_count);
                    view.onCallPhone(contact);
                }
            });
        }

        private Contact getContact(int position) {
            // Column indexes are looked up by name on every call, so this works with the five
            // columns the fragment's loader projects, in any order.
            cursor.moveToPosition(position);
            int contactID_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int numberID_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            int name_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phone_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int uri_index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);

            final String contactID = cursor.getString(contactID_index);
            final String numberID = cursor.getString(numberID_index);
            final String displayName = cursor.getString(name_index);
            final String number = cursor.getString(phone_index);
            final String photoUri = cursor.getString(uri_index);

            Contact contact = new Contact();
            contact.setId(contactID);
            contact.setNumber_id(numberID);
            contact.setNumber(number);
            contact.setPhoto_thumnail_uri(photoUri);
            // A null or empty name is replaced by the unknown-name string, read through the
            // application context.
            if (displayName == null || displayName.isEmpty()) {
                contact.setDisplay_name(MyApplication.context.getString(R.string.layout_network_unknow));
            } else {
                contact.setDisplay_name(displayName);
            }
            return contact;
        }
    }

    /**
     * Shows the fixed empty message, read from resources on each bind.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtMessage;

        EmptyHolder(View view) {
            super(view);
            txtMessage = view.findViewById(R.id.txtMessage);
        }

        private void setMessage() {
            txtMessage.setText(itemView.getContext().getString(R.string.free_call_empty));
        }
    }
}
