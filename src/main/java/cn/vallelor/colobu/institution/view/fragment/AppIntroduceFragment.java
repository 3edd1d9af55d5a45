/*
 * Shows one page of an app introduction: an image loaded with Glide, plus four indicator dots with
 * one marked current. newInstance stores the image resource id and the page position in the
 * arguments Bundle. onCreateView inflates the layout, binds the dots and then reads those values
 * back, and onDestroyView unbinds the dots. The dot fields are usable only between those two
 * callbacks.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;

import com.bumptech.glide.Glide;

public class AppIntroduceFragment extends Fragment{

    /**
     * These Bundle keys are shared by newInstance and onCreateView. Changing the key on one side
     * only makes getInt return its default of 0.
     */
    static final String IMAGE_ID = "Imageid";
    static final String CURRENT_POSITION = "position";
    @InjectView(R.id.iv_dot1)
    ImageView ivDot1;
    @InjectView(R.id.iv_dot2)
    ImageView ivDot2;
    @InjectView(R.id.iv_dot3)
    ImageView ivDot3;
    @InjectView(R.id.iv_dot4)
    ImageView ivDot4;

    /**
     * The values go into the arguments rather than constructor parameters, so they survive when
     * the system recreates the fragment through its no-argument constructor.
     */
    public static AppIntroduceFragment newInstance(int imageId, int position) {
        AppIntroduceFragment pane = new AppIntroduceFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE_ID, imageId);
        args.putInt(CURRENT_POSITION, position);
        pane.setArguments(args);
        return pane;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_appintro, container, false);
        // This must run before the switch below, which dereferences the injected dots.
        ButterKnife.inject(this, rootView);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
        int imageID =  getArguments().getInt(IMAGE_ID);
        int position = getArguments().getInt(CURRENT_POSITION);

        // highlight the page indicator dot for the current page
        switch (position){
            // A position outside 0 to 3 matches no case, so every dot keeps the image set in the
            // layout.
            case 0:
                ivDot1.setImageResource(R.drawable.dot_cur);
                ivDot2.setImageResource(R.drawable.dot);
                ivDot3.setImageResource(R.drawable.dot);
                ivDot4.setImageResource(R.drawable.dot);
                break;
            case 1:
                ivDot1.setImageResource(R.drawable.dot);
                ivDot2.setImageResource(R.drawable.dot_cur);
                ivDot3.setImageResource(R.drawable.dot);
                ivDot4.setImageResource(R.drawable.dot);
                break;
            case 2:
                ivDot1.setImageResource(R.drawable.dot);
                ivDot2.setImageResource(R.drawable.dot);
                ivDot3.setImageResource(R.drawable.dot_cur);
                ivDot4.setImageResource(R.drawable.dot);
                break;
            case 3:
                ivDot1.setImageResource(R.drawable.dot);
                ivDot2.setImageResource(R.drawable.dot);
                ivDot3.setImageResource(R.drawable.dot);
                ivDot4.setImageResource(R.drawable.dot_cur);
                break;
        }
        // Glide.with(getActivity()) ties the load to the hosting activity's lifecycle.
        Glide.with(getActivity()).load(imageID).into(imageView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound dot fields once the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }

}
