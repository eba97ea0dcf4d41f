/*
 * One slide of an intro sequence. newInstance stores a SlideImage and a layout type in the
 * arguments, and onCreateView picks the layout from that type. The inflated view goes through the
 * base class helpers, and onCreateViewFirst fills the logo, title and text using fonts loaded from
 * assets.
 */
package com.xx.icall.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.icall.R;
import com.xx.icall.model.entity.SlideImage;

public class ImageFragment extends CustomFragment {

    public static ImageFragment newInstance(SlideImage slideImage, int type) {
        Bundle args = new Bundle();
        // The int is boxed by putSerializable, and getInt still reads it back as an int.
        // SlideImage must be Serializable for the call below to compile.
        args.putSerializable("type", type);
        args.putSerializable("object", slideImage);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If getArguments() is null, the exception is caught and the type stays -1. Any type other
        // than 0, including -1, selects fragment_slide_2. A bundle without a "type" key yields 0
        // from getInt and so selects fragment_slide_1.
        int type = -1;
        try {
            type = getArguments().getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(type != 0) {
            return onCreateView(inflater.inflate(R.layout.fragment_slide_2, container, false));
        }
        return onCreateView(inflater.inflate(R.layout.fragment_slide_1, container, false));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
    }

    @Override
    protected void onCreateViewFirst(View view) {
        ImageView imgLogo = view.findViewById(R.id.img_logo);
        TextView title = view.findViewById(R.id.txt_title);
        TextView content = view.findViewById(R.id.txt_content);
        // Both fonts are loaded on each call, and createFromAsset throws RuntimeException if
        // either file is missing from assets.
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pattayaregular.ttf");
        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/corbel.TTF");
        SlideImage slideImage = null;
        try {
            slideImage  = (SlideImage) getArguments().getSerializable("object");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a slide, the layout keeps its default image and text.
        if (slideImage != null) {
            imgLogo.setImageResource(slideImage.getResource());
            title.setText(slideImage.getTitle());
            title.setTypeface(typefaceRegular);
            content.setText(slideImage.getContent());
            content.setTypeface(typefaceLight);
        }
    }

    @Override
    protected void onCreateViewAgain(View view) {

    }
}
