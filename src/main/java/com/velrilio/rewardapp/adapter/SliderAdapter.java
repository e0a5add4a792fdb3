/*
 * Supplies a ViewPager with three onboarding slides drawn from parallel arrays of image, heading
 * and description. Each page's view is inflated when the pager asks for it and removed when the
 * pager drops it.
 */
package com.velrilio.rewardapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrilio.rewardapp.R;

public class SliderAdapter extends PagerAdapter {

    private Context context;

    /**
     * All three arrays are indexed by the same position, so they must keep equal length and
     * matching order, because getCount reads only the heading array.
     */
    public int[] image_slide={R.mipmap.one,R.mipmap.two,R.mipmap.three};


    public String[] heading_slide={"Refer and Earn","Earn Daily Bonus","Play Games and Earn" };
    public String[] description_slide={
            "Invite your friends and earn rewards.",
            "Get Rewards on your 1st App Register.",
            "Play Interesting Games and win rewards."
    } ;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return heading_slide.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so that the view is attached only once, by the explicit addView
        // below.
        View view=layoutInflater.inflate(R.layout.slide_layout,container,false);

        container.addView(view);

        ImageView slideImageView=view.findViewById(R.id.imageView1);
        TextView slideHeading=view.findViewById(R.id.tvHeading);
        TextView slideDescription=view.findViewById(R.id.tvDescription);

        slideImageView.setImageResource(image_slide[position]);
        slideHeading.setText(heading_slide[position]);
        slideDescription.setText(description_slide[position]);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires slide_layout's root to be a RelativeLayout; any other root type would
        // throw ClassCastException here.
        container.removeView((RelativeLayout)object);
    }
}
