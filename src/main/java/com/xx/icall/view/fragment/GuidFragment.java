/*
 * Fragment that shows a fixed guide in sixteen text views, txt_content_0 to txt_content_15. Each
 * view is filled from the guid_content string resource with the same index, parsed as HTML so
 * markup inside the strings renders as styled text. The layout is inflated in onCreateView and
 * filled in onViewCreated, so the view tree exists before any lookup runs.
 */
package com.xx.icall.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xx.icall.R;

public class GuidFragment extends BasicFragment {

    /**
     * The fragment takes no arguments, so no Bundle is set.
     */
    public static GuidFragment newInstance() {
        return new GuidFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Passing true would attach it early, and the later add would fail because the view
        // already has a parent.
        return inflater.inflate(R.layout.fragment_guid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after inflation and while the fragment is attached, so both findViewById and
        // getString work here.
        initData(view);
    }

    /**
     * Every id must exist in fragment_guid. A missing one returns null, and its setText call below
     * throws NullPointerException. Text view N is paired with string N, so adding a section means
     * adding both a view id and a string.
     */
    private void initData(View view) {
        AppCompatTextView txtContent0 = view.findViewById(R.id.txt_content_0);
        AppCompatTextView txtContent1 = view.findViewById(R.id.txt_content_1);
        AppCompatTextView txtContent2 = view.findViewById(R.id.txt_content_2);
        AppCompatTextView txtContent3 = view.findViewById(R.id.txt_content_3);
        AppCompatTextView txtContent4 = view.findViewById(R.id.txt_content_4);
        AppCompatTextView txtContent5 = view.findViewById(R.id.txt_content_5);
        AppCompatTextView txtContent6 = view.findViewById(R.id.txt_content_6);
        AppCompatTextView txtContent7 = view.findViewById(R.id.txt_content_7);
        AppCompatTextView txtContent8 = view.findViewById(R.id.txt_content_8);
        AppCompatTextView txtContent9 = view.findViewById(R.id.txt_content_9);
        AppCompatTextView txtContent10 = view.findViewById(R.id.txt_content_10);
        AppCompatTextView txtContent11 = view.findViewById(R.id.txt_content_11);
        AppCompatTextView txtContent12 = view.findViewById(R.id.txt_content_12);
        AppCompatTextView txtContent13 = view.findViewById(R.id.txt_content_13);
        AppCompatTextView txtContent14 = view.findViewById(R.id.txt_content_14);
        AppCompatTextView txtContent15 = view.findViewById(R.id.txt_content_15);

        // Html.fromHtml turns tags in the resource, such as bold markup, into styled spans;
        // strings without tags show as plain text.
        txtContent0.setText(Html.fromHtml(getString(R.string.guid_content_0)));
        txtContent1.setText(Html.fromHtml(getString(R.string.guid_content_1)));
        txtContent2.setText(Html.fromHtml(getString(R.string.guid_content_2)));
        txtContent3.setText(Html.fromHtml(getString(R.string.guid_content_3)));
        txtContent4.setText(Html.fromHtml(getString(R.string.guid_content_4)));
        txtContent5.setText(Html.fromHtml(getString(R.string.guid_content_5)));
        txtContent6.setText(Html.fromHtml(getString(R.string.guid_content_6)));
        txtContent7.setText(Html.fromHtml(getString(R.string.guid_content_7)));
        txtContent8.setText(Html.fromHtml(getString(R.string.guid_content_8)));
        txtContent9.setText(Html.fromHtml(getString(R.string.guid_content_9)));
        txtContent10.setText(Html.fromHtml(getString(R.string.guid_content_10)));
        txtContent11.setText(Html.fromHtml(getString(R.string.guid_content_11)));
        txtContent12.setText(Html.fromHtml(getString(R.string.guid_content_12)));
        txtContent13.setText(Html.fromHtml(getString(R.string.guid_content_13)));
        txtContent14.setText(Html.fromHtml(getString(R.string.guid_content_14)));
        txtContent15.setText(Html.fromHtml(getString(R.string.guid_content_15)));
    }


}
