package com.lorravo.glassballmaster.mi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class IntroPageFragment extends Fragment {

    /**
     * Page index, set only through setPosition, which also keeps it in the arguments so that a
     * page recreated by the pager gets it back; it stays 0 if that is never called.
     */
    private int position;

    public IntroPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载page的布局文件
        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);

        if (getArguments() != null) position = getArguments().getInt("position");
        ImageView imageView = view.findViewById(R.id.introImageView);
        // The image is intro0 plus the page index, so intro0 to intro3 must stay consecutive
        // drawable IDs.
        imageView.setImageResource(R.drawable.intro0 + position);

        return view;
    }

    public void setPosition(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }
}
